/*
 * Main menu canvas showing six entries in two rows of three, or a lock screen while showLockScreen
 * is set, which in turn shows either a prompt or a load bar. paint recomputes offsetX and offsetY
 * on RR from the clip on every call, and the other canvases here draw with those offsets.
 * keyPressed is ignored until lockEnabled is set; the first press after that only hides the lock
 * screen, and later presses move selectedIndex or set selectPending. keyReleased then turns the
 * pending selection into a Change_menu call, or saves and exits for entry 3.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends Canvas {
    private RR game;
    public boolean saved = false;
    public boolean busy = false;
    public boolean saving = false;
    public boolean pressedNoAction = false;
    public boolean pressedGameD = false;
    public boolean pressedGameB = false;
    public boolean selectPending = false;
    /**
     * Top-left positions of the highlight images menuImages[0..5] in entry order; indexes 0 to 2
     * form the top row and 3 to 5 the bottom row.
     */
    public int[] menuX = new int[]{13, 96, 175, 25, 78, 185};
    public int[] menuY = new int[]{99, 101, 108, 186, 177, 184};
    public int selectedIndex = 1;

    public MenuCanvas(RR game) {
       this.game = game;
       this.setFullScreenMode(true);
    }

   public final void paint(Graphics g) {
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
       g.setColor(0, 0, 0);
       g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
       // centre the 240x240 layout on the screen
       this.game.offsetX = g.getClipWidth() / 2 - 120;
       this.game.offsetY = g.getClipHeight() / 2 - 120;
       if (!this.game.showLockScreen) {
           // menuImages[6] is the full menu background, and only the selected entry's image is
           // drawn over it.
           g.drawImage(this.game.menuImages[6], 0 + this.game.offsetX, 0 + this.game.offsetY, 0);
           g.drawImage(this.game.menuImages[this.selectedIndex], this.menuX[this.selectedIndex] + this.game.offsetX, this.menuY[this.selectedIndex] + this.game.offsetY, 0);
           // Both notices cover y 87 to 240 of the area; if both flags are set, the saving text is
           // drawn on top.
           if (this.saved) {
               g.setColor(255, 255, 255);
               g.fillRect(0 + this.game.offsetX, 87 + this.game.offsetY, 240, 153);
               g.setColor(0, 0, 0);
               g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
               g.drawString("Saqlandi", 120 + this.game.offsetX, 150 + this.game.offsetY, 17);
           }

           if (this.saving) {
               g.setColor(255, 255, 255);
               g.fillRect(0 + this.game.offsetX, 87 + this.game.offsetY, 240, 153);
               g.setColor(0, 0, 0);
               g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
               g.drawString("Saqlanyapti...", 120 + this.game.offsetX, 150 + this.game.offsetY, 17);
           }
       } else {
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
           g.drawImage(this.game.menuImages[7], 0 + this.game.offsetX, 0 + this.game.offsetY, 0);
           // Without lockEnabled a load bar shows: a white frame 102 pixels wide and a red fill of
           // loadProgress pixels inside its 1-pixel border, so a value of 100 fills the frame
           // exactly.
           if (this.game.lockEnabled) {
               g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
               g.drawString("Hoxlagan tugmani", 120 + this.game.offsetX, 164 + this.game.offsetY, 17);
               g.drawString("bosing", 120 + this.game.offsetX, 177 + this.game.offsetY, 17);
               // Anchor 24 puts the version text's right edge at x 238.
               g.drawString("v " + this.game.version, 238 + this.game.offsetX, 1 + this.game.offsetY, 24);
               g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
           } else {
               g.setColor(255, 255, 255);
               g.fillRect(70 + this.game.offsetX, 170 + this.game.offsetY, 102, 10);
               g.setColor(255, 0, 0);
               g.fillRect(71 + this.game.offsetX, 171 + this.game.offsetY, this.game.loadProgress, 8);
           }
       }

       // Painted last, covering the menu or the lock screen.
       if (this.selectPending) {
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
           g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
           g.setColor(255, 255, 255);
           g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g.getClipHeight() / 2, 17);
       }

    }

    public final void keyPressed(int keyCode) {
       // Without lockEnabled a press only repaints.
       if (this.game.lockEnabled) {
           if (!this.game.showLockScreen) {
               // Any key dismisses the save notice.
               if (this.saved) {
                   this.saved = false;
               }

               int action = this.getGameAction(keyCode);
               // Down a row: adding 3 keeps the column, so 1 goes to 4; the up check below does
               // the reverse, 4 to 1.
               if (action == this.game.keyActions[1] && this.selectedIndex < 3) {
                   this.selectedIndex += 3;
               }

               // Left and right step through 0..5 in order, so right from 2 lands on 3 in the next
               // row.
               if (action == this.game.keyActions[3] && this.selectedIndex > 0) {
                   --this.selectedIndex;
               }

               if (action == this.game.keyActions[2] && this.selectedIndex < 5) {
                   ++this.selectedIndex;
               }

               if (action == this.game.keyActions[0] && this.selectedIndex > 2) {
                   this.selectedIndex -= 3;
               }

               // A select while busy only clears busy, so one press is absorbed before the next
               // one can select.
               if (action == this.game.keyActions[4]) {
                   if (!this.busy) {
                       this.selectPending = true;
                   } else {
                       this.busy = false;
                   }
               }

               // Raw codes, independent of keyActions: getGameAction returns 0 for keys with no
               // game action.
               switch(action) {
               case 0:
                   this.pressedNoAction = true;
                   break;
               case GAME_B:
                   this.pressedGameB = true;
                   break;
               case GAME_D:
                   this.pressedGameD = true;
               }
           } else {
               // The press that dismisses the lock screen does nothing else.
               this.game.showLockScreen = false;
           }
       }

       this.repaint();
    }

    public final void keyReleased(int keyCode) {
       // Acts only after a select press set selectPending; the release then routes by
       // selectedIndex.
       if (this.selectPending) {
           switch(this.selectedIndex) {
           case 0:
               this.game.Change_menu(14, 5);
               break;
           case 1:
               // Entry 1 picks its target from upgradeLevels: with both at 100 it goes to (14, 3),
               // otherwise returnIndex is set to 3 before going to (14, 1).
               if (this.game.upgradeLevels[0] == 100 && this.game.upgradeLevels[1] == 100) {
                   this.game.Change_menu(14, 3);
               } else {
                   this.game.returnIndex = 3;
                   this.game.Change_menu(14, 1);
               }
               break;
           case 2:
               this.game.Change_menu(14, 2);
               break;
           case 3:
               // Saving comes first, then the timer is cancelled and the MIDlet exits.
               this.game.Save_all();
               this.game.timer.cancel();
               this.game.exitMIDlet();
               break;
           case 4:
               this.game.Change_menu(14, 4);
               break;
           case 5:
               this.game.Change_menu(14, 13);
           }
       }

    }
}
