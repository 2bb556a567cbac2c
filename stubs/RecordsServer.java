// A plain stand-in for the game's records server, not the server itself: it answers the two
// scripts that RR and RecordsScreen call, on this machine's loopback only.
//
//   java stubs/RecordsServer.java PORT FILE
//
// The emulator reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT),
// so the game's addresses stay as written. recordmob_me.php answers the site's 24 weights from
// FILE (grams, each followed by ':'), read anew for every request; recordsend_me.php takes a
// record and answers 1 when its query has a name (n) and a PIN (p), else 0.
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RecordsServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/RRMOBILE/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            String answer;
            if (path.endsWith("/recordmob_me.php")) {
                answer = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)
                        .replaceAll("\\s", "");
            } else if (path.endsWith("/recordsend_me.php")) {
                String query = "&" + exchange.getRequestURI().getRawQuery();
                answer = query.matches(".*&n=[^&]+.*") && query.matches(".*&p=[^&]+.*") ? "1" : "0";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("records stand-in on 127.0.0.1:" + args[0] + ", weights from " + args[1]);
    }
}
