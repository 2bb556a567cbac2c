import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: holds the game's state, tables and pictures, keeps them in a record store and joins
 * the screens. Change_menu takes the screens by number: 1 fishing, 2 base, 3 fishing places, 4
 * keepnet, 5 my tackle, 6 shop, 7 personal records, 8 site records, 9 trip price, 10 PIN form,
 * 11 key setup, 12 name form, 13 settings, 14 main menu with its lock screen.
 */
public final class RR extends MIDlet {
    private Display display;
    private MenuCanvas menuCanvas;
    private FishingCanvas fishingCanvas;
    private FishSaleCanvas fishSaleCanvas;
    private MenuScreen menuScreen;
    private WeightSendCanvas weightSendCanvas;
    private FishSelectCanvas fishSelectCanvas;
    private ShopCanvas shopCanvas;
    private RecordsCanvas recordsCanvas;
    private RecordsScreen recordsScreen;
    private TripPriceCanvas tripPriceCanvas;
    private PinScreen pinScreen;
    private KeyBindingCanvas keyBindingCanvas;
    private NameInputForm nameInputForm;
    private SettingsScreen settingsScreen;
    private RecordStore store;

    public Timer timer;
    public int offsetX;
    public int offsetY;
    public boolean showLockScreen = true;
    public boolean lockEnabled;
    public int loadProgress;
    public String version;
    public boolean transitioning;
    public int returnIndex = 14;
    public boolean storageDisabled;
    public String recordName = "RR";
    public boolean canSubmitName;
    public String deviceName;
    public String sendResult = "0";
    public boolean sendFinished;

    /** The pictures, by the indexes the screens draw them at; the README lists their files. */
    public Image[] menuImages;
    public Image[] images;
    public Image[] icons;
    public Image[] score_pics;
    public Image[] digitImages;
    public Image[] fishImages;

    /** Tables: rows are 1-based and every cell is text; see loadTables. */
    public String[] categoryNames;
    public String[] fishNames;
    public String[][] rodTable;
    public String[][] reelTable;
    public String[][] lineTable;
    public String[][] hookTable;
    public String[][] baitTable;
    public String[][] codes;
    public int[] maxCounts;
    public int[][] priceTable;

    /** The game, as newGame starts it and Save_all keeps it. */
    public String playerName;
    public String pin;
    public int vibrationSetting;
    public int selectedMenuItem;
    /** Game actions of 0 up, 1 down, 2 right, 3 left, 4 select/cast, 5 back, 6 change bait. */
    public int[] keyActions;
    public int money;
    public int[] ownedCounts;
    /** Position + 1 of the selected item of categories 0 to 4, 0 for none. */
    public int[] equippedIndex;
    public int[] rodIndexes;
    public int[] reelIndexes;
    /** Rows of {table row, what is left}: metres of line, hooks, bait pieces. */
    public int[][] lineOwned;
    public int[][] hookOwned;
    public int[][] baitOwned;
    public boolean licensed;
    public int licenseDays;
    /** The keepnet: recordCount fish with their weights in grams, {kind, 1 while alive} and codes. */
    public int recordCount;
    public String[] weights;
    public int[][] recordFish;
    public String[] recordCodes;
    public int[] recordWeights;
    public int countOne;
    public int countTwo;
    public int[] savedCounts;
    public int tripState;
    public boolean awardedFirst;
    public boolean awardedSecond;
    public int[] achievements;
    public int[] upgradeLevels;

    protected void startApp() {
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        menuCanvas = new MenuCanvas(this);
        fishingCanvas = new FishingCanvas(this);
        fishSaleCanvas = new FishSaleCanvas(this);
        menuScreen = new MenuScreen(this);
        weightSendCanvas = new WeightSendCanvas(this);
        fishSelectCanvas = new FishSelectCanvas(this);
        shopCanvas = new ShopCanvas(this);
        recordsCanvas = new RecordsCanvas(this);
        recordsScreen = new RecordsScreen(this);
        tripPriceCanvas = new TripPriceCanvas(this);
        pinScreen = new PinScreen(this);
        keyBindingCanvas = new KeyBindingCanvas(this);
        nameInputForm = new NameInputForm(this);
        settingsScreen = new SettingsScreen(this);
        deviceName = System.getProperty("microedition.platform");
        menuImages = loadImages("menu", 0, 8);
        display.setCurrent(menuCanvas);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                load();
            }
        }, 0);
    }

    /** Loads the tables, the pictures and the saved game while the progress bar fills. */
    private void load() {
        loadTables();
        newGame();
        loadProgress = 20;
        menuCanvas.repaint();
        icons = loadImages("icon", 0, 10);
        score_pics = loadImages("records", 0, 1);
        loadProgress = 40;
        menuCanvas.repaint();
        digitImages = loadImages("digit", 8, 11);
        loadProgress = 60;
        menuCanvas.repaint();
        fishImages = loadImages("fish", 0, 24);
        loadProgress = 80;
        menuCanvas.repaint();
        loadGame();
        loadProgress = 100;
        version = getAppProperty("MIDlet-Version");
        lockEnabled = true;
        // Keys are bound in order, so an unbound last key means the first-start forms never ended.
        if (keyActions[6] == 0) {
            showLockScreen = false;
            Change_menu(14, 10);
        }
        menuCanvas.repaint();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (fishSaleCanvas.thread != null) {
            fishSaleCanvas.thread.interrupt();
        }
    }

    public void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** Pictures "/" + name + i + ".png" for i from first, at their index. */
    private Image[] loadImages(String name, int first, int count) {
        Image[] loaded = new Image[first + count];
        for (int i = first; i < first + count; i++) {
            try {
                loaded[i] = Image.createImage("/" + name + i + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }

    /** Leaves screen from for screen to: clears from's overlay and loads what to needs. */
    public void Change_menu(int from, int to) {
        transitioning = true;
        switch (from) {
        case 1:
            fishingCanvas.loading = false;
            break;
        case 2:
            fishSaleCanvas.loading = false;
            break;
        case 3:
            menuScreen.isLoading = false;
            break;
        case 4:
            weightSendCanvas.loading = false;
            break;
        case 5:
            fishSelectCanvas.loading = false;
            break;
        case 6:
            shopCanvas.loading = false;
            break;
        case 7:
            recordsCanvas.loading = false;
            break;
        case 8:
            recordsScreen.leaving = false;
            break;
        case 9:
            tripPriceCanvas.loading = false;
            break;
        case 14:
            menuCanvas.selectPending = false;
        }
        Displayable next = null;
        switch (to) {
        case 1:
            next = fishingCanvas;
            break;
        case 2:
            images = loadImages("base", 0, 7);
            fishSaleCanvas.startThread();
            next = fishSaleCanvas;
            break;
        case 3:
            menuImages = loadImages("map", 0, 2);
            next = menuScreen;
            break;
        case 4:
            next = weightSendCanvas;
            break;
        case 5:
            next = fishSelectCanvas;
            break;
        case 6:
            // the shop draws the tackle screen's icon strip
            images = icons;
            next = shopCanvas;
            break;
        case 7:
            next = recordsCanvas;
            break;
        case 8:
            recordsScreen.loadIfNeeded();
            next = recordsScreen;
            break;
        case 9:
            next = tripPriceCanvas;
            break;
        case 10:
            pinScreen.show();
            break;
        case 11:
            next = keyBindingCanvas;
            break;
        case 12:
            canSubmitName = true;
            nameInputForm.showNameForm();
            break;
        case 13:
            settingsScreen.show();
            break;
        case 14:
            menuImages = loadImages("menu", 0, 8);
            next = menuCanvas;
        }
        if (next != null) {
            display.setCurrent(next);
        }
        transitioning = false;
    }

    /** "750 gr" under a kilogram, else "2 kg 500 gr". */
    public String gr_to_kg(int grams) {
        if (grams < 1000) {
            return grams + " gr";
        }
        return grams / 1000 + " kg " + grams % 1000 + " gr";
    }

    /** Percent-encodes text for a query: its UTF-8 bytes but letters, digits and "-_.~". */
    public String httpEncode(String text) {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (IOException e) {
            bytes = text.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.~".indexOf(b) >= 0) {
                encoded.append((char) b);
            } else {
                percent(encoded, b);
            }
        }
        return encoded.toString();
    }

    private static void percent(StringBuffer text, int b) {
        text.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
    }

    /**
     * Sends a record: a GET of the records server's send script with query. The characters of the
     * query that a URL may not hold travel percent-encoded, as their byte. sendResult is the number
     * the server answers, or -1 when the connection fails or the answer is no number.
     */
    public void run_get(String query) {
        HttpConnection connection = null;
        InputStream stream = null;
        StringBuffer answer = new StringBuffer();
        StringBuffer url = new StringBuffer("http://records.example/RRMOBILE/recordsend_me.php");
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
                url.append(c);
            } else {
                percent(url, c & 0xFF);
            }
        }
        try {
            connection = (HttpConnection) Connector.open(url.toString());
            stream = connection.openInputStream();
            int read;
            while ((read = stream.read()) != -1) {
                answer.append((char) read);
            }
            sendResult = String.valueOf(Integer.parseInt(answer.toString().trim()));
        } catch (Exception e) {
            sendResult = "-1";
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
        sendFinished = true;
        weightSendCanvas.repaint();
    }

    /** Opens the record store name; a new one gets its records and the game as it is now. */
    public void Open_rec(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                for (int i = 0; i < 34; i++) {
                    store.addRecord(null, 0, 0);
                }
                writeAll();
            }
        } catch (RecordStoreException e) {
            storageDisabled = true;
            store = null;
        }
    }

    /** Writes text as record id of the store that Open_rec opened. */
    public void Save(int id, String text) {
        if (store != null) {
            try {
                byte[] bytes = text.getBytes("UTF-8");
                store.setRecord(id, bytes, 0, bytes.length);
            } catch (Exception e) {
                storageDisabled = true;
            }
        }
    }

    public void Close_rec() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            store = null;
        }
    }

    /** Saves the whole game, while the main menu shows "Saqlanyapti..." and then "Saqlandi". */
    public void Save_all() {
        menuCanvas.saving = true;
        menuCanvas.repaint();
        Open_rec(recordName);
        writeAll();
        Close_rec();
        menuCanvas.saving = false;
        menuCanvas.saved = true;
        menuCanvas.repaint();
    }

    /** Deletes the saved game and starts a new one, which begins with the first-start forms. */
    public void deleteAll() {
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (RecordStoreException e) {
        }
        newGame();
        loadGame();
        Change_menu(14, 10);
    }

    /** Reads the saved game, or saves the new one where there is no store yet. */
    private void loadGame() {
        Open_rec(recordName);
        if (store != null) {
            playerName = read(1);
            pin = read(2);
            vibrationSetting = Integer.parseInt(read(3));
            selectedMenuItem = Integer.parseInt(read(4));
            for (int i = 0; i < 7; i++) {
                keyActions[i] = Integer.parseInt(read(i + 5));
            }
            ownedCounts = numbers(read(12));
            equippedIndex = numbers(read(13));
            money = Integer.parseInt(read(14));
            rodIndexes = numbers(read(15));
            reelIndexes = numbers(read(16));
            rows(read(17), lineOwned);
            rows(read(18), hookOwned);
            rows(read(19), baitOwned);
            licensed = read(20).equals("true");
            licenseDays = Integer.parseInt(read(21));
            recordCount = Integer.parseInt(read(22));
            int[] saved = numbers(read(23));
            int[] savedCodes = numbers(read(25));
            for (int i = 0; i < recordCount; i++) {
                weights[i] = String.valueOf(saved[i]);
                recordCodes[i] = String.valueOf(savedCodes[i]);
            }
            rows(read(24), recordFish);
            recordWeights = numbers(read(26));
            countOne = Integer.parseInt(read(27));
            countTwo = Integer.parseInt(read(28));
            savedCounts = numbers(read(29));
            tripState = Integer.parseInt(read(30));
            awardedFirst = read(31).equals("true");
            awardedSecond = read(32).equals("true");
            achievements = numbers(read(33));
            upgradeLevels = numbers(read(34));
        }
        Close_rec();
    }

    /** Records 5 to 11 are the keys and 14 the money, as the screens save them too. */
    private void writeAll() {
        Save(1, playerName);
        Save(2, pin);
        Save(3, String.valueOf(vibrationSetting));
        Save(4, String.valueOf(selectedMenuItem));
        for (int i = 0; i < 7; i++) {
            Save(i + 5, String.valueOf(keyActions[i]));
        }
        Save(12, text(ownedCounts));
        Save(13, text(equippedIndex));
        Save(14, String.valueOf(money));
        Save(15, text(rodIndexes));
        Save(16, text(reelIndexes));
        Save(17, text(lineOwned));
        Save(18, text(hookOwned));
        Save(19, text(baitOwned));
        Save(20, String.valueOf(licensed));
        Save(21, String.valueOf(licenseDays));
        Save(22, String.valueOf(recordCount));
        StringBuffer saved = new StringBuffer();
        StringBuffer savedCodes = new StringBuffer();
        for (int i = 0; i < recordCount; i++) {
            saved.append(weights[i]).append(',');
            savedCodes.append(recordCodes[i]).append(',');
        }
        Save(23, saved.toString());
        Save(24, text(recordFish));
        Save(25, savedCodes.toString());
        Save(26, text(recordWeights));
        Save(27, String.valueOf(countOne));
        Save(28, String.valueOf(countTwo));
        Save(29, text(savedCounts));
        Save(30, String.valueOf(tripState));
        Save(31, String.valueOf(awardedFirst));
        Save(32, String.valueOf(awardedSecond));
        Save(33, text(achievements));
        Save(34, text(upgradeLevels));
    }

    /** The text of record id of the open store, "" for an empty record. */
    private String read(int id) {
        try {
            byte[] bytes = store.getRecord(id);
            return bytes == null ? "" : new String(bytes, "UTF-8");
        } catch (Exception e) {
            storageDisabled = true;
            return "";
        }
    }

    /** Numbers as text, each followed by ','. */
    private static String text(int[] values) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            text.append(values[i]).append(',');
        }
        return text.toString();
    }

    private static String text(int[][] rows) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            text.append(text(rows[i]));
        }
        return text.toString();
    }

    /** The numbers that text(...) wrote. */
    private static int[] numbers(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ',') {
                count++;
            }
        }
        int[] values = new int[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf(',', start);
            values[i] = Integer.parseInt(text.substring(start, end));
            start = end + 1;
        }
        return values;
    }

    /** Fills rows, row by row, with the numbers that text(rows) wrote. */
    private static void rows(String text, int[][] rows) {
        int[] values = numbers(text);
        int k = 0;
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                rows[i][j] = values[k++];
            }
        }
    }

    /** A new game: 5000 so'm and the starter tackle, nothing selected and no keys bound. */
    private void newGame() {
        playerName = "";
        pin = "";
        vibrationSetting = 0;
        selectedMenuItem = 0;
        keyActions = new int[7];
        money = 5000;
        // the two starter rods (rows 23 and 24), and row 1 of line, hooks and bait
        ownedCounts = new int[]{2, 0, 1, 1, 1};
        equippedIndex = new int[5];
        rodIndexes = new int[11];
        rodIndexes[0] = 23;
        rodIndexes[1] = 24;
        reelIndexes = new int[11];
        lineOwned = new int[11][2];
        lineOwned[0] = new int[]{1, Integer.parseInt(lineTable[1][2])};
        hookOwned = new int[11][2];
        hookOwned[0] = new int[]{1, Integer.parseInt(hookTable[1][3])};
        baitOwned = new int[20][2];
        baitOwned[0] = new int[]{1, Integer.parseInt(baitTable[1][1])};
        licensed = false;
        licenseDays = 0;
        // a keepnet of 20 fish; the arrays hold one more, as removals shift [j + 1] down
        recordCount = 0;
        weights = new String[21];
        recordFish = new int[21][2];
        recordCodes = new String[21];
        recordWeights = new int[24];
        countOne = 0;
        countTwo = 0;
        savedCounts = new int[2];
        tripState = 0;
        awardedFirst = false;
        awardedSecond = false;
        achievements = new int[3];
        upgradeLevels = new int[2];
    }

    private void loadTables() {
        categoryNames = new String[]{"Qarmoqlar", "G'altaklar", "Leskalar", "Ilgaklar", "Xo'raklar", "Litsenziya"};
        // fish kinds, in the order of the personal records pages
        fishNames = new String[]{"karas", "plotva", "peskar", "ersh", "karp", "qizilperka", "okun", "qisqichbaqa",
            "rotan", "sazan", "sho'rtan", "lesh", "podleshik", "oq amur", "jerex", "karas tillarang", "sudak",
            "laqqa", "bersh", "lin", "osetr", "gustera", "ilonbaliq", "tolstobik"};
        // rods: name, max weight g, price; 23 and 24 are the starter rods, which sell back for 1
        rodTable = new String[][]{null,
            {"Bambuk qarmoq", "2000", "800"}, {"Oddiy poplavokli", "2500", "1200"},
            {"Yengil poplavokli", "3000", "1800"}, {"Teleskopik 3 m", "3500", "2500"},
            {"Teleskopik 4 m", "4000", "3200"}, {"Teleskopik 5 m", "5000", "4000"},
            {"Bolonya 4 m", "6000", "5000"}, {"Bolonya 5 m", "7000", "6500"},
            {"Match 3.9 m", "8000", "8000"}, {"Match 4.2 m", "9000", "9500"},
            {"Fider yengil", "10000", "11000"}, {"Fider o'rta", "12000", "13000"},
            {"Fider og'ir", "14000", "15000"}, {"Spinning yengil", "15000", "17000"},
            {"Spinning o'rta", "17000", "19000"}, {"Spinning og'ir", "20000", "22000"},
            {"Karp qarmog'i", "23000", "25000"}, {"Karp qarmog'i pro", "26000", "28000"},
            {"Dengiz qarmog'i", "30000", "32000"}, {"Dengiz pro", "35000", "36000"},
            {"Trofey qarmog'i", "40000", "42000"}, {"Chempion qarmog'i", "50000", "50000"},
            {"Boshlang'ich qarmoq", "2000", "500"}, {"Boshlang'ich spinning", "2500", "700"}};
        // reels: name, bearings, price
        reelTable = new String[][]{null,
            {"G'altak 1000", "1", "600"}, {"G'altak 2000", "3", "1500"}, {"G'altak 2500", "4", "2800"},
            {"G'altak 3000", "5", "4500"}, {"G'altak 4000", "7", "7000"}, {"G'altak 5000", "9", "10000"}};
        // line: strength g, price, length m
        lineTable = new String[][]{null,
            {"1500", "200", "50"}, {"2500", "350", "50"}, {"4000", "600", "100"}, {"6000", "900", "100"},
            {"9000", "1400", "150"}, {"13000", "2000", "150"}, {"20000", "3000", "200"},
            {"30000", "4500", "200"}, {"50000", "7000", "250"}};
        // hooks: name, price, size, pieces per pack
        hookTable = new String[][]{null,
            {"Ilgak N14", "100", "14", "10"}, {"Ilgak N12", "120", "12", "10"}, {"Ilgak N10", "150", "10", "10"},
            {"Ilgak N8", "180", "8", "10"}, {"Ilgak N6", "220", "6", "10"}, {"Ilgak N4", "260", "4", "8"},
            {"Ilgak N2", "300", "2", "8"}, {"Uchlik ilgak", "400", "1", "5"}};
        // baits: name, pieces per pack, price; 18 is the live bait that the keepnet makes
        baitTable = new String[][]{null,
            {"Chuvalchang", "20", "100"}, {"Qurt", "20", "120"}, {"Non", "30", "50"}, {"Xamir", "30", "80"},
            {"Makkajo'xori", "30", "90"}, {"No'xat", "30", "90"}, {"Arpa", "30", "70"}, {"Mormish", "20", "150"},
            {"Qon qurti", "20", "160"}, {"Kartoshka", "20", "60"}, {"Bo'tqa", "30", "70"}, {"Pellet", "25", "200"},
            {"Boyli", "15", "300"}, {"Blesna", "5", "400"}, {"Vobler", "3", "600"}, {"Tvister", "10", "300"},
            {"Porolon baliqcha", "10", "250"}, {"Jivtsa", "5", "500"}};
        maxCounts = new int[]{24, 6, 9, 8, 18};
        // per kind: least weight that sells, grams per price step, price per step
        priceTable = new int[][]{{100, 100, 50}, {100, 100, 30}, {100, 100, 30}, {100, 100, 25},
            {500, 100, 60}, {100, 100, 40}, {100, 100, 50}, {100, 100, 100}, {100, 100, 25},
            {500, 100, 70}, {500, 100, 70}, {100, 100, 50}, {100, 100, 30}, {500, 100, 80},
            {500, 100, 60}, {100, 100, 60}, {500, 100, 90}, {500, 100, 70}, {100, 100, 60},
            {100, 100, 60}, {500, 100, 150}, {100, 100, 30}, {100, 100, 120}, {500, 100, 60}};
        // the two numbers of each kind that a sent record carries
        codes = new String[24][];
        for (int kind = 0; kind < 24; kind++) {
            codes[kind] = new String[]{String.valueOf(kind + 1), String.valueOf(kind + 101)};
        }
    }
}
