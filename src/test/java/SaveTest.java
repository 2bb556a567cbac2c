/*
 * Checks that the game survives an exit and a restart, and covers the settings form. Leaving
 * through main menu entry 3 must save the game, so that start(true), which keeps the record store,
 * restores the player's name, PIN, key bindings, money, tackle and records behind the lock screen.
 * The settings tests save, cancel and refuse an empty name, and they also rebind the keys and
 * reset the whole game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The saved game: exit and start again, and the settings form. */
public class SaveTest extends Phone {
    /** Main menu entry 3: saves, stops the timer and leaves the MIDlet. */
    private static void exitFromTheMenu(RR game) throws Exception {
        keys(DOWN, 1);
        key(LEFT);
        // Presses by hand instead of using key(): after the release it polls for the MIDlet to
        // leave and does not sync with its display.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(FIRE);
        sync();
        display.keyReleased(FIRE);
        // Polls for up to 10 s until the emulator's current MIDlet is no longer this game.
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getCurrentMIDlet() == game && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotSame("the MIDlet has left", game, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void exitSavesTheGameAndTheNextStartGoesFromTheLockScreenToTheMenu() throws Exception {
        RR game = newGame();
        // Set directly rather than played, so the assertions below can only pass if these values
        // went through the save.
        game.money = 7250;
        game.equippedIndex[0] = 2;
        game.recordWeights[5] = 640;
        exitFromTheMenu(game);
        // The restart keeps the record store, so the menu comes up behind the lock screen's
        // prompt, and one key press clears it.
        RR again = start(true);
        assertTrue(current() instanceof MenuCanvas);
        assertTrue(shown.contains("Hoxlagan tugmani|bosing|"));
        key(FIRE);
        assertFalse(again.showLockScreen);
        assertEquals("Ali", again.playerName);
        assertEquals("1234", again.pin);
        assertArrayEquals(game.keyActions, again.keyActions);
        assertEquals(7250, again.money);
        assertEquals(2, again.equippedIndex[0]);
        assertEquals(640, again.recordWeights[5]);
        assertArrayEquals(game.baitOwned[0], again.baitOwned[0]);
    }

    /** Opens settings, main menu entry 5, from the menu's first place. */
    private static Form settings() throws Exception {
        // From entry 1, down and then right reach entry 5.
        keys(DOWN, 1);
        key(RIGHT);
        key(FIRE);
        return (Form) current();
    }

    @Test
    public void settingsSaveShowsSaqlandiAndSurvivesARestart() throws Exception {
        newGame();
        Form form = settings();
        ((TextField) form.get(0)).setString("Vali");
        ((TextField) form.get(1)).setString("99");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
        command("SAQLASH");
        assertTrue(current() instanceof MenuCanvas);
        assertTrue(shown.contains("Saqlandi"));
        key(UP);
        assertFalse("a key clears it", shown.contains("Saqlandi"));
        RR again = start(true);
        assertEquals("Vali", again.playerName);
        assertEquals("99", again.pin);
        assertEquals(1, again.vibrationSetting);
    }

    @Test
    public void settingsRefuseAnEmptyNameSwapKeysAndResetTheGame() throws Exception {
        RR game = newGame();
        Form form = settings();
        ((TextField) form.get(0)).setString("");
        command("SAQLASH");
        assertTrue("an empty name stays on the form", current() == form);
        assertEquals("Ali", game.playerName);
        command("BEKOR");
        assertTrue(current() instanceof MenuCanvas);
        // The menu is still on entry 5, so FIRE reopens settings; the same Form keeps 7 items,
        // which shows its fields are not added a second time.
        key(FIRE);
        assertEquals("each field once on the next visit", 7, form.size());
        command("tugmalarni almashish");
        assertTrue(current() instanceof KeyBindingCanvas);
        // Compared with the first-start order, this swaps right with left and 1 with 3, so right
        // now moves the menu the other way, to entry 4.
        for (int key : new int[] {UP, DOWN, LEFT, RIGHT, FIRE, THREE, ONE}) {
            key(key);
        }
        MenuCanvas menu = (MenuCanvas) current();
        key(RIGHT);
        assertEquals("the right key moves left now", 4, menu.selectedIndex);
        // Left moves the menu back to entry 5, so FIRE opens settings again for the reset.
        key(LEFT);
        game.money = 100;
        key(FIRE);
        command("umumiy yo'qotish");
        assertTrue("a new game starts with the PIN form", shown.contains("Kodni kiriting:"));
        // The reset restores the starting 5000 so'm in place of the 100 set above, clears the
        // bindings and the name, and shows the PIN form again.
        assertEquals(5000, game.money);
        assertEquals(0, game.keyActions[6]);
        assertEquals("", game.playerName);
    }
}
