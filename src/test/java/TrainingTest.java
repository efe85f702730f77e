/*
 * Plays the trainings reached from the court (scene 13) and the gym (scene 6), and checks each
 * stat's gain, the date step and the return to the starting scene. train enters that scene and
 * resets the state, then enters the training and runs a Game.Step for the input. It then waits for
 * the result flag and the way back, and returns the gain. lockWhen builds the input for the two
 * timing games. The last tests check grooming and which court and gym entries open.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrainingTest {

    /** Plays a training from its place and returns the stat's gain; checks the result line and date. */
    static int train(int scene, int hub, String stat, String resultFlag, Game.Step play) throws Exception {
        Game.enter(hub);
        Game.play(() -> {
            // No cue, no conversation and a fixed date make every run start alike, so day 12 can
            // be checked exactly.
            GameCanvas.flashTimer = -1;
            Game.set("frozen", false);
            Game.set("day", 10);
            Game.set("month", 4);
        });
        // The stat is read before the training is entered, so the return value is the change over
        // the whole run.
        int before = Game.getInt(stat);
        Game.enter(scene);
        play.run();
        // The result flag holds while the result line shows, and it must be clear again once back
        // at the hub.
        Game.waitFor("the result line", () -> (Boolean) Game.get(resultFlag));
        Game.waitForScene(hub);
        assertFalse((Boolean) Game.get(resultFlag));
        // Day 10 plus the two days a training takes gives 12.
        assertEquals(12, Game.getInt("day"));
        return Game.getInt(stat) - before;
    }

    static void assertGain(int low, int high, int gain) {
        // Both bounds are inclusive, and the failure message carries the gain.
        assertTrue("gain " + gain, gain >= low && gain <= high);
    }

    /**
     * An empty step: the plain trainings need no input.
     */
    static final Game.Step WATCH = () -> { };

    @Test
    public void theEightPlainTrainingsRaiseTheirStatAndReturn() throws Exception {
        StoryTest.atTheCourt();
        // Each row holds the training scene, hub scene, stat field and result flag. The first four
        // start at the court and the last four at the gym, and each is expected to gain 7 to 9.
        Object[][] trainings = {
            {25, 13, "staminaScore", "staminaDone"}, {17, 13, "dribbleScore", "dribbleDone"},
            {22, 13, "layupScore", "layupDone"}, {21, 13, "dunkScore", "dunkDone"},
            {28, 6, "twoOnOneScore", "twoOnOneDone"}, {27, 6, "blockScore", "blockDone"},
            {18, 6, "passScore", "passDone"}, {23, 6, "stealScore", "stealDone"}};
        for (Object[] t : trainings) {
            assertGain(7, 9, train((Integer) t[0], (Integer) t[1], (String) t[2], (String) t[3], WATCH));
        }
    }

    /** Locks both markers of a timing game where the check says. */
    static Game.Step lockWhen(Game.Check vertical, Game.Check horizontal) {
        return () -> {
            // The test presses 5 three times. Before each of the last two presses, it polls until
            // that marker's check holds.
            Game.press('5');
            Game.waitFor("the vertical marker", vertical);
            Game.press('5');
            Game.waitFor("the horizontal marker", horizontal);
            Game.press('5');
        };
    }

    static boolean inBasket(String marker) throws Exception {
        int at = Game.getInt(marker);
        // Values 37 to 39 inclusive count as in the basket, so 38 passes and 40 fails.
        return at >= 37 && at <= 39;
    }

    @Test
    public void shootingAndLongShotTrainingsGainMoreOnAHitThanOnAMiss() throws Exception {
        StoryTest.atTheCourt();
        // dropY is the vertical marker and introIndex the horizontal one. For a miss, both are
        // locked above 70.
        Game.Step hit = lockWhen(() -> inBasket("dropY"), () -> inBasket("introIndex"));
        Game.Step miss = lockWhen(() -> Game.getInt("dropY") > 70, () -> Game.getInt("introIndex") > 70);
        // A hit is expected to gain 7 to 9 and a miss 1 to 3. Scene 7 starts at the court and
        // scene 26 at the gym.
        assertGain(7, 9, train(7, 13, "shootingScore", "shootingDone", hit));
        assertGain(1, 3, train(7, 13, "shootingScore", "shootingDone", miss));
        assertGain(7, 9, train(26, 6, "threePointScore", "threePointDone", hit));
        assertGain(1, 3, train(26, 6, "threePointScore", "threePointDone", miss));
    }

    @Test
    public void groomingMovesTheDateOnAndReturnsWhereItStarted() throws Exception {
        StoryTest.atTheCourt();
        for (int hub : new int[] {13, 6}) {
            Game.enter(hub);
            Game.play(() -> GameCanvas.flashTimer = -1);
            // Item 10; the court's items sit one cursor step earlier while 跑步 is locked.
            int item = hub == 13 ? 9 : 10;
            while (Game.getInt("cursorIndex") != item) {
                Game.press(Game.RIGHT);
            }
            int day = Game.getInt("day");
            Game.press(Game.FIRE);
            // Grooming passes through scene 30 before going back to the scene it started from.
            Game.waitForScene(30);
            Game.waitForScene(hub);
            // Grooming moves the day on by two, like a training.
            assertEquals(day + 2, Game.getInt("day"));
        }
    }

    @Test
    public void courtAndGymMenusOpenOnlyWhatIsOfferedAndUnlocked() throws Exception {
        StoryTest.atTheCourt();
        Game.enter(13);
        Game.play(() -> GameCanvas.flashTimer = -1);
        // 跑步 is locked, so the cursor starts on 运球; 上篮 (locked) and 远投 (gym only) refuse.
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        // A refused entry sets actionPending and stays at the court, and it is cleared by hand
        // before the next try.
        assertTrue((Boolean) Game.get("actionPending"));
        assertEquals(13, GameCanvas.currentScene);
        Game.play(() -> Game.set("actionPending", false));
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertTrue((Boolean) Game.get("actionPending"));
        assertEquals(13, GameCanvas.currentScene);
        Game.enter(6);
        Game.play(() -> {
            GameCanvas.flashTimer = -1;
            // With boostUnlocked set, gym entry 4 opens scene 26, the long-shot training.
            Game.set("boostUnlocked", true);
        });
        while (Game.getInt("cursorIndex") != 4) {
            Game.press(Game.RIGHT);
        }
        Game.press(Game.FIRE);
        Game.waitForScene(26);
        Game.enter(6);
        Game.play(() -> GameCanvas.flashTimer = -1);
        // Pressing LEFT from entry 4 reaches entry 11, which leads to the map (scene 8).
        while (Game.getInt("cursorIndex") != 11) {
            Game.press(Game.LEFT);
        }
        Game.press(Game.FIRE);
        Game.waitForScene(8);
    }
}
