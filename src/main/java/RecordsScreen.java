/*
 * Full-screen canvas that downloads up to 24 colon-terminated values over HTTP and pages through
 * them, up to six per page, across five pages. loadIfNeeded starts a background thread that runs
 * loadRecords, fetchRecords and parseRecords in turn. The parser fills records, sets isLoaded and
 * repaints, and paint converts each shown entry with Integer.parseInt and gr_to_kg only while
 * isLoaded is true. Key presses advance currentPage or set leaving, which paints a loading
 * overlay. Key releases then reset the page and isLoaded and call Change_menu on the RR object, so
 * the next loadIfNeeded fetches again.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RecordsScreen extends Canvas {
   private RR fishGame;
   /**
    * Written by the loader thread in parseRecords and read by paint on the UI thread; keyReleased
    * clears it on exit so the records are fetched again on the next visit.
    */
   public boolean isLoaded;
   /**
    * Set by keyPressed to paint the overlay; keyReleased acts only while it is true.
    */
   public boolean leaving;
   /**
    * Raw text of each value in arrival order; entries stay null until parsed, and paint needs each
    * shown entry to hold an integer string because it applies Integer.parseInt to it.
    */
   public String[] records;
   public int currentPage;
   public int textX;
   /**
    * The six rows sit 25 pixels apart starting at 60, so row3Y is 60 + 2 * 25 = 110; each row is
    * drawn with anchor 20 (TOP|LEFT) at textX.
    */
   public int row1Y;
   public int row2Y;
   public int row3Y;
   public int row4Y;
   public int row5Y;
   public int row6Y;


   public RecordsScreen(RR fishGame) {
      this.isLoaded = false;
      this.leaving = false;
      this.records = new String[24];
      this.currentPage = 0;
      this.textX = 40;
      this.row1Y = 60;
      this.row2Y = 85;
      this.row3Y = 110;
      this.row4Y = 135;
      this.row5Y = 160;
      this.row6Y = 185;
      this.fishGame = fishGame;
      this.setFullScreenMode(true);
   }

   /**
    * Starts a fetch only when no finished load is flagged; since isLoaded is set only at the end
    * of parseRecords, a second call during a running fetch starts another thread.
    */
   public final void loadIfNeeded() {
      if(!this.isLoaded) {
         this.startLoading();
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      // The background uses anchor 0 (top-left), and the icon uses anchor 36 (BOTTOM|LEFT), so its
      // bottom edge sits at y 238 plus the offset.
      graphics.drawImage(this.fishGame.score_pics[0], 0 + this.fishGame.offsetX, 0 + this.fishGame.offsetY, 0);
      graphics.setColor(0, 0, 0);
      graphics.drawString("SHAXSIY REKORDLAR", 45 + this.fishGame.offsetX, 215 + this.fishGame.offsetY, 20);
      graphics.drawImage(this.fishGame.icons[6], 25 + this.fishGame.offsetX, 238 + this.fishGame.offsetY, 36);
      if(this.isLoaded) {
         // Each page maps the six rows to a fixed slice of records: page 0 shows indices 0-5, page
         // 1 6-11, page 2 12-15, page 3 16-21 and page 4 22-23.
         if(this.currentPage == 0) {
            graphics.drawString(new StringBuffer().append("karas: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[0]))).toString(), this.textX + this.fishGame.offsetX, this.row1Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("plotva: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[1]))).toString(), this.textX + this.fishGame.offsetX, this.row2Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("peskar: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[2]))).toString(), this.textX + this.fishGame.offsetX, this.row3Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("ersh: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[3]))).toString(), this.textX + this.fishGame.offsetX, this.row4Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("karp: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[4]))).toString(), this.textX + this.fishGame.offsetX, this.row5Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("qizilperka: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[5]))).toString(), this.textX + this.fishGame.offsetX, this.row6Y + this.fishGame.offsetY, 20);
         }

         if(this.currentPage == 1) {
            graphics.drawString(new StringBuffer().append("okun: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[6]))).toString(), this.textX + this.fishGame.offsetX, this.row1Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("chisqichbaqa: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[7]))).toString(), this.textX + this.fishGame.offsetX, this.row2Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("rotan: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[8]))).toString(), this.textX + this.fishGame.offsetX, this.row3Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("sazan: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[9]))).toString(), this.textX + this.fishGame.offsetX, this.row4Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("sho\'rtan: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[10]))).toString(), this.textX + this.fishGame.offsetX, this.row5Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("lesh: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[11]))).toString(), this.textX + this.fishGame.offsetX, this.row6Y + this.fishGame.offsetY, 20);
         }

         if(this.currentPage == 2) {
            graphics.drawString(new StringBuffer().append("podleshik: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[12]))).toString(), this.textX + this.fishGame.offsetX, this.row1Y + this.fishGame.offsetY, 20);
            // On this page, rows 2 and 5 are plain text lines without a value, and the indented
            // labels on the rows below continue them.
            graphics.drawString("oq", this.textX + this.fishGame.offsetX, this.row2Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("    amur: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[13]))).toString(), this.textX + this.fishGame.offsetX, this.row3Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("jerex: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[14]))).toString(), this.textX + this.fishGame.offsetX, this.row4Y + this.fishGame.offsetY, 20);
            graphics.drawString("karas", this.textX + this.fishGame.offsetX, this.row5Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("    tillarang: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[15]))).toString(), this.textX + this.fishGame.offsetX, this.row6Y + this.fishGame.offsetY, 20);
         }

         if(this.currentPage == 3) {
            graphics.drawString(new StringBuffer().append("sudak: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[16]))).toString(), this.textX + this.fishGame.offsetX, this.row1Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("Laqqa: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[17]))).toString(), this.textX + this.fishGame.offsetX, this.row2Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("bersh: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[18]))).toString(), this.textX + this.fishGame.offsetX, this.row3Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("lin: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[19]))).toString(), this.textX + this.fishGame.offsetX, this.row4Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("osetr: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[20]))).toString(), this.textX + this.fishGame.offsetX, this.row5Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("gustera: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[21]))).toString(), this.textX + this.fishGame.offsetX, this.row6Y + this.fishGame.offsetY, 20);
         }

         if(this.currentPage == 4) {
            graphics.drawString(new StringBuffer().append("ilonbaliq: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[22]))).toString(), this.textX + this.fishGame.offsetX, this.row1Y + this.fishGame.offsetY, 20);
            graphics.drawString(new StringBuffer().append("tolstobik: ").append(this.fishGame.gr_to_kg(Integer.parseInt(this.records[23]))).toString(), this.textX + this.fishGame.offsetX, this.row2Y + this.fishGame.offsetY, 20);
         }
      } else {
         // Until isLoaded is true only the loading text is drawn, so no entry of records is
         // parsed.
         graphics.drawString("Yuklanyapti...", 60 + this.fishGame.offsetX, 120 + this.fishGame.offsetY, 20);
      }

      // The exit overlay is painted last so it covers the page; anchor 17 centres the text
      // horizontally at mid-width.
      if(this.leaving) {
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         graphics.setColor(255, 255, 255);
         graphics.drawString("Yuklanyapti...", graphics.getClipWidth() / 2, graphics.getClipHeight() / 2, 17);
      }

   }

   /**
    * The blocking HTTP work runs on a new thread so the caller returns at once; the thread ends
    * when loadRecords returns.
    */
   private void startLoading() {
      new Thread(new Runnable() {
         public final void run() {
            loadRecords();
         }
      }).start();
   }

   /**
    * An IOException from the fetch is only printed; it skips parseRecords, so isLoaded stays false
    * and the loading text remains.
    */
   public final void loadRecords() {
      try {
         this.fetchRecords();
      } catch (IOException e) {
         System.out.println(new StringBuffer().append("IOException ").append(e).toString());
         e.printStackTrace();
      }

   }

   private void fetchRecords() throws IOException {
      HttpConnection connection = null;
      InputStream stream = null;
      StringBuffer buffer = new StringBuffer();
      // Stays false unless the status check runs and returns 200, so a failed open leaves isLoaded
      // false.
      boolean loaded = false;

      try {
         (connection = (HttpConnection)Connector.open("http://records.example/RRMOBILE/recordmob_me.php")).setRequestMethod("GET");
         // isLoaded follows the status code alone; it is set once the body is parsed, because
         // paint parses the records as soon as isLoaded is true.
         if(connection.getResponseCode() == 200) {
            loaded = true;
         } else {
            loaded = false;
         }

         stream = connection.openDataInputStream();

         // read at most 150 characters of the response
         for(int count = 0; count < 150; ++count) {
            int read;
            if((read = stream.read()) == -1) {
               break;
            }

            buffer.append((char)read);
         }
      } catch (ConnectionNotFoundException e) {
         // A missing connection or a denied permission lands here; the method still calls
         // parseRecords with whatever text was read and the last value of loaded.
         ;
      } catch (SecurityException e) {
         ;
      } finally {
         // Closes the stream before the connection; the null checks cover an open or stream
         // request that failed early.
         if(stream != null) {
            stream.close();
         }

         if(connection != null) {
            connection.close();
         }

      }

      // Parsing runs after both resources are closed, on the same loader thread.
      this.parseRecords(buffer.toString(), loaded);
   }

   // each record is terminated by a colon; isLoaded takes loaded once they are all in place
   private void parseRecords(String response, boolean loaded) {
      // index counts stored values, and start marks the first character of the value being read.
      int index = 0;
      int start = 0;

      for(int pos = 0; pos < response.length(); ++pos) {
         // For example, "1200:350:" gives records[0]="1200" and records[1]="350". Text
         // after the last colon is dropped. At most 24 values fit the array.
         if(response.charAt(pos) == ':') {
            this.records[index++] = response.substring(start, pos);
            start = pos + 1;
         }
      }

      this.isLoaded = loaded;
      // repaint only requests a paint, so it can be called from the loader thread.
      this.repaint();
   }

   /**
    * keyActions[4] pages forward through 0..4 and sets leaving only on the last page, while
    * keyActions[3] and [5] set leaving from any page. For example, pressing keyActions[4] on page
    * 4 keeps currentPage at 4 and sets leaving.
    */
   public final void keyPressed(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      if(gameAction == this.fishGame.keyActions[4]) {
         if(this.currentPage < 4) {
            ++this.currentPage;
         } else {
            this.leaving = true;
         }
      }

      if(gameAction == this.fishGame.keyActions[3]) {
         this.leaving = true;
      }

      if(gameAction == this.fishGame.keyActions[5]) {
         this.leaving = true;
      }

      this.repaint();
   }

   /**
    * Navigation happens only on release after a press has set leaving. This way the overlay
    * is painted before the screen changes.
    */
   public final void keyReleased(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      if(this.leaving) {
         // Each exit resets currentPage to 0 and isLoaded to false before Change_menu, so the next
         // visit starts on the first page and loadIfNeeded fetches again. keyActions[4] exits only
         // from page 4 with Change_menu(8, 2), as keyActions[5] does from any page.
         if(gameAction == this.fishGame.keyActions[4] && this.currentPage >= 4) {
            this.currentPage = 0;
            this.isLoaded = false;
            this.fishGame.Change_menu(8, 2);
         }

         if(gameAction == this.fishGame.keyActions[3]) {
            this.currentPage = 0;
            this.isLoaded = false;
            // keyActions[3] is the only exit that passes 7 as the second argument.
            this.fishGame.Change_menu(8, 7);
         }

         if(gameAction == this.fishGame.keyActions[5]) {
            this.currentPage = 0;
            this.isLoaded = false;
            this.fishGame.Change_menu(8, 2);
         }
      }

   }
}
