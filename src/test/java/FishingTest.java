import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Fishing (screen 1): casting, the bite, and what becomes of a hooked fish. */
public class FishingTest extends Phone {
    /** A new game on the fishing screen, opened by main menu entry 1, with the tackle selected. */
    private static FishingCanvas fishing() throws Exception {
        RR game = newGame();
        game.equippedIndex = new int[] {1, 0, 1, 1, 1};
        key(FIRE);
        return (FishingCanvas) current();
    }

    /** Casts, waits for the bite and hooks, with the random answers given. */
    private static void fish(FishingCanvas fishing, int... answers) throws Exception {
        fishing.random = answers(answers);
        key(FIRE);
        until(() -> shown.contains("Cho'qiyapti! Torting!"));
        key(FIRE);
    }

    @Test
    public void selectedTackleCatchesFishIntoTheKeepnetAndLeavingGoesToThePlaces() throws Exception {
        RR game = newGame();
        key(LEFT);
        key(FIRE);
        // my tackle: select the first rod, line, hook and bait
        for (int category = 0; category < 5; category++) {
            key(FIRE);
            key(RIGHT);
        }
        key(ONE);
        key(RIGHT);
        key(FIRE);
        FishingCanvas fishing = (FishingCanvas) current();
        assertTrue(shown.contains("Ko'l|"));
        // waits 1000 ms, then karas (kind 0) of 750 g
        fish(fishing, 0, 0, 749, 5);
        assertEquals(1, game.recordCount);
        assertEquals("750", game.weights[0]);
        assertArrayEquals(new int[] {0, 1}, game.recordFish[0]);
        assertEquals("100005", game.recordCodes[0]);
        assertEquals(750, game.recordWeights[0]);
        assertEquals(19, game.baitOwned[0][1]);
        assertTrue(shown.contains("Tutildi! Yangi rekord!|karas 750 gr|"));
        key(ONE);
        assertTrue("leaving goes to the places", current() instanceof MenuScreen);
        keys(RIGHT, 2);
        key(FIRE);
        assertEquals(2, game.selectedMenuItem);
        assertTrue(shown.contains("Suv ombori|"));
        key(ONE);
        key(ONE);
        key(DOWN);
        key(FIRE);
        assertTrue(shown.contains("karas 750 gr|"));
        assertTrue(shown.contains("Umumiy vazni: 750 gr|"));
    }

    @Test
    public void aCastNeedsTackleAndBaitAndTheBaitKeyChangesTheStack() throws Exception {
        RR game = newGame();
        key(FIRE);
        FishingCanvas fishing = (FishingCanvas) current();
        key(FIRE);
        assertTrue(shown.contains("Qarmoq tanlanmagan"));
        game.equippedIndex = new int[] {1, 0, 1, 1, 0};
        key(FIRE);
        assertTrue(shown.contains("Xo'rak tanlanmagan"));
        game.baitOwned[1] = new int[] {3, 0};
        game.ownedCounts[4] = 2;
        key(THREE);
        key(THREE);
        assertEquals(2, game.equippedIndex[4]);
        key(FIRE);
        assertTrue(shown.contains("Xo'rak qolmadi"));
        assertEquals(0, fishing.state);
        key(THREE);
        assertEquals("back to the first stack", 1, game.equippedIndex[4]);
    }

    @Test
    public void oqAmurAndLaqqaBiteOnlyWithTheLicence() throws Exception {
        FishingCanvas fishing = fishing();
        // the lake's eighth kind is oq amur (13); without the licence the eighth is karas tillarang
        fish(fishing, 0, 7, 0, 0);
        assertEquals(15, Phone.game.recordFish[0][0]);
        Phone.game.licensed = true;
        fish(fishing, 0, 7, 0, 0);
        assertEquals(13, Phone.game.recordFish[1][0]);
    }

    @Test
    public void aFishHeavierThanTheLineOrTheRodBreaksOffWithAHook() throws Exception {
        FishingCanvas fishing = fishing();
        RR game = Phone.game;
        // karas of 1501 g on a 1500 g line (rod: 2000 g)
        fish(fishing, 0, 0, 1500, 0);
        assertTrue(shown.contains("Uzildi! Ilgak yo'qoldi|karas 1 kg 501 gr|"));
        assertEquals(0, game.recordCount);
        assertEquals(9, game.hookOwned[0][1]);
        // karas of 1500 g holds
        fish(fishing, 0, 0, 1499, 0);
        assertEquals(1, game.recordCount);
        // karp (kind 4) of 2001 g on a 50 kg line breaks the 2000 g rod
        game.lineOwned[0][0] = 9;
        fish(fishing, 0, 3, 2000, 0);
        assertEquals(1, game.recordCount);
        assertEquals(8, game.hookOwned[0][1]);
    }

    @Test
    public void aFullKeepnetLetsTheFishGo() throws Exception {
        FishingCanvas fishing = fishing();
        RR game = Phone.game;
        for (int i = 0; i < 20; i++) {
            game.weights[i] = "300";
        }
        game.recordCount = 20;
        fish(fishing, 0, 0, 99, 0);
        assertEquals(20, game.recordCount);
        assertTrue(shown.contains("Sadoq to'la, qo'yib yuborildi"));
    }
}
