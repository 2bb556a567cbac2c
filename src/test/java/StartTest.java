/*
 * Walks the first start and the main menu's screens, checking that each screen opened by key
 * presses leads back to where it came from. The first test goes from loading through the PIN and
 * name forms and key binding to the menu, and checks the stored PIN, name and action codes. The
 * second opens entries 1, 2, 4 and 5 and the base's shop, records and trip screens in turn, then
 * returns through each one's exit key or command.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The start: loading, the first-start forms, and the main menu's screens and ways back. */
public class StartTest extends Phone {
    @Test
    public void firstStartLoadsThenRunsTheFormsToTheMenu() throws Exception {
        RR game = start(false);
        // start() waits until the PIN form appears, and by then loading has reached 100.
        assertEquals(100, game.loadProgress);
        assertEquals("1.0", game.version);
        type("1234");
        command("OK");
        assertTrue(shown.contains("Ismingizni kiriting:"));
        // OK on the name form with nothing typed keeps the form on the display.
        command("OK");
        assertTrue("an empty name is refused", current() instanceof Form);
        type("Ali");
        command("OK");
        assertTrue(current() instanceof KeyBindingCanvas);
        for (int key : new int[] {UP, DOWN, RIGHT, LEFT, FIRE, ONE, THREE}) {
            key(key);
        }
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(game.showLockScreen);
        assertEquals("1234", game.pin);
        assertEquals("Ali", game.playerName);
        // Binding the keys in the order up, down, right, left, select, 1 and 3 stores these action
        // codes in that order.
        assertArrayEquals(new int[] {1, 6, 5, 2, 8, 9, 10}, game.keyActions);
    }

    @Test
    public void menuEntriesAndBaseDoorsOpenTheirScreensAndLeadBack() throws Exception {
        RR game = newGame();
        MenuCanvas menu = (MenuCanvas) current();
        // entry 1 is highlighted first: left is the tackle, then right 2 the base, 4 the keepnet
        key(LEFT);
        key(FIRE);
        assertTrue(current() instanceof FishSelectCanvas);
        // Key 1 leaves the tackle screen, and the same MenuCanvas instance comes back, not a new
        // one.
        key(ONE);
        assertSame(menu, current());
        keys(RIGHT, 2);
        key(FIRE);
        assertTrue(current() instanceof FishSaleCanvas);
        // The base shows a new game's starting money of 5000 so'm.
        assertTrue(shown.contains("5000so'm"));
        // the base's doors: item 0 the shop, 3 the records, 4 the trip, 5 the way back
        key(FIRE);
        assertTrue(current() instanceof ShopCanvas);
        key(ONE);
        assertTrue(current() instanceof FishSaleCanvas);
        keys(RIGHT, 3);
        key(FIRE);
        assertTrue(current() instanceof RecordsCanvas);
        key(ONE);
        assertTrue(current() instanceof FishSaleCanvas);
        key(RIGHT);
        key(FIRE);
        // The trip screen is checked by its price label.
        assertTrue(shown.contains("SAFAR NARXI :"));
        key(ONE);
        assertTrue(current() instanceof FishSaleCanvas);
        key(RIGHT);
        key(FIRE);
        assertSame(menu, current());
        keys(RIGHT, 2);
        key(FIRE);
        assertTrue(current() instanceof WeightSendCanvas);
        key(RIGHT);
        key(FIRE);
        assertSame(menu, current());
        key(RIGHT);
        key(FIRE);
        assertTrue(shown.contains("Ismingiz:"));
        // Cancelling the settings form returns to the same menu instance.
        command("BEKOR");
        assertSame(menu, current());
    }
}
