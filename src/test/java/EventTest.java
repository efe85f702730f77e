/*
 * Drives the court's story events by setting GameCanvas fields on the game thread and then reading
 * the dialogue step in flashTimer and the scene the game moves to. Each test starts at the court
 * through StoryTest.atTheCourt and forces the date or the event cues with Game.play, so the change
 * lands between two frames. It then waits and talks on through Game's helpers. Both ending tests
 * share endingOnJulyTwentieth, differing only in the achievement counter and the steps they
 * expect.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventTest {

    @Test
    public void aStrangerOnTheCourtTalksOnceAfterTheTwinsMatch() throws Exception {
        StoryTest.atTheCourt();
        // Branch 0 opens the two-line talk at step 56, branch 2 the five-line one at step 60.
        for (int branch : new int[] {0, 2}) {
            // cueA, eventRoll and the branch are set in one step on the game thread, so no frame
            // sees only part of them; the loop runs the whole encounter once for each branch.
            Game.play(() -> {
                Game.set("cueA", 2);
                Game.set("eventRoll", 2);
                Game.set("branchIndex", branch);
            });
            // The expected step is 56 + 2 * branch: 56 for branch 0 and 60 for branch 2.
            Game.waitFor("the encounter", () -> GameCanvas.flashTimer == 56 + 2 * branch);
            Game.talkUntil("the end of the encounter", () -> !StoryTest.talking());
            assertEquals(-1, GameCanvas.flashTimer);
            assertEquals(3, Game.getInt("cueA"));
            // With cueA now 3, pressing 3 must not start a conversation again, which is what makes
            // the encounter happen only once.
            Game.press('3');
            assertFalse(StoryTest.talking());
        }
    }

    @Test
    public void birthdayOnJulyFirstEndsOnTheMap() throws Exception {
        StoryTest.atTheCourt();
        Game.play(() -> {
            Game.set("month", 7);
            Game.set("day", 1);
            Game.set("demoStage", 0);
        });
        // Talking through scene 33 reaches the map (scene 8), moving demoStage from 0 to 1 and
        // leaving afterFlag false.
        Game.waitFor("the birthday", () -> GameCanvas.currentScene == 33);
        Game.talkUntil("the map", () -> GameCanvas.currentScene == 8);
        assertEquals(1, Game.getInt("demoStage"));
        assertFalse((Boolean) Game.get("afterFlag"));
    }

    /**
     * The counter holds the achievements, and with demoStage 1 on July 20 the game enters scene
     * 33, whose first step must equal firstStep; talking on stops at page.
     */
    static void endingOnJulyTwentieth(int achievements, int firstStep, int page) throws Exception {
        StoryTest.atTheCourt();
        Game.play(() -> {
            Game.set("counter", achievements);
            Game.set("month", 7);
            Game.set("day", 20);
            Game.set("demoStage", 1);
        });
        Game.waitFor("the ending", () -> GameCanvas.currentScene == 33);
        assertEquals(firstStep, GameCanvas.flashTimer);
        Game.talkUntil("the last page", () -> GameCanvas.flashTimer == page);
        // The page is treated as shown once comboCount reaches 15, and only then is the right soft
        // key pressed to reach the title (scene 2).
        Game.waitFor("the page", () -> GameCanvas.comboCount >= 15);
        Game.press(Game.SOFT_RIGHT);
        Game.waitForScene(2);
        assertFalse((Boolean) Game.get("afterFlag"));
        assertTrue(GameCanvas.flashTimer == -1);
    }

    @Test
    public void theGoodEndingNeedsTwoAchievements() throws Exception {
        // Two achievements: the ending opens at step 5 and its last page is 14.
        endingOnJulyTwentieth(2, 5, 14);
    }

    @Test
    public void theOtherEndingFollowsFewerAchievements() throws Exception {
        // One achievement: the ending opens at step 15 and its last page is 20.
        endingOnJulyTwentieth(1, 15, 20);
    }
}
