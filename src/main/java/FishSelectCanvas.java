/*
 * Draws a full-screen inventory browser over a 240x240 area shifted by the RR instance's offsetX
 * and offsetY, one item at a time across six categories, and handles the keys that move through
 * it. keyPressed turns each key into a game action and compares it with entries 0 to 5 of
 * keyActions. Depending on the match it moves itemIndex, changes category, equips the shown item
 * through selectItem or sets loading, then repaints. paint reads the item tables, owned lists,
 * counts and equippedIndex from RR, and arrow icons mark which moves are still possible. Once
 * loading is set, paint shows only a loading text and the next key release calls Change_menu(5,
 * 14).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FishSelectCanvas extends Canvas {
    /**
     * Source of images, tables, money, offsets and key bindings; equippedIndex is the only RR
     * field this canvas writes.
     */
    private RR game;
    /**
     * Set by the keyActions[5] press; from then on the overlay hides the browser and keyReleased
     * leaves the screen. Nothing in this class clears it.
     */
    public boolean loading = false;
    /**
     * category stays within 0..5; itemIndex stays within 0..ownedCounts[category]-1 and returns
     * to 0 on each category change.
     */
    public int category = 0;
    public int itemIndex = 0;
    /**
     * Text column and rows inside the 240x240 area; with anchor 17 (HCENTER | TOP) each string is
     * centred on textX, and the equipped marker at priceY falls inside the lower panel.
     */
    public int textX = 120;
    public int priceY = 190;
    public int nameY = 75;
    public int weightY = 120;

    public FishSelectCanvas(RR game) {
       this.game = game;
       this.setFullScreenMode(true);
    }

   public final void paint(Graphics g) {
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
       g.setColor(0, 0, 0);
       // Black over the whole clip first, so on screens larger than 240x240 the margins around the
       // centred area stay black.
       g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
       g.setColor(132, 150, 84);
       g.fillRect(0 + this.game.offsetX, 0 + this.game.offsetY, 240, 240);
       g.setColor(255, 255, 255);
       // Category 4's header icon sits one pixel further left than the others.
       if (this.category == 4) {
           g.drawImage(this.game.icons[this.category], 17 + this.game.offsetX, 0 + this.game.offsetY, 0);
       } else {
           g.drawImage(this.game.icons[this.category], 18 + this.game.offsetX, 0 + this.game.offsetY, 0);
       }

       // Two white panels: the upper one spans y 45 to 165 behind the name and weight rows, and
       // the lower one spans y 175 to 230 behind the marker at priceY 190.
       g.fillRoundRect(4 + this.game.offsetX, 45 + this.game.offsetY, 232, 120, 5, 5);
       g.fillRoundRect(4 + this.game.offsetX, 175 + this.game.offsetY, 232, 55, 5, 5);
       g.setColor(0, 0, 0);
       g.drawString(this.game.categoryNames[this.category], 60 + this.game.offsetX, 15 + this.game.offsetY, 20);
       // Anchor 24 is RIGHT | TOP, so the money text ends at x 235 whatever its length.
       g.drawString(Integer.toString(this.game.money) + "so'm", 235 + this.game.offsetX, 3 + this.game.offsetY, 24);
       if (this.category < 5) {
           // An empty category draws no item text; the arrow checks below still run, and with a
           // count of 0 both arrows stay hidden because 0 < -1 and 0 > 0 are false.
           if (this.game.ownedCounts[this.category] != 0) {
               switch(this.category) {
               case 0:
                   // rodIndexes maps list position to a row of rodTable. Column 1 must be a decimal
                   // integer, or parseInt throws NumberFormatException.
                   g.drawString(this.game.rodTable[this.game.rodIndexes[this.itemIndex]][0], this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
                   // The weight is parsed from the table text again on every repaint.
                   g.drawString(" " + this.game.gr_to_kg(Integer.parseInt(this.game.rodTable[this.game.rodIndexes[this.itemIndex]][1])), this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
                   // equippedIndex holds position + 1 and 0 means none; choosing the third item
                   // stores 3.
                   if (this.game.equippedIndex[this.category] == this.itemIndex + 1) {
                       g.drawString("tanlandi", this.textX + this.game.offsetX, this.priceY + this.game.offsetY, 17);
                   }
                   break;
               case 1:
                   g.drawString(this.game.reelTable[this.game.reelIndexes[this.itemIndex]][0], this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
                   g.drawString("podshipniklar " + this.game.reelTable[this.game.reelIndexes[this.itemIndex]][1], this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
                   if (this.game.equippedIndex[this.category] == this.itemIndex + 1) {
                       g.drawString("tanlandi", this.textX + this.game.offsetX, this.priceY + this.game.offsetY, 17);
                   }
                   break;
               case 2:
                   // Each lineOwned row is a pair: [0] is a row of lineTable, and [1] is the
                   // length shown in metres.
                   g.drawString(" " + this.game.gr_to_kg(Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex][0]][0])), this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
                   g.drawString("uzunligi: " + this.game.lineOwned[this.itemIndex][1] + " m", this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
                   if (this.game.equippedIndex[this.category] == this.itemIndex + 1) {
                       g.drawString("tanlandi", this.textX + this.game.offsetX, this.priceY + this.game.offsetY, 17);
                   }
                   break;
               case 3:
                   // hookOwned and baitOwned rows are pairs: [0] is an item row, and [1] is the
                   // number shown beside it.
                   g.drawString(this.game.hookTable[this.game.hookOwned[this.itemIndex][0]][0], this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
                   g.drawString("dn : " + this.game.hookOwned[this.itemIndex][1], this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
                   if (this.game.equippedIndex[this.category] == this.itemIndex + 1) {
                       g.drawString("tanlandi", this.textX + this.game.offsetX, this.priceY + this.game.offsetY, 17);
                   }
                   break;
               case 4:
                   if (this.game.equippedIndex[this.category] == this.itemIndex + 1) {
                       g.drawString("tanlandi", this.textX + this.game.offsetX, this.priceY + this.game.offsetY, 17);
                   }

                   g.drawString(this.game.baitTable[this.game.baitOwned[this.itemIndex][0]][0], this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
                   g.drawString("dn : " + this.game.baitOwned[this.itemIndex][1], this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
               }
           }

           // Down arrow while more items follow: with ownedCounts 3 it shows at itemIndex 0 and 1
           // and hides at 2.
           if (this.itemIndex < this.game.ownedCounts[this.category] - 1) {
               g.drawImage(this.game.icons[9], this.textX + this.game.offsetX - 14, 150 + this.game.offsetY, 0);
           }

           // Up arrow from the second item on.
           if (this.itemIndex > 0) {
               g.drawImage(this.game.icons[8], this.textX + this.game.offsetX - 14, 55 + this.game.offsetY, 0);
           }

           if (this.category < 5) {
               // Right marker: categories 0 to 4 can still step right, as far as category 5.
               g.drawImage(this.game.icons[7], 45 + this.game.offsetX, 8 + this.game.offsetY, 0);
           }

           if (this.category > 0) {
               // The left marker is hidden only on category 0.
               g.drawImage(this.game.icons[6], 2 + this.game.offsetX, 9 + this.game.offsetY, 0);
           }
       } else {
           // Category 5 has no list, so only the left marker shows, plus the licence when
           // licensed is set.
           g.drawImage(this.game.icons[6], 2 + this.game.offsetX, 9 + this.game.offsetY, 0);
           if (this.game.licensed) {
               g.drawString("Litenziya-amur,laqqa", this.textX + this.game.offsetX, this.nameY + this.game.offsetY, 17);
               g.drawString(Integer.toString(this.game.licenseDays) + " dn.", this.textX + this.game.offsetX, this.weightY + this.game.offsetY, 17);
           }
       }

       // Painted last so it covers everything drawn above, margins included.
       if (this.loading) {
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
           g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
           g.setColor(255, 255, 255);
           // Centred on the clip rather than on the offset area, using anchor 17.
           g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g.getClipHeight() / 2, 17);
       }

    }

    /**
     * Marks the shown item as equipped by storing itemIndex + 1 for the current category; all five
     * cases do the same, so the category only picks the slot. Category 5 and empty categories
     * leave equippedIndex as it was.
     */
    private void selectItem() {
       if (this.category < 5 && this.game.ownedCounts[this.category] != 0) {
           switch(this.category) {
           case 0:
               this.game.equippedIndex[this.category] = this.itemIndex + 1;
               break;
           case 1:
               this.game.equippedIndex[this.category] = this.itemIndex + 1;
               break;
           case 2:
               this.game.equippedIndex[this.category] = this.itemIndex + 1;
               break;
           case 3:
               this.game.equippedIndex[this.category] = this.itemIndex + 1;
               break;
           case 4:
               this.game.equippedIndex[this.category] = this.itemIndex + 1;
           }
       }

    }

    public final void keyPressed(int keyCode) {
       // The checks below are separate ifs, so if two keyActions entries hold the same value, such
       // as all 0 after SettingsScreen clears them, one key with no game action fires every
       // matching branch in a single press.
       int action = this.getGameAction(keyCode);
       // The upper bound keeps itemIndex at most ownedCounts - 1; category 5 has no list, so item
       // moves are ignored there.
       if (action == this.game.keyActions[1] && this.category < 5 && this.itemIndex < this.game.ownedCounts[this.category] - 1) {
           ++this.itemIndex;
       }

       if (action == this.game.keyActions[0] && this.category < 5 && this.itemIndex > 0) {
           --this.itemIndex;
       }

       // Category can rise to 5 but not past it.
       if (action == this.game.keyActions[2] && this.category < 5) {
           ++this.category;
           // Restarting at 0 keeps itemIndex valid for the new category, whose count may be
           // smaller.
           this.itemIndex = 0;
       }

       if (action == this.game.keyActions[3] && this.category > 0) {
           --this.category;
           this.itemIndex = 0;
       }

       if (action == this.game.keyActions[4]) {
           this.selectItem();
       }

       if (action == this.game.keyActions[5]) {
           this.loading = true;
       }

       this.repaint();
    }

    public final void keyReleased(int keyCode) {
       // Any key release while loading leaves, not only the one that set it; since the press sets
       // loading first, the back key's own release is enough.
       if (this.loading) {
           this.game.Change_menu(5, 14);
       }

    }
}
