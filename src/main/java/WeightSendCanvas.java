/*
 * Shows the player's stored catch records one at a time, with their combined weight, plus buttons
 * to submit the current record, act on a light record, or leave. On every repaint, paint
 * recomputes the total and the button count from app.recordCount and the current weight.
 * keyPressed moves through records and buttons and runs the chosen action. Submitting runs
 * sendRecord on a new thread; it builds an encoded query string and passes it to app.run_get. The
 * dialogs then follow app.sendFinished and app.sendResult, and any key press while a dialog is up
 * closes it.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WeightSendCanvas extends Canvas {

    private RR app;
    public int selectedButton = 0;   // hozirgi fokusdagi tugma indexi
    /**
     * Holds the highest valid value of selectedButton rather than a count, so 2 means three
     * buttons, indices 0 to 2.
     */
    public int buttonCount = 0;      // fokusni yurgizish limiti
    public int currentIndex = 0;     // hozirgi tanlangan baliq indexi
    /**
     * shiftTable supplies the per-request character offset, and permutation maps a digit 0-9 to
     * another digit, each appearing exactly once.
     */
    public int[] shiftTable = {17, 11, 13, 20, 16, 21, 19, 14, 18, 15};
    public int[] permutation = {5, 1, 9, 2, 8, 7, 4, 6, 0, 3};
    public boolean showDeliveredDialog = false; // bildirgi oynasi
    public boolean extraActionsVisible = false; // extra menu visibility
    /**
     * Set once the worker thread is started; while it is true, keys only close dialogs.
     */
    public boolean sending = false;
    public boolean showDeadDialog = false;
    /**
     * Set by the exit button; paint then covers everything, and the next key release leaves this
     * screen.
     */
    public boolean loading = false;
    public boolean showSendingDialog = false;
    public String totalWeightText = "";
    public Random random = new Random();

    public WeightSendCanvas(RR app) {
        this.app = app;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        updateTotalWeight();

        // A current record under 100 g gets a third, middle button; a heavier record or an empty
        // list leaves two buttons, indices 0 and 1.
        if (app.recordCount != 0) {
            if (Integer.parseInt(app.weights[currentIndex]) < 100) {
                extraActionsVisible = true;
                buttonCount = 2;
            } else {
                extraActionsVisible = false;
                buttonCount = 1;
            }
        } else {
            extraActionsVisible = false;
            buttonCount = 1;
        }
        // tugmalar kamaysa, fokus oxirgi tugmaga o'tadi
        if (selectedButton > buttonCount) {
            selectedButton = buttonCount;
        }

        // qora fon
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

        // font turi
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        // fon
        g.setColor(132, 150, 84);
        // The 240x240 layout is shifted by app.offsetX and app.offsetY so it sits inside a larger
        // screen.
        g.fillRect(0 + app.offsetX, 0 + app.offsetY, 240, 240);
        g.setColor(255, 255, 255);
        g.fillRoundRect(4 + app.offsetX, 4 + app.offsetY, 232, 150, 5, 5);
        g.fillRoundRect(4 + app.offsetX, 158 + app.offsetY, 232, 45, 5, 5);

        g.setColor(0, 205, 0);


        // All labels are drawn in green first; the focused one is then drawn again in blue on top
        // of it.
        g.drawString("Jo'natish", 10 + app.offsetX, 210 + app.offsetY, Graphics.TOP | Graphics.LEFT);
        g.drawString("rekord", 10 + app.offsetX, 220 + app.offsetY, Graphics.TOP | Graphics.LEFT);

        g.drawString("Chiqish", 230 + app.offsetX, 215 + app.offsetY, Graphics.TOP | Graphics.RIGHT);



        if (extraActionsVisible) {
            g.drawString("bajarish", 120 + app.offsetX, 210 + app.offsetY, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Jivtsa", 120 + app.offsetX, 220 + app.offsetY, Graphics.TOP | Graphics.HCENTER);

            // hozirgi tanlangan tugma rangi
            switch (selectedButton) {

                case 0:
                    g.setColor(0, 0, 250);
                    g.drawString("Jo'natish", 10 + app.offsetX, 210 + app.offsetY, Graphics.TOP | Graphics.LEFT);
                    g.drawString("rekord", 10 + app.offsetX, 220 + app.offsetY, Graphics.TOP | Graphics.LEFT);
                    break;

                case 1:
                    g.setColor(0, 0, 250);
                    g.drawString("bajarish", 120 + app.offsetX, 210 + app.offsetY, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Jivtsa", 120 + app.offsetX, 220 + app.offsetY, Graphics.TOP | Graphics.HCENTER);
                    break;

                // In the three-button layout, exit is index 2; in the two-button layout below, it
                // is index 1.
                case 2:
                    g.setColor(0, 0, 250);
                    g.drawString("Chiqish", 230 + app.offsetX, 215 + app.offsetY, Graphics.TOP | Graphics.RIGHT);
                    break;

            }
        } else {

            // hozirgi tanlangan tugma rangi
            switch (selectedButton) {

                case 0:
                    g.setColor(0, 0, 250);
                    g.drawString("Jo'natish", 10 + app.offsetX, 210 + app.offsetY, Graphics.TOP | Graphics.LEFT);
                    g.drawString("rekord", 10 + app.offsetX, 220 + app.offsetY, Graphics.TOP | Graphics.LEFT);
                    break;

                case 1:
                    g.setColor(0, 0, 250);
                    g.drawString("Chiqish", 230 + app.offsetX, 215 + app.offsetY, Graphics.TOP | Graphics.RIGHT);
                    break;

            }

        }

        // jevitslar
        g.setColor(0x000000);
        // The bracketed clause needs recordCount to be 0, which the second clause excludes, so the
        // record is drawn whenever at least one exists.
        if (!(app.recordCount == 0 & currentIndex >= app.recordCount & showDeliveredDialog) && app.recordCount != 0) {
            // recordFish[i][0] is the fish type index into fishImages and fishNames; anchor 3
            // centres the image both ways, and 17 is TOP|HCENTER.
            g.drawImage(app.fishImages[app.recordFish[currentIndex][0]], 120 + app.offsetX, 85 + app.offsetY, 3);
            g.drawString(app.fishNames[app.recordFish[currentIndex][0]] + " " + app.gr_to_kg(Integer.parseInt(app.weights[currentIndex])), 120 + app.offsetX, 170 + app.offsetY, 17);

            // strelkalar
            if (app.recordCount > 1) {
                if (currentIndex < app.recordCount - 1) {
                    g.drawImage(app.icons[9], 120 + app.offsetX, 120 + app.offsetY, 17);
                }
                if (currentIndex > 0) {
                    g.drawImage(app.icons[8], 119 + app.offsetX, 35 + app.offsetY, 17);
                }
            }
        }

        // umumiy vazn
        if (app.recordCount != 0) {
            g.drawString("Umumiy vazni: " + totalWeightText, 120 + app.offsetX, 15 + app.offsetY, 17);
        }

        // jevits bajarildi dialog
        if (showDeliveredDialog) {

            g.setColor(255, 255, 255);
            g.fillRect(8 + app.offsetX, 8 + app.offsetY, 224, 146);
            g.fillRect(8 + app.offsetX, 164 + app.offsetY, 224, 37);
            // chegara
            g.setColor(129, 150, 85);
            g.drawRect(8 + app.offsetX, 8 + app.offsetY, 224, 138);
            // matn
            g.setColor(0x000000);
            g.drawString("Jevets", 120 + app.offsetX, 60 + app.offsetY, 17);
            g.drawString("bajarildi", 120 + app.offsetX, 80 + app.offsetY, 17);


        }

        if (showDeadDialog) {

            g.setColor(255, 255, 255);
            g.fillRect(8 + app.offsetX, 8 + app.offsetY, 224, 146);
            g.fillRect(8 + app.offsetX, 164 + app.offsetY, 224, 37);
            // chegara
            g.setColor(129, 150, 85);
            g.drawRect(8 + app.offsetX, 8 + app.offsetY, 224, 138);
            // matn
            g.setColor(0x000000);
            g.drawString("o'ldi", 120 + app.offsetX, 60 + app.offsetY, 17);


        }

        if (sending) {
            if (showSendingDialog) {
                g.setColor(255, 255, 255);
                g.fillRect(8 + app.offsetX, 8 + app.offsetY, 224, 146);
                g.fillRect(8 + app.offsetX, 164 + app.offsetY, 224, 37);
                // chegara
                g.setColor(129, 150, 85);
                g.drawRect(8 + app.offsetX, 8 + app.offsetY, 224, 138);
                // matn
                g.setColor(0x000000);
                g.drawString("Jo'natilyapti...", 120 + app.offsetX, 60 + app.offsetY, 17);
            }

            // sendResult must hold a number: 1 shows success, and any other value is shown in
            // brackets as the failure code.
            if (app.sendFinished) {
                if (Integer.parseInt(app.sendResult) == 1) {
                    g.setColor(255, 255, 255);
                    g.fillRect(8 + app.offsetX, 8 + app.offsetY, 224, 146);
                    g.fillRect(8 + app.offsetX, 164 + app.offsetY, 224, 37);
                    // chegara
                    g.setColor(129, 150, 85);
                    g.drawRect(8 + app.offsetX, 8 + app.offsetY, 224, 138);
                    // matn
                    g.setColor(0x000000);
                    g.drawString("rekord", 120 + app.offsetX, 60 + app.offsetY, 17);
                    g.drawString("Jo'natildi", 120 + app.offsetX, 80 + app.offsetY, 17);
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(8 + app.offsetX, 8 + app.offsetY, 224, 146);
                    g.fillRect(8 + app.offsetX, 164 + app.offsetY, 224, 37);
                    // chegara
                    g.setColor(129, 150, 85);
                    g.drawRect(8 + app.offsetX, 8 + app.offsetY, 224, 138);
                    // matn
                    g.setColor(0x000000);
                    g.drawString("rekord", 120 + app.offsetX, 60 + app.offsetY, 17);
                    g.drawString("Jo'natilmadi (" + app.sendResult + ")", 120 + app.offsetX, 80 + app.offsetY, 17);
                }
            }
        }

        // Painted last, so the loading screen hides everything else, using the full clip instead
        // of the 240x240 area.
        if (loading) {
            g.setColor(0x000000);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(0xFFFFFF);
            g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Sums the weights of all records; below 1000 the sum is shown in grams, otherwise divided
     * down to whole kilograms, e.g. 2750 becomes "2 kg". With no records the previous text stays,
     * but paint does not show it then.
     */
    private void updateTotalWeight() {
        int total = 0;
        if (app.recordCount != 0) {
            for (int i = 0; i < app.recordCount; i++) {
                total += Integer.parseInt(app.weights[i]);
            }


            if (total < 1000) {
                totalWeightText = Integer.toString(total) + " gr";
            } else {
                totalWeightText = Integer.toString(total / 1000) + " kg";
            }

        }

    }

    /**
     * Only a record under 100 g is removed. Each removal adds one unit of item 18 to
     * app.baitOwned, either by raising the count of an existing row or by appending a row at
     * ownedCounts[4]. The later records then shift down one place.
     */
    private void removeCurrentRecord() {

        int i = 0;
        int n = 0;

        if (Integer.parseInt(app.weights[currentIndex]) < 100) {
            showDeliveredDialog = true;
            // itemlarni to'plash
            if (app.ownedCounts[4] != 0) {
                // After the loop, n is the index of the first row holding item 18, or -1 if no row
                // holds it.
                for (int z = 0; z < app.ownedCounts[4]; z++) {
                    if (app.baitOwned[z][0] == 18) {
                        n = z;
                        break;
                    } else {
                        n = -1;
                    }
                }

                if (n >= 0) {
                    app.baitOwned[n][1]++;
                } else {
                    app.baitOwned[app.ownedCounts[4]][0] = 18;
                    app.baitOwned[app.ownedCounts[4]][1] = 1;
                    app.ownedCounts[4]++;
                }
            } else {
                app.baitOwned[app.ownedCounts[4]][0] = 18;
                app.baitOwned[app.ownedCounts[4]][1] = 1;
                app.ownedCounts[4]++;
            }

            // The shift reads index i+1 up to recordCount, so weights, recordFish and recordCodes
            // need a slot one past the last record.
            for (i = currentIndex; i < app.recordCount; i++) {
                app.weights[i] = app.weights[i + 1];
                app.recordFish[i][0] = app.recordFish[i + 1][0];
                app.recordCodes[i] = app.recordCodes[i + 1];
            }
            app.recordCount--;
            // Stepping back keeps currentIndex inside the shorter list; at index 0 the next record
            // slides into place instead.
            if (currentIndex > 0) {
                currentIndex--;
            }

        }
    }

    /**
     * Returns a value from min to max-1, e.g. (1, 3) gives 1 or 2 and (0, 9) gives 0 to 8.
     */
    private int randomBetween(int min, int max) {
        if (max <= min) {
            return min;
        }
        return Math.abs(random.nextInt()) % (max - min) + min;
    }

    /**
     * Every encoded character is shifted by the same offset, shiftTable[permutation[index1]], plus
     * a constant. For example, index1 0 selects permutation 5 and shiftTable 21, so 'A' (65)
     * becomes 65+21+40 = 126. The parameters are v from the device name, v1 and v2 from the fish's
     * two codes, n, p, b from the record code, and i from the digit payload.
     */
    public final void sendRecord() {
        // kalit indeksi har safar tasodifiy tanlanadi
        int index1 = randomBetween(0, 9);
        String fishName = "";

        // deviceName must have at least three characters, or substring throws.
        fishName = fishName + app.deviceName.substring(0, 3);

        String appendFishName = "";
        for (int i = 0; i < fishName.length(); i++) {
            char shifted = (char) (fishName.charAt(i) + shiftTable[permutation[index1]]);
            char encoded = (char) (shifted + '(');
            appendFishName = appendFishName + encoded;
        }

        // Turns the key index into a letter, e.g. 0 is '0' (48) plus 55, which is 103 ('g');
        // indices 0 to 8 give 'g' to 'o'.
        char varIndex = (char) (Integer.toString(index1).charAt(0) + 55);

        String url1 = "";
        url1 = url1 + varIndex + appendFishName;
        url1 = "v=" + url1;

        String encodedCode = "";
        for (int i = 0; i < app.recordCodes[currentIndex].length(); i++) {
            char encoded = (char) ((char) (app.recordCodes[currentIndex].charAt(i) + shiftTable[permutation[index1]]) + '(');
            encodedCode = encodedCode + encoded;
        }

        String url2 = "";
        url2 = "b=" + encodedCode;

        String encodedCode1 = "";
        // Each code is parsed as an integer and a fixed offset is added before its decimal digits
        // are encoded.
        String code1 = String.valueOf(Integer.parseInt(app.codes[app.recordFish[currentIndex][0]][0]) + 0x141);
        for (int i = 0; i < code1.length(); i++) {
            char encoded = (char) ((char) (code1.charAt(i) + shiftTable[permutation[index1]]) + '(');
            encodedCode1 = encodedCode1 + encoded;
        }

        String url3 = "";
        url3 = "v1=" + encodedCode1;

        String encodedCode2 = "";
        String code2 = String.valueOf(Integer.parseInt(app.codes[app.recordFish[currentIndex][0]][1]) + 0x911);
        for (int i = 0; i < code2.length(); i++) {
            char encoded = (char) ((char) (code2.charAt(i) + shiftTable[permutation[index1]]) + '(');
            encodedCode2 = encodedCode2 + encoded;
        }

        String url4 = "";
        url4 = "v2=" + encodedCode2;

        String idPart = "";

        // i comes last because its encoded payload is appended after this prefix; the player name
        // goes through app.httpEncode, while pin is inserted as is.
        String url0 = "?" + url1 + "&" + url3 + "&" + url4 + "&n=" + app.httpEncode(app.playerName) + "&p=" + app.pin + "&" + url2 + "&i=";

        // i= : kalit indeksi va baliq kodi raqamlari tasodifiy raqamlar orasiga joylanadi
        int chr = app.recordFish[currentIndex][0] + shiftTable[index1];
        int rand1 = randomBetween(1, 3);
        int rand2 = randomBetween(1, 3);
        int rand3 = randomBetween(1, 3);

        // Each group is a position digit followed by three digits, with the real digit placed at
        // that position among random fillers, e.g. rand1 2, fillers 4 and 7, index1 3 give "2437".
        idPart = idPart + Integer.toString(rand1);

        switch (rand1) {
            case 1:
                idPart = idPart + index1 + randomBetween(0, 9) + randomBetween(0, 9);
                break;
            case 2:
                idPart = idPart + randomBetween(0, 9) + index1 + randomBetween(0, 9);
                break;
            case 3:
                idPart = idPart + (randomBetween(0, 9) + randomBetween(0, 9)) + index1;
                break;
            default:
                break;
        }


        idPart = idPart + rand2;
        switch (rand2) {
            case 1:
                idPart = idPart + Integer.toString(chr).charAt(0) + randomBetween(0, 9) + randomBetween(0, 9);
                break;
            case 2:
                idPart = idPart + (randomBetween(0, 9)) + Integer.toString(chr).charAt(0) + randomBetween(0, 9);
                break;
            case 3:
                idPart = idPart + randomBetween(0, 9) + randomBetween(0, 9) + Integer.toString(chr).charAt(0);
                break;
            default:
                break;
        }

        idPart = idPart + rand3;

        switch (rand3) {
            case 1:
                idPart = idPart + Integer.toString(chr).charAt(1) + randomBetween(0, 9) + randomBetween(0, 9);
                break;
            case 2:
                idPart = idPart + randomBetween(0, 9) + Integer.toString(chr).charAt(1) + randomBetween(0, 9);
                break;
            case 3:
                idPart = idPart + (randomBetween(0, 9)) + randomBetween(0, 9) + Integer.toString(chr).charAt(1);
                break;
            default:
                break;
        }


        // vazn raqamlari almashtirish jadvali orqali qo'shiladi
        for (int i = 0; i < app.weights[currentIndex].length(); i++) {
            // Each weight digit is swapped through permutation, e.g. weight "120" becomes "195".
            idPart = idPart + permutation[Integer.parseInt(String.valueOf(app.weights[currentIndex].charAt(i)))];
        }

        String encodedString = "";
        for (int i = 0; i < idPart.length(); i++) {
            // This pass adds '-' as the constant instead of the '(' used in the other fields.
            char encoded = (char) ((char) (idPart.charAt(i) + shiftTable[permutation[index1]]) + '-');
            encodedString = encodedString + encoded;
        }

        url0 = url0 + encodedString;

        // run_get receives only the query string starting with '?', and the repaint shows the
        // sending dialog.
        app.run_get(url0);
        repaint();
    }

    public final void keyPressed(int keyCode) {

        // While app.transitioning is set, every key is ignored, although the canvas still
        // repaints.
        if (!app.transitioning) {
            int gameAction = getGameAction(keyCode);

            // With any dialog open, a key only closes it; clearing sending also removes the result
            // dialog.
            if (!showDeliveredDialog && !sending && !showDeadDialog) {
                // The bindings follow KeyBindingCanvas order: up, down, right, left, select.
                if (gameAction == app.keyActions[0]) { // Yuqoriga

                    if (currentIndex > 0) {
                        currentIndex--;
                    }

                }

                if (gameAction == app.keyActions[1]) { // Pastga

                    // With no records the limit is -1, so currentIndex stays at 0.
                    if (currentIndex < app.recordCount - 1) {
                        currentIndex++;
                    }

                }

                if (gameAction == app.keyActions[2]) { // O'ngga
                    if (selectedButton < buttonCount) {
                        selectedButton++;
                    }

                }

                if (gameAction == app.keyActions[3]) { // Chapga
                    if (selectedButton > 0) {
                        selectedButton--;
                    }

                }

                if (gameAction == app.keyActions[4]) { // Tanlash tugmasi
                    if (extraActionsVisible) { // yangi ko'rinishdagi menyu uchun
                        switch (selectedButton) {

                            case 0:

                                if (!sending) {
                                    // rekorddagi baliqni yuborish
                                    if (app.recordFish[currentIndex][1] == 1) {
                                        showSendingDialog = true;
                                        startSend();
                                    } else {
                                        showDeadDialog = true;
                                    }

                                }

                                break;
                            case 1:
                                if (app.recordCount != 0) {
                                    removeCurrentRecord();
                                }
                                break;

                            case 2:
                                // Exit does not leave at once: loading makes paint show the
                                // loading screen, and keyReleased does the menu switch.
                                loading = true;
                                break;

                            default:
                                break;
                        }
                    } else// oddiy menyu uchun
                    {
                        switch (selectedButton) {
                            case 0:


                                // The two-button layout can have no records, so sending is guarded
                                // here; the three-button layout always has a current record.
                                if (app.recordCount > 0) {
                                    // rekorddagi baliqni yuborish
                                    if (app.recordFish[currentIndex][1] == 1) {
                                        showSendingDialog = true;
                                        startSend();
                                    } else {
                                        showDeadDialog = true;
                                    }

                                }

                                break;
                            case 1:
                                loading = true;

                                break;

                            default:
                                break;
                        }
                    }

                }

            } else {

                showDeliveredDialog = false;
                sending = false;
                showDeadDialog = false;

            }


            //jonatish
            if (app.sendFinished) {
                app.sendFinished = false;
            }
        }


        repaint();

    }

    /**
     * Runs on the release of the key that set loading; it resets focus, record index and the
     * sending dialog before switching to menu 4.
     */
    public final void keyReleased(int keyCode) {
        if (loading) {
            selectedButton = 0;
            currentIndex = 0;
            showSendingDialog = false;
            app.Change_menu(4, 14);
        }

    }

    /**
     * The request runs off the event thread so painting and keys keep working; sending is set on
     * this thread right after the worker starts.
     */
    private void startSend() {

        new Thread(
                new Runnable() {
                    public void run() {
                        sendRecord();
                    }
                }).start();
        sending = true;

    }
}
