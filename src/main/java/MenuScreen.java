/*
 * Full-screen menu canvas that draws a background image and a highlight image at one of three
 * fixed positions, all shifted by offsetX/offsetY from the RR object. Two game actions move the
 * highlight. A press of keyActions[4] or [5] only sets isLoading and repaints, so a black loading
 * screen appears. The matching key release then reads isLoading and selectedIndex to choose the
 * Change_menu arguments.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Canvas {
   private RR fishGame;
   public boolean isLoading = false;
   public int selectedIndex;
   /**
    * Highlight positions are indexed by selectedIndex, which keyPressed keeps within 0..2 so it
    * stays inside these three-entry arrays; for example, index 1 puts the highlight's top-left at
    * (86, 136) before the offset.
    */
   public int[] menuStartX = new int[]{37, 86, 176};
   public int[] menuStartY = new int[]{67, 136, 82};


   public MenuScreen(RR fishGame) {
      this.fishGame = fishGame;
      this.setFullScreenMode(true);
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      // MIDP treats anchor 0 as top-left, so both images are placed by their top-left corner.
      graphics.drawImage(this.fishGame.menuImages[0], 0 + this.fishGame.offsetX, 0 + this.fishGame.offsetY, 0);
      graphics.drawImage(this.fishGame.menuImages[1], this.menuStartX[this.selectedIndex] + this.fishGame.offsetX, this.menuStartY[this.selectedIndex] + this.fishGame.offsetY, 0);
      // The overlay is painted after the menu so it covers it completely; anchor 17 (HCENTER|TOP)
      // centres the text horizontally at mid-width.
      if(this.isLoading) {
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         graphics.setColor(255, 255, 255);
         graphics.drawString("Yuklanyapti...", graphics.getClipWidth() / 2, graphics.getClipHeight() / 2, 17);
      }

   }

   public final void keyPressed(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      // The bounds checks stop the index at either end instead of wrapping.
      if(gameAction == this.fishGame.keyActions[3]) {
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      }

      if(gameAction == this.fishGame.keyActions[2]) {
         if(this.selectedIndex < 2) {
            ++this.selectedIndex;
         }
      }

      // These presses only set the flag, so the repaint below shows the overlay before keyReleased
      // changes the screen.
      if(gameAction == this.fishGame.keyActions[4]) {
         this.isLoading = true;
      }

      if(gameAction == this.fishGame.keyActions[5]) {
         this.isLoading = true;
      }

      this.repaint();
   }

   public final void keyReleased(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      // Releases do nothing until a press has set isLoading. Every selected index is stored in
      // selectedMenuItem and leads to the same Change_menu(3, 1) call, while keyActions[5] calls
      // Change_menu(3, 14).
      if(this.isLoading) {
         if(gameAction == this.fishGame.keyActions[4]) {
            switch(this.selectedIndex) {
            case 0:
               this.fishGame.selectedMenuItem = this.selectedIndex;
               this.fishGame.Change_menu(3, 1);
               break;
            case 1:
               this.fishGame.selectedMenuItem = this.selectedIndex;
               this.fishGame.Change_menu(3, 1);
               break;
            case 2:
               this.fishGame.selectedMenuItem = this.selectedIndex;
               this.fishGame.Change_menu(3, 1);
            }
         }

         if(gameAction == this.fishGame.keyActions[5]) {
            this.fishGame.Change_menu(3, 14);
         }
      }

   }
}
