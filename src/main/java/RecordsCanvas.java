/*
 * Shows the 24 values of recordWeights over five pages, each labelled with a fish name, passed
 * through gr_to_kg and drawn on top of score_pics[0]. Pages 0, 1 and 3 show six values, page 2
 * shows four because two names take two rows each, and page 4 shows two. keyPressed advances the
 * page with keyActions[4], and sets loading on the last page or with keyActions[2] or [5].
 * keyReleased then resets page to 0 and calls Change_menu, with (7, 8) for keyActions[2] and (7,
 * 2) otherwise. While loading, paint draws only a loading text.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RecordsCanvas extends Canvas {
    private RR game;
    /**
     * Set by the leaving keys; keyReleased acts only while it is true, and nothing in this class
     * clears it.
     */
    public boolean loading = false;
    /**
     * Runs 0 to 4; each way out resets it to 0, so the next visit starts at the first page.
     */
    public int page = 0;
    /**
     * Rows are 25 pixels apart, from y 60 to 185; anchor 20 is LEFT | TOP, so every label starts
     * at x 40.
     */
    public int textX = 40;
    public int row1Y = 60;
    public int row2Y = 85;
    public int row3Y = 110;
    public int row4Y = 135;
    public int row5Y = 160;
    public int row6Y = 185;

    public RecordsCanvas(RR game) {
       this.game = game;
       this.setFullScreenMode(true);
    }

   public final void paint(Graphics g) {
       g.setColor(0, 0, 0);
       g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
       // Drawn at the same offsets MenuCanvas.paint computes, so this page lines up with the other
       // screens.
       g.drawImage(this.game.score_pics[0], 0 + this.game.offsetX, 0 + this.game.offsetY, 0);
       g.setColor(0, 0, 0);
       // Anchor 24 right-aligns the title at x 220.
       g.drawString("SAYTDAGI REKORDLAR", 220 + this.game.offsetX, 215 + this.game.offsetY, 24);
       // Anchor 40 is RIGHT | BOTTOM, so the icon's lower-right corner sits at (238, 238).
       g.drawImage(this.game.icons[7], 238 + this.game.offsetX, 238 + this.game.offsetY, 40);
       if (this.page == 0) {
           g.drawString("karas: " + this.game.gr_to_kg(this.game.recordWeights[0]), this.textX + this.game.offsetX, this.row1Y + this.game.offsetY, 20);
           g.drawString("plotva: " + this.game.gr_to_kg(this.game.recordWeights[1]), this.textX + this.game.offsetX, this.row2Y + this.game.offsetY, 20);
           g.drawString("peskar: " + this.game.gr_to_kg(this.game.recordWeights[2]), this.textX + this.game.offsetX, this.row3Y + this.game.offsetY, 20);
           g.drawString("ersh: " + this.game.gr_to_kg(this.game.recordWeights[3]), this.textX + this.game.offsetX, this.row4Y + this.game.offsetY, 20);
           g.drawString("karp: " + this.game.gr_to_kg(this.game.recordWeights[4]), this.textX + this.game.offsetX, this.row5Y + this.game.offsetY, 20);
           g.drawString("qizilperka: " + this.game.gr_to_kg(this.game.recordWeights[5]), this.textX + this.game.offsetX, this.row6Y + this.game.offsetY, 20);
       }

       if (this.page == 1) {
           g.drawString("okun: " + this.game.gr_to_kg(this.game.recordWeights[6]), this.textX + this.game.offsetX, this.row1Y + this.game.offsetY, 20);
           g.drawString("qisqichbaqa: " + this.game.gr_to_kg(this.game.recordWeights[7]), this.textX + this.game.offsetX, this.row2Y + this.game.offsetY, 20);
           g.drawString("rotan: " + this.game.gr_to_kg(this.game.recordWeights[8]), this.textX + this.game.offsetX, this.row3Y + this.game.offsetY, 20);
           g.drawString("sazan: " + this.game.gr_to_kg(this.game.recordWeights[9]), this.textX + this.game.offsetX, this.row4Y + this.game.offsetY, 20);
           g.drawString("sho'rtan: " + this.game.gr_to_kg(this.game.recordWeights[10]), this.textX + this.game.offsetX, this.row5Y + this.game.offsetY, 20);
           g.drawString("lesh: " + this.game.gr_to_kg(this.game.recordWeights[11]), this.textX + this.game.offsetX, this.row6Y + this.game.offsetY, 20);
       }

       if (this.page == 2) {
           g.drawString("podleshik: " + this.game.gr_to_kg(this.game.recordWeights[12]), this.textX + this.game.offsetX, this.row1Y + this.game.offsetY, 20);
           // "oq" and, further down, "karas" are the first lines of two-row names, with the weight
           // on the indented row below each.
           g.drawString("oq", this.textX + this.game.offsetX, this.row2Y + this.game.offsetY, 20);
           g.drawString("    amur: " + this.game.gr_to_kg(this.game.recordWeights[13]), this.textX + this.game.offsetX, this.row3Y + this.game.offsetY, 20);
           g.drawString("jerex: " + this.game.gr_to_kg(this.game.recordWeights[14]), this.textX + this.game.offsetX, this.row4Y + this.game.offsetY, 20);
           g.drawString("karas", this.textX + this.game.offsetX, this.row5Y + this.game.offsetY, 20);
           g.drawString("    tillarang: " + this.game.gr_to_kg(this.game.recordWeights[15]), this.textX + this.game.offsetX, this.row6Y + this.game.offsetY, 20);
       }

       if (this.page == 3) {
           g.drawString("sudak: " + this.game.gr_to_kg(this.game.recordWeights[16]), this.textX + this.game.offsetX, this.row1Y + this.game.offsetY, 20);
           g.drawString("laqqa: " + this.game.gr_to_kg(this.game.recordWeights[17]), this.textX + this.game.offsetX, this.row2Y + this.game.offsetY, 20);
           g.drawString("bersh: " + this.game.gr_to_kg(this.game.recordWeights[18]), this.textX + this.game.offsetX, this.row3Y + this.game.offsetY, 20);
           g.drawString("lin: " + this.game.gr_to_kg(this.game.recordWeights[19]), this.textX + this.game.offsetX, this.row4Y + this.game.offsetY, 20);
           g.drawString("osetr: " + this.game.gr_to_kg(this.game.recordWeights[20]), this.textX + this.game.offsetX, this.row5Y + this.game.offsetY, 20);
           g.drawString("gustera: " + this.game.gr_to_kg(this.game.recordWeights[21]), this.textX + this.game.offsetX, this.row6Y + this.game.offsetY, 20);
       }

       if (this.page == 4) {
           g.drawString("ilonbaliq: " + this.game.gr_to_kg(this.game.recordWeights[22]), this.textX + this.game.offsetX, this.row1Y + this.game.offsetY, 20);
           g.drawString("tolstobik: " + this.game.gr_to_kg(this.game.recordWeights[23]), this.textX + this.game.offsetX, this.row2Y + this.game.offsetY, 20);
       }

       // Painted last, so it hides the page.
       if (this.loading) {
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
           g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
           g.setColor(255, 255, 255);
           g.drawString("yuklanyapti...", g.getClipWidth() / 2, g.getClipHeight() / 2, 17);
       }

    }

    public final void keyPressed(int keyCode) {
      int action = this.getGameAction(keyCode);
      // On pages 0 to 3 the select action only turns the page; on page 4 it marks the screen for
      // leaving.
      if (action == this.game.keyActions[4]) {
          if (this.page < 4) {
              ++this.page;
          } else {
              this.loading = true;
          }
      }

      // keyActions[2] and keyActions[5] leave from any page.
      if (action == this.game.keyActions[2]) {
          this.loading = true;
      }

      if (action == this.game.keyActions[5]) {
          this.loading = true;
      }

      this.repaint();
    }

    public final void keyReleased(int keyCode) {
      // A release whose action matches none of the checks below leaves loading set and stays on
      // this screen.
      int action = this.getGameAction(keyCode);
      if (this.loading) {
          // page >= 4 limits this to a select that set loading on the last page: select on page 4
          // leads to (7, 2), while select on page 3 only turns to page 4 and sets nothing.
          if (action == this.game.keyActions[4] && this.page >= 4) {
              this.page = 0;
              this.game.Change_menu(7, 2);
          }

          if (action == this.game.keyActions[2]) {
              this.page = 0;
              this.game.Change_menu(7, 8);
          }

          if (action == this.game.keyActions[5]) {
              this.page = 0;
              this.game.Change_menu(7, 2);
          }
      }

    }
}
