/*
 * Runs an in-game shop screen with two modes: a buy mode that browses the game's item tables one
 * category and row at a time, and a sell mode that walks every item the player owns across
 * categories 0 to 4. Money, tables, owned-item arrays, counts, images and the key mapping all live
 * on the shared RR object, which this canvas reads and changes directly. keyPressed() moves
 * category, itemIndex and sellIndex, calls buy() or sell(), and then asks for a repaint. The
 * one-shot message flags set by buy() and sell() are drawn by the next paint() and cleared there,
 * so each message shows only until the following repaint. The key mapped to keyActions[5] sets
 * loading; paint() then covers the screen and keyReleased() calls Change_menu(6, 2) on the game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ShopCanvas extends Canvas {
    /**
     * Shared game state read and written by every method here: money, item tables, owned arrays
     * and counts, equipped slots, images, key actions and the screen offsets.
     */
    private RR game;
    /**
     * Set by buy() after a successful purchase and cleared by the paint() that draws "Olindi";
     * each buy() call sets at most one of this, notEnoughMoney and noSpace.
     */
    public boolean itemBought = false;
    /**
     * Set by buy() when the price exceeds game.money; paint() shows it once and clears it.
     */
    public boolean notEnoughMoney = false;
    /**
     * Switches both paint() and keyPressed() into sell mode, where category and itemIndex point
     * into the owned arrays instead of the shop tables.
     */
    public boolean selling = false;
    /**
     * Set inside sell()'s shift loop and cleared by the paint() that draws "sotildi".
     */
    public boolean sold = false;
    /**
     * Set by buy() when the category already holds its maximum number of slots; shown once and
     * cleared by paint().
     */
    public boolean noSpace = false;
    /**
     * Set by the keyActions[5] key; paint() then draws the loading screen over everything and
     * keyReleased() leaves the shop while it is true.
     */
    public boolean loading = false;
    /**
     * Category 0 uses rodTable, 1 reelTable, 2 lineTable, 3 hookTable, 4 baitTable; 5 is the fixed
     * license offer drawn and bought without a table.
     */
    public int category = 0;
    /**
     * In buy mode a row number into the category's table, kept at 1 or more by the keys. In sell
     * mode a 1-based position in the category's owned array, which is why owned reads use
     * itemIndex - 1.
     */
    public int itemIndex = 1;
    /**
     * 0-based position counted across all owned items in categories 0 to 4; it only bounds
     * navigation and chooses arrows, checked against countOwned().
     */
    public int sellIndex = 0;
    /**
     * Text is drawn with anchor 17, HCENTER plus TOP, so this is the centre x of every item line.
     */
    public int textX = 120;
    public int textY1 = 70;
    /**
     * The three item lines sit at y 70, 95 and 120 inside the upper white box that spans y 45 to
     * 165.
     */
    public int textY2 = 70 + 25;
    public int textY3 = 70 + 50;
    /**
     * 190, inside the lower white box that spans y 175 to 230, where the status messages appear.
     */
    public int messageY = textY3 + 70;

    public ShopCanvas(RR game) {
        this.game = game;
        // Full-screen mode lets the canvas use the whole display without a title or command area.
        setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        // The clip area is filled black first so anything outside the 240x240 panel stays black;
        // the small font set here is replaced before any text is drawn.
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        graphics.setColor(132, 150, 84);
        // The 240x240 panel is placed at the game's offsets, and every later coordinate adds the
        // same offsets so the whole layout moves as one.
        graphics.fillRect(0 + game.offsetX, 0 + game.offsetY, 240, 240);
        graphics.setColor(255, 255, 255);
        // Upper box for the item lines and the lower box below it for status messages.
        graphics.fillRoundRect(4 + game.offsetX, 45 + game.offsetY, 232, 120, 5, 5);
        graphics.fillRoundRect(4 + game.offsetX, 175 + game.offsetY, 232, 55, 5, 5);
        graphics.setColor(0, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // Anchor 24 is RIGHT plus TOP, so the money total ends at x 235 however many digits it
        // has.
        graphics.drawString(new StringBuffer().append(Integer.toString(this.game.money)).append("so'm").toString(), 235 + game.offsetX, 1 + game.offsetY, 24);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        if (!this.selling) {
            // Anchor 20 is LEFT plus TOP; the category name starts at x 60, to the right of the
            // icon drawn next.
            graphics.drawString(this.game.categoryNames[this.category], 60 + game.offsetX, 15 + game.offsetY, 20);
            // Each category uses images[category] as its icon; category 4 is drawn one pixel
            // further left than the rest.
            if (this.category == 4) {
                graphics.drawImage(this.game.images[this.category], 17 + game.offsetX, 0 + game.offsetY, 0);
            } else {
                graphics.drawImage(this.game.images[this.category], 18 + game.offsetX, 0 + game.offsetY, 0);
            }
            // Column order differs per table. Rod rows hold name, weight and price. Reel rows
            // hold name, a labelled value and price. Line rows hold weight, price and length. Hook
            // rows hold name and price, with dn in column 3. Bait rows hold name, dn and price.
            switch (this.category) {
                case 0:
                    graphics.drawString(this.game.rodTable[this.itemIndex][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    // The weight cell is parsed to an int and passed to gr_to_kg, and appending
                    // the result to "" turns it into text; a non-numeric cell throws
                    // NumberFormatException here.
                    graphics.drawString(new StringBuffer().append("").append(this.game.gr_to_kg(Integer.parseInt(this.game.rodTable[this.itemIndex][1]))).toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("narxi: ").append(this.game.rodTable[this.itemIndex][2]).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
                case 1:
                    // Reel rows draw column 1 after the fixed "podshipniklar " label and column 2
                    // as the price.
                    graphics.drawString(this.game.reelTable[this.itemIndex][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("podshipniklar ").append(this.game.reelTable[this.itemIndex][1]).toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("narxi: ").append(this.game.reelTable[this.itemIndex][2]).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
                case 2:
                    graphics.drawString(new StringBuffer().append("").append(this.game.gr_to_kg(Integer.parseInt(this.game.lineTable[this.itemIndex][0]))).toString(), this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("uzunligi: ").append(this.game.lineTable[this.itemIndex][2]).append("m").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("narxi: ").append(this.game.lineTable[this.itemIndex][1]).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
                case 3:
                    graphics.drawString(this.game.hookTable[this.itemIndex][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("narxi: ").append(this.game.hookTable[this.itemIndex][1]).append("so'm").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("dn : ").append(this.game.hookTable[this.itemIndex][3]).toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
                case 4:
                    graphics.drawString(this.game.baitTable[this.itemIndex][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("narxi: ").append(this.game.baitTable[this.itemIndex][2]).append("so'm").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString(new StringBuffer().append("dn : ").append(this.game.baitTable[this.itemIndex][1]).toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
                case 5:
                    // The license text is fixed and matches buy() case 5, which charges 3000 and
                    // sets licenseDays to 5.
                    graphics.drawString("Litsenziya-amur,laqqa", this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                    graphics.drawString("narxi: 3000 so'm", this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                    graphics.drawString("kun : 5", this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                    break;
            }
            // Each flag is drawn once and then cleared, so the message is gone on the next
            // repaint; all three share messageY, which works because buy() sets only one of them.
            if (this.itemBought) {
                graphics.drawString("Olindi", this.textX + game.offsetX, this.messageY + game.offsetY, 17);
                this.itemBought = false;
            }
            if (this.notEnoughMoney) {
                graphics.drawString("pulingiz yetmaydi", this.textX + game.offsetX, this.messageY + game.offsetY, 17);
                this.notEnoughMoney = false;
            }
            if (this.noSpace) {
                graphics.drawString("joy qolmadi", this.textX + game.offsetX, this.messageY + game.offsetY, 17);
                this.noSpace = false;
            }
            // Arrows are drawn only for table categories: images[9] near the bottom of the box
            // while itemIndex is below maxCounts for the category, and images[8] near the top once
            // itemIndex is above 1, matching the bounds keyPressed() uses.
            if (this.category < 5) {
                if (this.itemIndex < this.game.maxCounts[this.category]) {
                    graphics.drawImage(this.game.images[9], (this.textX + game.offsetX) - 14, 150 + game.offsetY, 0);
                }
                if (this.itemIndex > 1) {
                    graphics.drawImage(this.game.images[8], (this.textX + game.offsetX) - 14, 55 + game.offsetY, 0);
                }
            }
            if (this.category < 6) {
                graphics.drawImage(this.game.images[7], 45 + game.offsetX, 8 + game.offsetY, 0);
            }
            // images[6] is drawn only when category is above 0, the same case in which the
            // keyActions[3] key can step back a category.
            if (this.category > 0) {
                graphics.drawImage(this.game.images[6], 2 + game.offsetX, 9 + game.offsetY, 0);
            }
        } else {
            // Sell mode begins with the sold message, which is cleared after one draw like the
            // buy-mode flags.
            if (this.sold) {
                graphics.drawString("sotildi", this.textX + game.offsetX, this.messageY + game.offsetY, 17);
                this.sold = false;
            }
            graphics.drawString("QURILMALARNI SOTISH", 20 + game.offsetX, 15 + game.offsetY, 20);
            graphics.drawImage(this.game.images[6], 2 + game.offsetX, 9 + game.offsetY, 0);
            // Sell-mode arrows follow sellIndex against countOwned(), the position across all
            // categories, not the per-category itemIndex.
            if (this.sellIndex > 0) {
                graphics.drawImage(this.game.images[8], (this.textX + game.offsetX) - 14, 55 + game.offsetY, 0);
            }
            if (this.sellIndex < countOwned()) {
                graphics.drawImage(this.game.images[9], (this.textX + game.offsetX) - 14, 150 + game.offsetY, 0);
            }
            // When the current category owns nothing, only the header, money and arrows are drawn.
            if (this.game.ownedCounts[this.category] != 0) {
                switch (this.category) {
                    case 0:
                        // rodIndexes holds the table row of each owned rod, so row
                        // rodIndexes[itemIndex - 1] gives the name and weight.
                        graphics.drawString(this.game.rodTable[this.game.rodIndexes[this.itemIndex - 1]][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("").append(this.game.gr_to_kg(Integer.parseInt(this.game.rodTable[this.game.rodIndexes[this.itemIndex - 1]][1]))).toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                        // Rods and reels resell at half the table price with integer division;
                        // for example, 1501 gives 750. Rods resell at what sell() pays.
                        graphics.drawString(new StringBuffer().append("narxi: ").append(String.valueOf(rodResale(this.game.rodIndexes[this.itemIndex - 1]))).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                        break;
                    case 1:
                        // reelIndexes works like rodIndexes, mapping each owned slot to its
                        // reelTable row.
                        graphics.drawString(this.game.reelTable[this.game.reelIndexes[this.itemIndex - 1]][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("podshipniklar ").append(this.game.reelTable[this.game.reelIndexes[this.itemIndex - 1]][1]).toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("narxi: ").append(String.valueOf(Integer.parseInt(this.game.reelTable[this.game.reelIndexes[this.itemIndex - 1]][2]) / 2)).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                        break;
                    case 2:
                        // Each lineOwned slot holds the table row in [0] and the remaining length
                        // in [1]; the weight comes from the table and the length from the slot.
                        graphics.drawString(new StringBuffer().append("").append(this.game.gr_to_kg(Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex - 1][0]][0]))).toString(), this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("uzunligi: ").append(this.game.lineOwned[this.itemIndex - 1][1]).append("m").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                        // Line resale is half the price scaled by remaining length over table
                        // length, with the percentage computed first. Example: 50 m left of 100 at
                        // price 2000 gives 50*100/100 = 50, then 50*2000/200 = 500. The percentage
                        // truncates, so 1 m of 3 gives 33, and at price 900 that is 33*900/200 =
                        // 148. Keep this identical to sell() so the shown price is what is paid.
                        graphics.drawString(new StringBuffer().append("narxi: ").append(String.valueOf((this.game.lineOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex - 1][0]][2]) * Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex - 1][0]][1]) / 200)).append("so'm").toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                        break;
                    case 3:
                        // hookOwned slots hold the table row in [0] and the remaining dn in [1],
                        // which is drawn on the third line.
                        graphics.drawString(this.game.hookTable[this.game.hookOwned[this.itemIndex - 1][0]][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                        // Hooks use the same formula, with column 3 as the full dn and column 1 as
                        // the price.
                        graphics.drawString(new StringBuffer().append("narxi: ").append(String.valueOf((this.game.hookOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.hookTable[this.game.hookOwned[this.itemIndex - 1][0]][3]) * Integer.parseInt(this.game.hookTable[this.game.hookOwned[this.itemIndex - 1][0]][1]) / 200)).append("so'm").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("dn : ").append(this.game.hookOwned[this.itemIndex - 1][1]).toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                        break;
                    case 4:
                        // baitOwned slots hold the table row in [0] and the remaining amount in
                        // [1], drawn here at textY3.
                        graphics.drawString(this.game.baitTable[this.game.baitOwned[this.itemIndex - 1][0]][0], this.textX + game.offsetX, this.textY1 + game.offsetY, 17);
                        graphics.drawString(new StringBuffer().append("dn : ").append(this.game.baitOwned[this.itemIndex - 1][1]).toString(), this.textX + game.offsetX, this.textY3 + game.offsetY, 17);
                        // Baits use column 1 as the full pack amount and column 2 as the price.
                        // Here the price is drawn at textY2 and dn at textY3.
                        graphics.drawString(new StringBuffer().append("narxi: ").append(String.valueOf((this.game.baitOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.baitTable[this.game.baitOwned[this.itemIndex - 1][0]][1]) * Integer.parseInt(this.game.baitTable[this.game.baitOwned[this.itemIndex - 1][0]][2]) / 200)).append("so'm").toString(), this.textX + game.offsetX, this.textY2 + game.offsetY, 17);
                        break;
                }
            }
        }
        // The loading screen is drawn last so it covers everything above; message flags were
        // already cleared in this pass, so they are not shown later either.
        if (this.loading) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.setColor(255, 255, 255);
            graphics.drawString("yuklanyapti...", graphics.getClipWidth() / 2, graphics.getClipHeight() / 2, 17);
        }
    }

    /**
     * Buys the current row and sets exactly one of itemBought, notEnoughMoney or noSpace.
     * Categories 0 to 3 hold at most 10 slots; baits allow up to 19.
     */
    private void buy() {
        switch (this.category) {
            case 0:
                // ownedCounts[0] is both the number owned and the next free slot, so the purchase
                // is refused at 10. The price test uses <=, so exactly enough money buys: 500
                // money for a 500 price leaves 0.
                if (this.game.ownedCounts[this.category] < 10) {
                    if (Integer.parseInt(this.game.rodTable[this.itemIndex][2]) <= this.game.money) {
                        // The new rod goes in at the old count before the increment, which keeps
                        // owned slots packed from 0 to count - 1 as sell() expects.
                        this.game.rodIndexes[this.game.ownedCounts[this.category]] = this.itemIndex;
                        this.game.ownedCounts[this.category]++;
                        this.game.money -= Integer.parseInt(this.game.rodTable[this.itemIndex][2]);
                        this.itemBought = true;
                        return;
                    }
                    this.notEnoughMoney = true;
                    return;
                }
                this.noSpace = true;
                return;
            case 1:
                if (this.game.ownedCounts[this.category] < 10) {
                    // Reels follow the same slot and price rules as rods, with the price in column
                    // 2.
                    if (Integer.parseInt(this.game.reelTable[this.itemIndex][2]) <= this.game.money) {
                        this.game.reelIndexes[this.game.ownedCounts[this.category]] = this.itemIndex;
                        this.game.ownedCounts[this.category]++;
                        this.game.money -= Integer.parseInt(this.game.reelTable[this.itemIndex][2]);
                        this.itemBought = true;
                        return;
                    }
                    this.notEnoughMoney = true;
                    return;
                }
                this.noSpace = true;
                return;
            case 2:
                if (this.game.ownedCounts[this.category] < 10) {
                    // Line prices are in column 1, not column 2 as for rods and reels.
                    if (Integer.parseInt(this.game.lineTable[this.itemIndex][1]) <= this.game.money) {
                        this.game.lineOwned[this.game.ownedCounts[this.category]][0] = this.itemIndex;
                        // An owned line starts with the full table length in column 1. That
                        // remaining length drives its resale price.
                        this.game.lineOwned[this.game.ownedCounts[this.category]][1] = Integer.parseInt(this.game.lineTable[this.itemIndex][2]);
                        this.game.ownedCounts[this.category]++;
                        this.game.money -= Integer.parseInt(this.game.lineTable[this.itemIndex][1]);
                        this.itemBought = true;
                        return;
                    }
                    this.notEnoughMoney = true;
                    return;
                }
                this.noSpace = true;
                return;
            case 3:
                if (this.game.ownedCounts[this.category] < 10) {
                    // Hook prices are in column 1.
                    if (Integer.parseInt(this.game.hookTable[this.itemIndex][1]) <= this.game.money) {
                        this.game.hookOwned[this.game.ownedCounts[this.category]][0] = this.itemIndex;
                        // A hook starts with the table's dn from column 3 as its remaining amount.
                        this.game.hookOwned[this.game.ownedCounts[this.category]][1] = Integer.parseInt(this.game.hookTable[this.itemIndex][3]);
                        this.game.ownedCounts[this.category]++;
                        this.game.money -= Integer.parseInt(this.game.hookTable[this.itemIndex][1]);
                        this.itemBought = true;
                        return;
                    }
                    this.notEnoughMoney = true;
                    return;
                }
                this.noSpace = true;
                return;
            case 4:
                // The slot check runs before the stack search, so at 19 bait slots even a purchase
                // that would stack is refused.
                if (this.game.ownedCounts[this.category] <= 18) {
                    if (Integer.parseInt(this.game.baitTable[this.itemIndex][2]) <= this.game.money) {
                        // foundIndex starts at 0, but it only matters once the loop below has run,
                        // which happens only when at least one bait is owned.
                        int existingIndex = 0;
                        int foundIndex = 0;
                        // Buying a bait already owned adds to that stack instead of taking a new slot
                        if (this.game.ownedCounts[4] != 0) {
                            // Each non-matching slot sets foundIndex to -1 and a match sets it to
                            // that slot and stops the loop, so it ends at 0 or more only on a
                            // match. Example: owned rows [3, 5] and buying row 5 give -1 at slot
                            // 0, then 1 at slot 1, so slot 1 grows.
                            for (existingIndex = 0; existingIndex < this.game.ownedCounts[4]; existingIndex++) {
                                if (this.game.baitOwned[existingIndex][0] == this.itemIndex) {
                                    foundIndex = existingIndex;
                                    break;
                                }
                                foundIndex = -1;
                            }
                            if (foundIndex >= 0) {
                                // Stacking adds one pack amount from column 1 to the slot and
                                // charges the column 2 price; ownedCounts[4] does not change.
                                this.game.baitOwned[foundIndex][1] += Integer.parseInt(this.game.baitTable[this.itemIndex][1]);
                                this.game.money -= Integer.parseInt(this.game.baitTable[this.itemIndex][2]);
                                this.itemBought = true;
                                return;
                            }
                        }
                        // A bait not yet owned takes the next free slot with one pack amount, and
                        // the count goes up.
                        this.game.baitOwned[this.game.ownedCounts[4]][0] = this.itemIndex;
                        this.game.baitOwned[this.game.ownedCounts[4]][1] = Integer.parseInt(this.game.baitTable[this.itemIndex][1]);
                        this.game.ownedCounts[4]++;
                        this.game.money -= Integer.parseInt(this.game.baitTable[this.itemIndex][2]);
                        this.itemBought = true;
                        return;
                    }
                    this.notEnoughMoney = true;
                    return;
                }
                this.noSpace = true;
                return;
            case 5:
                // The license costs a fixed 3000; buying it again sets licenseDays back to 5
                // instead of adding to the days left.
                if (this.game.money >= 3000) {
                    this.game.licensed = true;
                    this.game.licenseDays = 5;
                    this.game.money -= 3000;
                    this.itemBought = true;
                    return;
                }
                this.notEnoughMoney = true;
                return;
            // Any other category changes nothing and sets no message flag.
            default:
                return;
        }
    }

    /**
     * Credits the resale price of the selected owned item, removes its slot by moving each later
     * slot down one, lowers the category count, and then moves the cursor to a neighbouring owned
     * item. keyPressed() calls it only when the current category owns something.
     */
    private void sell() {
        // Items sell back for half their price, scaled by the remaining length or amount
        switch (this.category) {
            case 0:
                // rodResale() gives the same amount that paint() shows for this rod.
                this.game.money += rodResale(this.game.rodIndexes[this.itemIndex - 1]);
                // Slots from the sold one onward take the value of the slot after them. Example:
                // count 3, selling itemIndex 2: i = 1 copies slot 2 into 1, i = 2 copies slot 3
                // into 2, and the count becomes 2.
                for (int i = this.itemIndex - 1; i < this.game.ownedCounts[0]; i++) {
                    this.game.rodIndexes[i] = this.game.rodIndexes[i + 1];
                    // equippedIndex is compared with the 1-based position being sold and set to 0
                    // when they match. sold is set inside the loop, so it turns true whenever the
                    // loop body runs, which it does whenever itemIndex is within the owned count.
                    if (this.game.equippedIndex[this.category] == this.itemIndex) {
                        this.game.equippedIndex[this.category] = 0;
                    }
                    this.sold = true;
                }
                this.game.ownedCounts[0]--;
                break;
            case 1:
                // Reels resell at half the table price with integer division, the same value
                // paint() shows.
                this.game.money += Integer.parseInt(this.game.reelTable[this.game.reelIndexes[this.itemIndex - 1]][2]) / 2;
                for (int i = this.itemIndex - 1; i < this.game.ownedCounts[1]; i++) {
                    this.game.reelIndexes[i] = this.game.reelIndexes[i + 1];
                    if (this.game.equippedIndex[this.category] == this.itemIndex) {
                        this.game.equippedIndex[this.category] = 0;
                    }
                    this.sold = true;
                }
                this.game.ownedCounts[1]--;
                break;
            case 2:
                // Same remaining-length formula and order of operations as in paint(), so the
                // credited amount matches the shown price.
                this.game.money += (this.game.lineOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex - 1][0]][2]) * Integer.parseInt(this.game.lineTable[this.game.lineOwned[this.itemIndex - 1][0]][1]) / 200;
                for (int i = this.itemIndex - 1; i < this.game.ownedCounts[2]; i++) {
                    // Both the table row and the remaining length move together so each slot keeps
                    // its own length.
                    this.game.lineOwned[i][0] = this.game.lineOwned[i + 1][0];
                    this.game.lineOwned[i][1] = this.game.lineOwned[i + 1][1];
                    if (this.game.equippedIndex[this.category] == this.itemIndex) {
                        this.game.equippedIndex[this.category] = 0;
                    }
                    this.sold = true;
                }
                this.game.ownedCounts[2]--;
                break;
            case 3:
                // Hooks use column 3 as the full dn and column 1 as the price, as in paint().
                this.game.money += (this.game.hookOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.hookTable[this.game.hookOwned[this.itemIndex - 1][0]][3]) * Integer.parseInt(this.game.hookTable[this.game.hookOwned[this.itemIndex - 1][0]][1]) / 200;
                for (int i = this.itemIndex - 1; i < this.game.ownedCounts[3]; i++) {
                    this.game.hookOwned[i][0] = this.game.hookOwned[i + 1][0];
                    this.game.hookOwned[i][1] = this.game.hookOwned[i + 1][1];
                    if (this.game.equippedIndex[this.category] == this.itemIndex) {
                        this.game.equippedIndex[this.category] = 0;
                    }
                    this.sold = true;
                }
                this.game.ownedCounts[3]--;
                break;
            case 4:
                // Baits use column 1 as the full amount and column 2 as the price, as in paint().
                this.game.money += (this.game.baitOwned[this.itemIndex - 1][1] * 100) / Integer.parseInt(this.game.baitTable[this.game.baitOwned[this.itemIndex - 1][0]][1]) * Integer.parseInt(this.game.baitTable[this.game.baitOwned[this.itemIndex - 1][0]][2]) / 200;
                for (int i = this.itemIndex - 1; i < this.game.ownedCounts[4]; i++) {
                    this.game.baitOwned[i][0] = this.game.baitOwned[i + 1][0];
                    this.game.baitOwned[i][1] = this.game.baitOwned[i + 1][1];
                    if (this.game.equippedIndex[this.category] == this.itemIndex) {
                        this.game.equippedIndex[this.category] = 0;
                    }
                    this.sold = true;
                }
                this.game.ownedCounts[4]--;
                break;
        }
        // One fewer item exists, so the global position moves back by one unless it is already 0.
        if (this.sellIndex > 0) {
            this.sellIndex--;
        }
        // The cursor steps back within the category when possible. Otherwise, if earlier items
        // remain overall, it moves to the last item of the nearest lower non-empty category; if
        // not, it goes to the first non-empty category at item 1.
        if (this.itemIndex > 1) {
            this.itemIndex--;
        } else if (this.sellIndex > 0) {
            // The search starts at the category before the current one and goes down to 0.
            for (int i = this.category - 1; i >= 0; i--) {
                if (this.game.ownedCounts[i] > 0) {
                    this.category = i;
                    break;
                }
            }
            // The cursor lands on the last owned item of the category found. If no lower category
            // owns anything, category stays as it is and itemIndex becomes its new count.
            this.itemIndex = this.game.ownedCounts[this.category];
        } else {
            // Returns 0 when nothing at all is owned, so the cursor then rests on rods at item 1.
            this.category = findFirstNonEmptyCategory();
            this.itemIndex = 1;
        }
    }

    /**
     * What rod row sells back for: 1 for entries 23 and 24, whatever their listed price,
     * else half the table price.
     */
    private int rodResale(int row) {
        return row == 23 || row == 24 ? 1 : Integer.parseInt(this.game.rodTable[row][2]) / 2;
    }

    /**
     * Returns the lowest category from 0 to 4 that owns at least one item, but only while selling
     * is true; outside sell mode, or when nothing is owned, it returns 0. Example: counts {0, 0,
     * 2, 1, 0} give 2.
     */
    private int findFirstNonEmptyCategory() {
        int firstNonEmptyCategory = 0;
        for (int i = 0; i < 5; i++) {
            if (this.selling && this.game.ownedCounts[i] > 0) {
                firstNonEmptyCategory = i;
                break;
            }
        }
        return firstNonEmptyCategory;
    }

    /**
     * Finds the nearest category above the current one (up false) or below it (up true) that owns
     * items, returning 0 when there is none. The downward search also resets itemIndex to 1 when
     * it finds a match.
     */
    private int findAdjacentCategory(boolean up) {
        int adjacentCategory = 0;
        if (!up && this.category < 5) {
            for (int i = this.category; i < 5; i++) {
                // The loop runs up to i = 4, where i + 1 = 5 may lie past the end of ownedCounts;
                // the catch then ends that step with no match, and the method returns 0.
                try {
                    if (this.game.ownedCounts[i + 1] > 0) {
                        this.itemIndex = 1;
                        adjacentCategory = i + 1;
                        break;
                    }
                } catch (ArrayIndexOutOfBoundsException exception) {
                }
            }
        }
        // The upward search returns at the first hit. Example: current 3 with counts {2, 0, 0,
        // ...} checks 2, then 1, then 0, and returns 0.
        if (up && this.category > 0) {
            for (int i = this.category; i > 0; i--) {
                if (this.game.ownedCounts[i - 1] > 0) {
                    adjacentCategory = i - 1;
                    return adjacentCategory;
                }
            }
        }
        return adjacentCategory;
    }

    /**
     * Returns the total owned in categories 0 to 4 minus one, which is the highest valid
     * sellIndex, or 0 when nothing is owned. For example, 2 rods and 1 reel give 2.
     */
    private int countOwned() {
        int owned = 0;
        for (int i = 0; i <= 4; i++) {
            owned += this.game.ownedCounts[i];
        }
        // Subtracting one turns the total into a 0-based last position; the check keeps an empty
        // inventory at 0 instead of -1.
        if (owned > 0) {
            owned--;
        }
        return owned;
    }

    public final void keyPressed(int keyCode) {
        // All input is ignored while the game reports a transition; the check is repeated inside,
        // but it is already known to be false there.
        if (!this.game.transitioning) {
            // keyCode is turned into a game action and compared with the game's keyActions
            // entries, so the shop follows whatever mapping the game sets.
            int key = getGameAction(keyCode);
            if (!this.selling && !this.game.transitioning) {
                // keyActions[1] moves forward a row until maxCounts for the category; the license
                // category has no rows to move through.
                if (key == this.game.keyActions[1] && this.category < 5 && this.itemIndex < this.game.maxCounts[this.category]) {
                    this.itemIndex++;
                }
                if (key == this.game.keyActions[0] && this.category < 5 && this.itemIndex > 1) {
                    this.itemIndex--;
                }
                // keyActions[2] moves to the next category, and from category 5 it enters sell
                // mode instead. The ifs run in order, so once selling is true the second one is
                // skipped. Example: from 5 with only lines owned, the mode switches and category
                // becomes 2.
                if (key == this.game.keyActions[2]) {
                    if (this.category == 5) {
                        this.category = 0;
                        // selling must be true before findFirstNonEmptyCategory() runs, since it
                        // returns 0 in buy mode; the 0 set just above is replaced by the result.
                        this.selling = true;
                        this.category = findFirstNonEmptyCategory();
                        this.itemIndex = 1;
                    }
                    if (this.category < 5 && !this.selling) {
                        this.category++;
                        this.itemIndex = 1;
                    }
                }
                // keyActions[3] goes back a category and restarts at row 1.
                if (key == this.game.keyActions[3] && this.category > 0) {
                    this.category--;
                    this.itemIndex = 1;
                }
                if (key == this.game.keyActions[4]) {
                    buy();
                }
            } else {
                // In sell mode keyActions[3] returns to buy mode on the license category with both
                // cursors reset.
                if (key == this.game.keyActions[3]) {
                    this.category = 5;
                    this.itemIndex = 1;
                    this.sellIndex = 0;
                    this.selling = false;
                }
                // Forward moves are bounded by the global count. Inside a category itemIndex steps
                // on; at its last item the cursor jumps to item 1 of the next non-empty category.
                // Example: 2 rods and 1 reel, at rod 2 with sellIndex 1: sellIndex becomes 2 and
                // the cursor moves to reel 1.
                if (key == this.game.keyActions[1] && this.sellIndex < countOwned()) {
                    this.sellIndex++;
                    if (this.itemIndex < this.game.ownedCounts[this.category]) {
                        this.itemIndex++;
                    } else if (this.category < 5) {
                        this.category = findAdjacentCategory(false);
                        this.itemIndex = 1;
                    }
                }
                // Backward moves mirror this: at item 1 the cursor jumps to the previous non-empty
                // category and lands on its last item.
                if (key == this.game.keyActions[0] && this.sellIndex > 0) {
                    this.sellIndex--;
                    if (this.itemIndex > 1) {
                        this.itemIndex--;
                    } else {
                        this.category = findAdjacentCategory(true);
                        this.itemIndex = this.game.ownedCounts[this.category];
                    }
                }
                // The sale runs only when the current category owns something, so sell() never
                // reads an empty slot list.
                if (key == this.game.keyActions[4] && this.game.ownedCounts[this.category] > 0) {
                    sell();
                }
            }
            // keyActions[5] works in both modes; it only sets loading here, and the menu change
            // happens in keyReleased().
            if (key == this.game.keyActions[5]) {
                this.loading = true;
            }
            // Every handled key repaints, which is what shows and then clears the one-shot message
            // flags.
            repaint();
        }
    }

    /**
     * Acts only once loading has been set. It resets category and itemIndex to the buy-mode start
     * and calls Change_menu(6, 2) on the game, leaving selling, sellIndex and loading as they are.
     */
    public final void keyReleased(int keyCode) {
        if (this.loading) {
            this.category = 0;
            this.itemIndex = 1;
            this.game.Change_menu(6, 2);
        }
    }
}
