/*
 * Runs the site-records screen and record sending against a local HTTP server that stands in as
 * the phone's proxy, so every request the game makes reaches the handler below. The handler keeps
 * the last request URI in request, which the tests poll to know a fetch has begun. A records
 * request gets the colon-separated weights, and any other request gets "1" or "7" depending on its
 * query. The held latch lets a test see the screen while a records answer has started but not
 * finished, and stop() releases it before closing the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Site records and record sending over HTTP, with this test as the records server. */
public class RecordsTest extends Phone {
    private HttpServer server;
    /**
     * Body of each records answer, one weight in grams per fish kind, each ended by a colon; the
     * first, 1250, is shown as "karas: 1 kg 250 gr".
     */
    private volatile String weights = "1250:450:120:95:6300:380:1100:150:320:9800:7400:2100:260:12500:3900:870:"
            + "6200:21000:950:1800:15000:410:1700:8600:";
    private volatile String request = "";
    /** While set, the site records' answer stops after its status line and headers. */
    private volatile CountDownLatch held;

    /** The records server, reached as the phone's HTTP proxy, so the game's addresses stay. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the proxy port is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/RRMOBILE/", exchange -> {
            request = exchange.getRequestURI().toString();
            // The leading "&" lets the pattern below match n= even when it is the first parameter;
            // a missing query becomes "&null" and so gets "7".
            String query = "&" + exchange.getRequestURI().getRawQuery();
            // Both n and p must be non-empty and in that order to get "1": "&n=Ali%20Vali&p=1234&"
            // does, but an empty PIN leaves "p=&", which fails [^&]+ and gets "7".
            byte[] body = (request.contains("recordmob_me.php") ? weights
                    : query.matches(".*&n=[^&]+.*&p=[^&]+.*") ? "1" : "7").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // Flushing after the headers sends the status line without the body, so the game's
            // read blocks until the latch is released.
            if (held != null && request.contains("recordmob_me.php")) {
                exchange.getResponseBody().flush();
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // send it now
                }
            }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        // Releases any handler still waiting, so that stopping the server does not leave it
        // blocked.
        if (held != null) {
            held.countDown();
        }
        server.stop(0);
        // Cleared so that later tests do not route their HTTP through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The keepnet screen, main menu entry 4, with one fish of kind 0. */
    private static RR keepnet(String weight) throws Exception {
        RR game = newGame();
        game.weights[0] = weight;
        game.recordFish[0] = new int[] {0, 1};
        game.recordCodes[0] = "123456";
        game.recordCount = 1;
        key(DOWN);
        key(FIRE);
        return game;
    }

    @Test
    public void siteRecordsShowTheServersWeightsAndStayLoadingWithoutIt() throws Exception {
        newGame();
        keys(RIGHT, 1);
        key(FIRE);
        keys(RIGHT, 3);
        key(FIRE);
        held = new CountDownLatch(1);
        key(RIGHT);
        // The sleep gives the held answer's headers time to reach the game before the screen is
        // checked.
        until(() -> request.endsWith("recordmob_me.php"));
        Thread.sleep(300);
        shown = "";
        key(DOWN);
        assertTrue("the status came, the records not yet", shown.contains("Yuklanyapti...|"));
        held.countDown();
        held = null;
        until(() -> shown.contains("karas: 1 kg 250 gr|plotva: 450 gr|"));
        assertTrue(request.endsWith("/RRMOBILE/recordmob_me.php"));
        // After four presses the page shows the last two weights in the list, 1700 and 8600.
        keys(FIRE, 4);
        assertTrue(shown.contains("ilonbaliq: 1 kg 700 gr|tolstobik: 8 kg 600 gr|"));
        key(ONE);
        // substring(5) drops "1250:", so only the karas weight changes; seeing it proves that
        // reopening the screen fetches again.
        weights = "3333:" + weights.substring(5);
        key(FIRE);
        key(RIGHT);
        until(() -> shown.contains("karas: 3 kg 333 gr|"));
        key(ONE);
        // With the server gone the screen keeps showing its loading text, and key 1 must still
        // lead back.
        server.stop(0);
        key(FIRE);
        key(RIGHT);
        Thread.sleep(500);
        assertTrue(shown.contains("Yuklanyapti...|"));
        key(ONE);
        assertTrue("the way back works", current() instanceof FishSaleCanvas);
    }

    @Test
    public void aLiveFishIsSentWithNameAndPinAndRefusedWithoutAPin() throws Exception {
        RR game = keepnet("750");
        game.playerName = "Ali Vali";
        // The name's space arrives encoded as %20, and the PIN is the 1234 typed in newGame.
        key(FIRE);
        until(() -> shown.contains("rekord|Jo'natildi|"));
        assertTrue(request, request.contains("&n=Ali%20Vali&p=1234&"));
        key(FIRE);
        // An empty PIN sends "p=" with no value, so the server answers 7 and the screen shows that
        // code.
        game.pin = "";
        key(FIRE);
        until(() -> shown.contains("rekord|Jo'natilmadi (7)|"));
    }

    @Test
    public void aFishUnder100GramsBecomesLiveBait() throws Exception {
        RR game = keepnet("80");
        // Below 100 g the keepnet offers turning the fish into live bait instead of sending it.
        assertTrue(shown.contains("bajarish|Jivtsa|"));
        key(RIGHT);
        key(FIRE);
        assertTrue(shown.contains("Jevets|bajarildi|"));
        assertEquals(0, game.recordCount);
        assertEquals(2, game.ownedCounts[4]);
        assertEquals(18, game.baitOwned[1][0]);
        assertEquals(1, game.baitOwned[1][1]);
        key(FIRE);
        key(FIRE);
        key(UP);
        key(LEFT);
        key(FIRE);
        keys(RIGHT, 4);
        key(DOWN);
        assertTrue(shown.contains("Jivtsa|dn : 1|"));
    }
}
