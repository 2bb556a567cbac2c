import java.awt.Graphics2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.impl.SoftButton;

/**
 * The tests' player: runs RR on MicroEmulator's headless 240x320 phone, presses its keys and reads
 * the texts its display last drew.
 */
class Phone {
    /** Key codes of the phone's up, down, right, left, select, 1 and 3 keys. */
    static final int UP = -1, DOWN = -2, RIGHT = -4, LEFT = -3, FIRE = -5, ONE = 49, THREE = 51;

    static RR game;
    /** The texts of the display's last paint, each followed by '|'. */
    static volatile String shown = "";
    private static Common phone;

    private static final EmulatorContext context = new EmulatorContext() {
        private final DisplayComponent display = new NoUiDisplayComponent() {
            public void repaintRequest(int x, int y, int width, int height) {
                DisplayAccess access = MIDletBridge.getMIDletAccess() == null ? null
                        : MIDletBridge.getMIDletAccess().getDisplayAccess();
                if (access == null) {
                    return;
                }
                final StringBuffer texts = new StringBuffer();
                J2SEMutableImage image = new J2SEMutableImage(240, 320);
                Graphics2D g = (Graphics2D) image.getImage().getGraphics();
                g.setClip(0, 0, 240, 320);
                access.paint(new J2SEDisplayGraphics(g, image) {
                    public void drawString(String text, int x, int y, int anchor) {
                        texts.append(text).append('|');
                        super.drawString(text, x, y, anchor);
                    }
                });
                shown = texts.toString();
            }
        };
        private final InputMethod input = new J2SEInputMethod();
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fonts = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() {
            return display;
        }

        public InputMethod getDeviceInputMethod() {
            return input;
        }

        public DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
        }

        public FontManager getDeviceFontManager() {
            return fonts;
        }

        public InputStream getResourceAsStream(String name) {
            return RR.class.getResourceAsStream(name);
        }

        public boolean platformRequest(String url) {
            return false;
        }
    };

    /** Starts RR anew, on the saved game or a deleted one, and waits until it has loaded. */
    static RR start(boolean saved) throws Exception {
        if (phone == null) {
            phone = new Common(context);
            phone.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                    "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "--resizableDevice", "240", "320",
                    "RR")), new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true,
                    false), J2SEDevice.class);
        } else if (!saved) {
            try {
                RecordStore.deleteRecordStore("RR");
            } catch (RecordStoreException e) {
                // no saved game yet
            }
        }
        shown = "";
        phone.initMIDlet(true);
        game = (RR) MIDletBridge.getCurrentMIDlet();
        // loaded: the lock screen's prompt, or on a first start the PIN form
        until(() -> shown.contains("Hoxlagan tugmani|") || shown.contains("Kodni kiriting:"));
        return game;
    }

    /** A new game played through the first-start forms, on the main menu. */
    static RR newGame() throws Exception {
        start(false);
        type("1234");
        command("OK");
        type("Ali");
        command("OK");
        for (int key : new int[] {UP, DOWN, RIGHT, LEFT, FIRE, ONE, THREE}) {
            key(key);
        }
        until(() -> current() instanceof MenuCanvas);
        return game;
    }

    static Displayable current() {
        return Display.getDisplay(game).getCurrent();
    }

    /** Presses and releases a key, and waits for what it set off on the display. */
    static void key(int code) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        sync();
        display.keyReleased(code);
        sync();
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** Types text into the first field of the form on the display. */
    static void type(String text) throws Exception {
        until(() -> current() instanceof Form);
        ((TextField) ((Form) current()).get(0)).setString(text);
    }

    /** Runs the form's command labelled label from its soft key, or from the soft key menu. */
    static void command(String label) throws Exception {
        if (!softKey(label)) {
            softKey("Menu");
            List menu = (List) current();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getString(i).equals(label)) {
                    menu.setSelectedIndex(i, true);
                }
            }
            key(FIRE);
        }
    }

    private static boolean softKey(String label) throws Exception {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            SoftButton soft = (SoftButton) button;
            if (soft.getCommand() != null && soft.getCommand().getLabel().equals(label)) {
                J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
                input.buttonPressed((J2SEButton) soft, '\0');
                input.buttonReleased((J2SEButton) soft, '\0');
                sync();
                return true;
            }
        }
        return false;
    }

    /** Waits until the display has run the events posted so far and those they posted. */
    static void sync() throws Exception {
        for (int round = 0; round < 3; round++) {
            final Object done = new Object();
            final boolean[] ran = new boolean[1];
            synchronized (done) {
                Display.getDisplay(game).callSerially(() -> {
                    synchronized (done) {
                        ran[0] = true;
                        done.notify();
                    }
                });
                done.wait(10000);
                if (!ran[0]) {
                    throw new AssertionError("the display stopped; it shows " + shown);
                }
            }
        }
    }

    static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the display shows " + shown);
            }
            Thread.sleep(10);
        }
        sync();
    }

    /** A random source that answers nextInt(n) with the given values in turn, each modulo n. */
    static Random answers(final int... values) {
        return new Random() {
            private int next;

            public int nextInt(int n) {
                return values[next++ % values.length] % n;
            }
        };
    }
}
