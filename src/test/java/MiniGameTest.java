/*
 * Tests the mini-game menu (scene 54), reached from title entry 2: picking cells and stage levels,
 * playing a game's last round to a hit or a miss, and checking the score gained. play moves the
 * menu cursor to a cell, opens its stage list and confirms a level. The tests then set the round
 * counter near its end, so that one lock or one run of digits finishes the game. After each game,
 * GameCanvas.totalScore is compared with the int saved in record 1 of the KFC_totalNum record
 * store.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MiniGameTest {

    static void menu() throws Exception {
        Game.title();
        Game.choose(2);
        Game.waitForScene(54);
        // The 5 or FIRE that reached the menu may still count as held, so a frame must see all
        // keys up before the next press is taken.
        Game.freshKeys();
    }

    /** From the menu: a cell, then a level of its stage list, confirmed with 5. */
    static void play(int cell, int level, int scene) throws Exception {
        menu();
        // The cursor is read back by reflection after each RIGHT, so the loop stops on the cell
        // itself.
        while ((Integer) Game.get("menuCursor") != cell) {
            Game.press(Game.RIGHT);
        }
        Game.press('5');
        // The first 5 only opens the stage list; each DOWN moves one level and the second 5 starts
        // the game.
        assertTrue((Boolean) Game.get("stageMenuOpen"));
        for (int i = 0; i < level; i++) {
            Game.press(Game.DOWN);
        }
        Game.press('5');
        Game.waitForScene(scene);
        // endingFlag is true for a game started from this menu; after leaving the menu for the
        // title it is false, as the first test checks.
        assertTrue((Boolean) Game.get("endingFlag"));
        Game.freshKeys();
    }

    static int savedTotal() throws Exception {
        // Reads the first int, big-endian, of record 1; the store is opened with create set to
        // false, so it must already exist.
        byte[] record = RecordStore.openRecordStore("KFC_totalNum", false).getRecord(1);
        return new DataInputStream(new ByteArrayInputStream(record)).readInt();
    }

    /** Plays the last of the ten rounds of a timing game, a hit or a miss, and sees it end. */
    static int lastRoundOfATimingGame(int cell, boolean hit) throws Exception {
        // Cell 1 plays in scene 26 and cell 2 in scene 51.
        play(cell, 0, cell == 1 ? 26 : 51);
        int total = GameCanvas.totalScore;
        // animFrame3 at 9 counts nine rounds as played, so the next round is the tenth and last.
        Game.play(() -> Game.set("animFrame3", (byte) 9));
        // The memory game takes a lock only once its marker has swept and hidden.
        Game.Check swept = () -> cell == 1 || (Boolean) Game.get("ready");
        // The first lock waits for the vertical marker dropY to be in the basket; the second waits
        // for introIndex to be in the basket for a hit, or above 70 for a miss.
        Game.Step round = TrainingTest.lockWhen(
                () -> swept.holds() && TrainingTest.inBasket("dropY"),
                () -> swept.holds() && (hit ? TrainingTest.inBasket("introIndex") : Game.getInt("introIndex") > 70));
        round.run();
        Game.waitForScene(54);
        // The saved record must equal the total once the menu is back; the return is the gain,
        // e.g. 5 for a three-point hit, 10 for a memory hit, 0 for a miss.
        assertEquals(GameCanvas.totalScore, savedTotal());
        return GameCanvas.totalScore - total;
    }

    @Test
    public void menuAndStageListOpenAndCloseAndTheLastCellLeaves() throws Exception {
        menu();
        assertEquals(1, Game.get("menuCursor"));
        // Two LEFT presses take the cursor from 1 to 6, across the end of the row; two RIGHT
        // presses bring it back to 1.
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        assertEquals(6, Game.get("menuCursor"));
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press('5');
        assertTrue((Boolean) Game.get("stageMenuOpen"));
        // Five DOWN presses reach the last row of the stage list, which closes the list instead of
        // starting a game.
        for (int i = 0; i < 5; i++) {
            Game.press(Game.DOWN);
        }
        Game.press('5');
        assertFalse((Boolean) Game.get("stageMenuOpen"));
        // From cell 1, two LEFT presses reach cell 6, which leaves the menu for the title.
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        Game.press('5');
        Game.waitForScene(2);
        assertFalse((Boolean) Game.get("endingFlag"));
    }

    @Test
    public void threePointGameWinsItsLevelPointsAndAMissEndsWithout() throws Exception {
        assertEquals(5, lastRoundOfATimingGame(1, true));
        assertEquals(0, lastRoundOfATimingGame(1, false));
    }

    @Test
    public void eachHitOfTheThreePointGameCountsOnce() throws Exception {
        play(1, 0, 26);
        TrainingTest.lockWhen(() -> TrainingTest.inBasket("dropY"), () -> TrainingTest.inBasket("introIndex")).run();
        // menuIndex2 at 1 marks the next try; the second hit is made with direct presses on the
        // vertical and then the horizontal marker.
        Game.waitFor("the next try", () -> Game.getInt("menuIndex2") == 1);
        Game.waitFor("the vertical marker", () -> TrainingTest.inBasket("dropY"));
        Game.press('5');
        Game.waitFor("the horizontal marker", () -> TrainingTest.inBasket("introIndex"));
        Game.press('5');
        Game.waitFor("the next try", () -> Game.getInt("menuIndex2") == 1);
        // Two hits give animFrame3 2 with the game still in scene 26, so each hit was counted
        // once.
        assertEquals(2, Game.getInt("animFrame3"));
        assertEquals(26, GameCanvas.currentScene);
    }

    @Test
    public void memoryGameWinsItsLevelPointsAndAMissEndsWithout() throws Exception {
        assertEquals(10, lastRoundOfATimingGame(2, true));
        assertEquals(0, lastRoundOfATimingGame(2, false));
    }

    @Test
    public void numberKeyGameWinsItsLevelPointsAndAWrongKeyEndsWithout() throws Exception {
        // One right run and one wrong run; a wrong digit is the right one plus 1, mod 10, so 9
        // becomes 0.
        for (boolean right : new boolean[] {true, false}) {
            play(3, 0, 52);
            int total = GameCanvas.totalScore;
            // As after nine rounds: the first pause is over.
            Game.play(() -> {
                Game.set("animFrame3", (byte) 9);
                Game.set("ready", true);
            });
            Game.press('5');
            Game.waitFor("the digits", () -> Game.getInt("keyMode") == 1);
            for (int digit : (int[]) Game.get("digits")) {
                Game.press((char) ('0' + (right ? digit : (digit + 1) % 10)));
            }
            Game.waitForScene(54);
            // A right answer adds 10 and a wrong one adds nothing; either way the record matches
            // the total.
            assertEquals(right ? 10 : 0, GameCanvas.totalScore - total);
            assertEquals(GameCanvas.totalScore, savedTotal());
        }
    }

    @Test
    public void foodClawWinsWithTheLastPrizeLosesWhenTheTimeRunsOutAndARoundLeftCountsNothingAfter() throws Exception {
        play(4, 0, 11);
        int total = GameCanvas.totalScore;
        // ballsCaught is set one short of ballCount, so the next prize caught is the last one and
        // the win adds 5.
        Game.play(() -> Game.set("ballsCaught", Game.getInt("ballCount") - 1));
        RestaurantTest.catchAPrize();
        Game.waitForScene(54);
        assertEquals(5, GameCanvas.totalScore - total);
        // Level 4 is played with no key pressed until the menu returns, and the total stays 5
        // above where it started.
        play(4, 4, 11);
        Game.waitForScene(54);
        assertEquals(5, GameCanvas.totalScore - total);
        assertEquals(GameCanvas.totalScore, savedTotal());
        play(4, 0, 11);
        RestaurantTest.catchAPrize();
        // The game is left with SOFT_RIGHT after a catch; the next game must still start with
        // ballsCaught 0.
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScene(54);
        play(4, 0, 11);
        assertEquals(0, Game.getInt("ballsCaught"));
    }

    @Test
    public void theRandomGameDoublesItsRewardOnceAndHelpAndExitWork() throws Exception {
        menu();
        // Cell 5 starts a game of the game's own choosing with doubleBonus set.
        while ((Integer) Game.get("menuCursor") != 5) {
            Game.press(Game.RIGHT);
        }
        Game.press('5');
        Game.waitFor("a game", () -> GameCanvas.currentScene != 54);
        assertTrue((Boolean) Game.get("doubleBonus"));
        // Waits for whichever scene was chosen to show before any key is pressed.
        Game.waitForScene(GameCanvas.currentScene);
        Game.freshKeys();
        // SOFT_LEFT opens help (finished2 true), any digit closes it, and SOFT_RIGHT leaves the
        // game.
        Game.press(Game.SOFT_LEFT);
        assertTrue((Boolean) Game.get("finished2"));
        Game.press('1');
        assertFalse((Boolean) Game.get("finished2"));
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScene(54);
        assertFalse("the double reward is used up on leaving", (Boolean) Game.get("doubleBonus"));
        play(1, 0, 26);
        // doubleBonus is set by hand on a three-point game: a last-round hit, worth 5 alone, adds
        // 10 and clears the flag.
        Game.play(() -> GameCanvas.doubleBonus = true);
        int total = GameCanvas.totalScore;
        Game.play(() -> Game.set("animFrame3", (byte) 9));
        TrainingTest.lockWhen(() -> TrainingTest.inBasket("dropY"), () -> TrainingTest.inBasket("introIndex")).run();
        Game.waitForScene(54);
        assertEquals(10, GameCanvas.totalScore - total);
        assertFalse(GameCanvas.doubleBonus);
    }

    @Test
    public void theTotalIsReadBackFromItsRecordOnTheWayIn() throws Exception {
        menu();
        // A total set on the menu is written to the record on leaving for the title; once it is
        // zeroed in memory, the way back into the menu reads 321 from the record again.
        Game.play(() -> GameCanvas.totalScore = 321);
        Game.press(Game.LEFT);
        Game.press(Game.LEFT);
        Game.press('5');
        Game.waitForScene(2);
        assertEquals(321, savedTotal());
        Game.play(() -> GameCanvas.totalScore = 0);
        menu();
        assertEquals(321, GameCanvas.totalScore);
    }
}
