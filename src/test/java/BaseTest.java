/*
 * Drives a new game through its screens by key presses and checks two things: the joined text the
 * screens draw, and the state they leave in RR. base and keep set up the base screen with a chosen
 * keepnet. Each test then walks one door of the base or of the tackle screen, with a shop and
 * sale, selling fish, the trip, the records and my tackle.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The base (screen 2) and its doors: the shop, the personal records and the trip; my tackle. */
public class BaseTest extends Phone {
    /** A new game on the base, main menu entry 2. */
    private static RR base() throws Exception {
        RR game = newGame();
        key(RIGHT);
        key(FIRE);
        return game;
    }

    /**
     * Puts fish i, of kind i and alive, with the given weight in grams into the keepnet, so the
     * first is karas and the second plotva; the count is replaced, not added to.
     */
    private static void keep(RR game, String... weights) {
        for (int i = 0; i < weights.length; i++) {
            game.weights[i] = weights[i];
            game.recordFish[i] = new int[] {i, 1};
        }
        game.recordCount = weights.length;
    }

    @Test
    public void shopBuysStacksBaitSellsTheLicenceAndSellsWhatIsOwned() throws Exception {
        RR game = base();
        // The shop opens on its first page, the rods, at table row 1.
        key(FIRE);
        assertTrue(shown.contains("Qarmoqlar|Bambuk qarmoq|2 kg 0 gr|narxi: 800so'm|"));
        key(FIRE);
        assertTrue(shown.contains("Olindi"));
        // 5000 less the 800 of the bamboo rod leaves 4200, and the rod takes position 2 after the
        // two starter rods.
        assertEquals(4200, game.money);
        assertEquals(1, game.rodIndexes[2]);
        // Twenty-one moves down from row 1 reach row 22, the dearest rod.
        keys(DOWN, 21);
        assertTrue(shown.contains("Chempion qarmog'i|50 kg 0 gr|narxi: 50000so'm|"));
        key(FIRE);
        assertTrue(shown.contains("pulingiz yetmaydi"));
        // With ten rods owned the same purchase is refused for lack of room and costs nothing.
        game.ownedCounts[0] = 10;
        key(FIRE);
        assertTrue(shown.contains("joy qolmadi"));
        assertEquals(4200, game.money);
        game.ownedCounts[0] = 3;
        keys(RIGHT, 4);
        assertTrue(shown.contains("Xo'raklar|Chuvalchang|narxi: 100so'm|dn : 20|"));
        key(FIRE);
        // Bait of an already owned row adds its 20 pieces to that stack, 20 + 20 = 40, instead of
        // taking a new position.
        assertEquals("an owned bait stacks", 1, game.ownedCounts[4]);
        assertEquals(40, game.baitOwned[0][1]);
        key(RIGHT);
        key(FIRE);
        // 4100 after the bait less the licence leaves 1100, so the licence costs 3000 and gives 5
        // days.
        assertTrue(game.licensed);
        assertEquals(5, game.licenseDays);
        assertEquals(1100, game.money);
        // past the licence page: everything owned, from the first rod, at the prices shown
        key(RIGHT);
        assertTrue(shown.contains("QURILMALARNI SOTISH|Boshlang'ich qarmoq|2 kg 0 gr|narxi: 1so'm|"));
        // The starter rod sells back for 1, so the money becomes 1100 + 1 = 1101.
        key(FIRE);
        assertTrue(shown.contains("sotildi"));
        assertEquals(1101, game.money);
        keys(DOWN, 2);
        assertTrue(shown.contains("1 kg 500 gr|uzunligi: 50m|narxi: 100so'm|"));
        // The 1500 g line sells at its price of 100, giving 1101 + 100 = 1201, and no line is
        // left.
        key(FIRE);
        assertEquals(1201, game.money);
        assertEquals(0, game.ownedCounts[2]);
        key(ONE);
        keys(RIGHT, 5);
        key(FIRE);
        keys(LEFT, 2);
        key(FIRE);
        keys(RIGHT, 5);
        assertTrue(shown.contains("Litenziya-amur,laqqa|5 dn.|"));
    }

    @Test
    public void aSaleLeavesTheCursorOnTheItemBeforeTheSoldOne() throws Exception {
        RR game = base();
        game.reelIndexes = new int[] {1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0};
        game.ownedCounts = new int[] {2, 3, 0, 0, 0};
        key(FIRE);
        ShopCanvas shop = (ShopCanvas) current();
        // Six moves right pass the five tackle pages and the licence page to the sale list; two
        // moves down from the first rod reach the first reel.
        keys(RIGHT, 6);
        keys(DOWN, 2);
        assertTrue(shown.contains("G'altak 1000"));
        key(FIRE);
        // Selling the reel at sale position 2 leaves the cursor on position 1, the second rod.
        assertEquals(0, shop.category);
        assertEquals(2, shop.itemIndex);
        assertEquals(1, shop.sellIndex);
        assertTrue(shown.contains("Boshlang'ich spinning"));
        key(DOWN);
        assertTrue("the next move reaches the first reel left", shown.contains("G'altak 2000"));
        // with a single reel left, its sale leaves the last rod on the page
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // Both remaining reels are sold, and only the two rods are left.
        assertArrayEquals(new int[] {2, 0, 0, 0, 0}, game.ownedCounts);
        assertTrue(shown.contains("Boshlang'ich spinning"));
    }

    @Test
    public void myTackleBrowsesTheOwnedItemsAndSelectsOne() throws Exception {
        RR game = newGame();
        key(LEFT);
        key(FIRE);
        assertTrue(shown.contains("Qarmoqlar|5000so'm|Boshlang'ich qarmoq| 2 kg 0 gr|"));
        key(DOWN);
        key(FIRE);
        assertTrue(shown.contains("Boshlang'ich spinning| 2 kg 500 gr|tanlandi|"));
        // equippedIndex holds position + 1, so the second rod shows as 2.
        assertEquals(2, game.equippedIndex[0]);
        key(UP);
        assertFalse(shown.contains("tanlandi"));
        keys(RIGHT, 2);
        assertTrue(shown.contains("Leskalar|5000so'm| 1 kg 500 gr|uzunligi: 50 m|"));
        key(RIGHT);
        key(FIRE);
        assertTrue(shown.contains("Ilgak N14|dn : 10|tanlandi|"));
        assertEquals(1, game.equippedIndex[3]);
    }

    @Test
    public void theBaseSellsOneFishOrAllAndTheLastSaleShows() throws Exception {
        RR game = base();
        keep(game, "80", "1200");
        key(RIGHT);
        key(FIRE);
        // Plotva sells at 30 per 100 g, so 12 steps of 30 give 360.
        assertTrue(shown.contains("Baliq plotva 1 kg 200 gr|miqdor 360so'm|"));
        assertEquals(5360, game.money);
        // The 80 g karas is below its least 100 g, so it stays in the keepnet.
        keys(FIRE, 2);
        assertTrue("the 80 g karas does not sell", shown.contains("Baliq baholanmadi"));
        assertEquals(1, game.recordCount);
        keep(game, "1200");
        // A 1200 g karas at 50 per step brings 600 and empties the keepnet.
        keys(FIRE, 2);
        assertEquals(0, game.recordCount);
        assertTrue("the last fish's sale shows", shown.contains("Baliq karas 1 kg 200 gr|miqdor 600so'm|"));
        assertFalse(shown.contains("Baliq baholanmadi"));
        keep(game, "1500", "2700");
        key(RIGHT);
        keys(FIRE, 2);
        assertTrue(shown.contains("Baliq sotilgan |4 so'm|"));
        assertEquals(5964, game.money);
        key(LEFT);
        assertEquals(0, game.recordCount);
    }

    @Test
    public void theTripPaysTenThousandAndOpensFishing() throws Exception {
        RR game = base();
        keys(RIGHT, 4);
        key(FIRE);
        // With 5000 in hand, the 10000 trip is refused.
        key(FIRE);
        assertTrue("too little money goes back", current() instanceof FishSaleCanvas);
        key(FIRE);
        key(RIGHT);
        key(FIRE);
        assertTrue("Yo'q goes back", current() instanceof FishSaleCanvas);
        game.money = 12000;
        key(FIRE);
        key(LEFT);
        key(FIRE);
        assertTrue(current() instanceof FishingCanvas);
        // 12000 less the 10000 trip leaves 2000.
        assertEquals(2000, game.money);
        assertEquals(5, game.countTwo);
        assertEquals(3, game.tripState);
    }

    @Test
    public void personalRecordsHaveFivePagesAndRightGoesToTheSiteRecords() throws Exception {
        RR game = base();
        game.recordWeights[23] = 2500;
        keys(RIGHT, 3);
        key(FIRE);
        assertTrue(shown.contains("karas: 0 gr|"));
        // The 24 kinds fill five pages, and four more presses reach the last page with the last
        // two kinds.
        keys(FIRE, 4);
        assertTrue(shown.contains("ilonbaliq: 0 gr|tolstobik: 2 kg 500 gr|"));
        key(FIRE);
        assertTrue(current() instanceof FishSaleCanvas);
        key(FIRE);
        key(RIGHT);
        assertTrue(current() instanceof RecordsScreen);
    }
}
