/*
 * Plays the story through the Game helper. Every test begins a new game with
 * TitleMenuTest.newGame, most of them through atTheCourt. The tests then move between scenes with
 * Game.enter, send keys with Game.press and set fields with Game.set inside Game.play. They read a
 * running conversation through the frozen flag (see talking) and step it with Game.talkUntil until
 * a condition holds. The tests treat flashTimer as the current cue number, with -1 for none. They
 * cover the name reward, the date roll-over, the map, saving at home, the phone book, and the
 * restaurant, school and gym stories.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoryTest {

    /**
     * The result is unboxed to boolean, so a null from Game.get would throw NullPointerException
     * here.
     */
    static boolean talking() throws Exception {
        return (Boolean) Game.get("frozen");
    }

    /** A new game, played through the diary to the court, where no cue runs. */
    static void atTheCourt() throws Exception {
        TitleMenuTest.newGame("阿强");
        Game.waitForScene(14);
        // Scene 14 is the diary that newGame opens, and scene 13 is the court the diary leads to.
        Game.talkUntil("the court", () -> GameCanvas.currentScene == 13);
        Game.waitForScene(13);
        // Waiting until talking() is false leaves no conversation running when callers go on.
        Game.talkUntil("the end of cue 1", () -> !talking());
    }

    @Test
    public void diaryLeadsToTheCourtWhereTheNameRewardShowsOnce() throws Exception {
        Game.start();
        // As a fresh start leaves it: another test may have dismissed the reward already.
        Game.play(() -> Game.set("finished", true));
        TitleMenuTest.newGame("阿强");
        Game.waitForScene(14);
        Game.talkUntil("the court", () -> GameCanvas.currentScene == 13);
        // The court is expected to start on cue 1 with the reward flag finished still set.
        assertEquals(1, GameCanvas.flashTimer);
        assertTrue((Boolean) Game.get("finished"));
        Game.waitForScene(13);
        // Another key than the one still latched from the diary's last frame.
        Game.press('3');
        // One key press dismisses the reward: finished drops to false and the conversation starts.
        assertFalse((Boolean) Game.get("finished"));
        assertTrue(talking());
        Game.talkUntil("the end of cue 1", () -> !talking());
        // Once cue 1 ends, no cue is set and bestScore is expected to read 27.
        assertEquals(-1, GameCanvas.flashTimer);
        assertEquals(27, GameCanvas.bestScore);
    }

    @Test
    public void aTrainingMovesTheDateOnAndTheMonthRollsOver() throws Exception {
        atTheCourt();
        // Day 31, month 3 and weekday 6 put the date at a month end, so one training crosses into
        // the next month.
        Game.play(() -> {
            Game.set("day", 31);
            Game.set("month", 3);
            Game.set("weekday", 6);
        });
        // Scene 17 is the dribble training, which returns to the court by itself (see
        // TrainingTest).
        Game.enter(17);
        Game.waitForScene(13);
        // A training moves the date on two days (TrainingTest expects day 10 to become 12). Here
        // weekday 6 wraps to 1, the day restarts at 1 and month 3 becomes 4.
        assertEquals(1, Game.getInt("day"));
        assertEquals(4, Game.getInt("month"));
        assertEquals(1, Game.getInt("weekday"));
    }

    @Test
    public void theMapOpensItsFourPlaces() throws Exception {
        atTheCourt();
        // Map row i is expected to open places[i]: the restaurant, the school, the court and home,
        // in that order.
        int[] places = {15, 31, 13, 16};
        for (int i = 0; i < 4; i++) {
            // Scene 8 is the map. It is entered again on each pass because choosing a place leaves
            // it.
            Game.enter(8);
            // Setting flashTimer to -1 means no cue is running before the keys are pressed, as the
            // other tests also do.
            Game.play(() -> GameCanvas.flashTimer = -1);
            // DOWN is pressed until cursorRow2 equals i. If the cursor never reached i, this loop
            // would not end.
            while (Game.getInt("cursorRow2") != i) {
                Game.press(Game.DOWN);
            }
            Game.press(Game.FIRE);
            Game.waitForScene(places[i]);
        }
    }

    @Test
    public void homeSavesTheLiveStateAndGoesBackToTheMap() throws Exception {
        atTheCourt();
        // Scene 16 is home.
        Game.enter(16);
        // A marker value, so the record can be shown to hold the live dribbleScore rather than an
        // older save.
        Game.play(() -> Game.set("dribbleScore", 77));
        // easeIndex serves as the save count, and one confirmed save is expected to raise it by
        // exactly one.
        int saves = Game.getInt("easeIndex");
        // RIGHT moves to the save entry. The first FIRE raises the dialogPending confirmation and
        // the second FIRE confirms it.
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertTrue((Boolean) Game.get("dialogPending"));
        Game.press(Game.FIRE);
        assertEquals(saves + 1, Game.getInt("easeIndex"));
        // Record 1 of the KFC store is read as ints. Skipping 20 ints (80 bytes) reaches the save
        // count at byte 80. Skipping 12 more (48 bytes) after it reaches dribbleScore at byte 132,
        // int index 33.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                RecordStore.openRecordStore("KFC", false).getRecord(1)));
        in.skipBytes(4 * 20);
        assertEquals(saves + 1, in.readInt());
        in.skipBytes(4 * 12);
        assertEquals(77, in.readInt());
        // From the save entry, two DOWN presses and FIRE are expected to leave home for the map.
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScene(8);
    }

    @Test
    public void phoneBookCallsOnlyUnlockedFriendsAndCallingManfeiLeadsToTheGym() throws Exception {
        atTheCourt();
        Game.enter(16);
        // FIRE on home's first entry opens the phone book.
        Game.press(Game.FIRE);
        assertTrue((Boolean) Game.get("phoneBookOpen"));
        // The second entry is the friend named in the message, who stays locked until
        // defenseUnlocked is set. So FIRE keeps the book open and no call starts.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertTrue("曼飞 is still locked", (Boolean) Game.get("phoneBookOpen"));
        assertFalse(talking());
        // The cursor is still on the locked entry, so once defenseUnlocked is set the same FIRE
        // places the call.
        Game.play(() -> Game.set("defenseUnlocked", true));
        Game.press(Game.FIRE);
        assertFalse((Boolean) Game.get("phoneBookOpen"));
        assertTrue(talking());
        Game.talkUntil("the end of the call", () -> !talking());
        // The call sets hasStored. From the school (scene 31), the third entry then leads into the
        // gym (scene 6), and hasStored is expected to be cleared there.
        assertTrue((Boolean) Game.get("hasStored"));
        Game.enter(31);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        Game.talkUntil("the gym", () -> GameCanvas.currentScene == 6);
        assertFalse((Boolean) Game.get("hasStored"));
    }

    /** As the restaurant story ends: its conversation still running, cueI set, to the school. */
    static void leaveTheRestaurantForTheSchool() throws Exception {
        // cueI 1 together with frozen true is the state in which the school is expected to open
        // its first visit.
        Game.play(() -> {
            Game.set("cueI", 1);
            Game.set("frozen", true);
        });
        Game.enter(31);
        // Cue 60 is the first school visit's opening.
        Game.waitFor("the first visit", () -> GameCanvas.flashTimer == 60);
    }

    @Test
    public void firstSchoolVisitTalksThenUnlocksLayupAndManfei() throws Exception {
        atTheCourt();
        leaveTheRestaurantForTheSchool();
        assertEquals(60, GameCanvas.flashTimer);
        // The visit's talk ends with defenseUnlocked set and cueI raised from 1 to 2.
        Game.talkUntil("the end of the visit", () -> (Boolean) Game.get("defenseUnlocked"));
        assertFalse(talking());
        assertEquals(2, Game.getInt("cueI"));
        // flagDribble comes with the unlock message after the talk, so the test waits for it
        // instead of asserting it at once.
        Game.waitFor("the unlock message", () -> (Boolean) Game.get("flagDribble"));
    }

    @Test
    public void theSkipButtonJumpsToTheEndOfTheSchoolVisit() throws Exception {
        atTheCourt();
        leaveTheRestaurantForTheSchool();
        // SOFT_RIGHT jumps from cue 60 to cue 22. Talking on from there still sets
        // defenseUnlocked.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(22, GameCanvas.flashTimer);
        Game.talkUntil("the end of the visit", () -> !talking());
        assertTrue((Boolean) Game.get("defenseUnlocked"));
    }

    @Test
    public void restaurantStoryBranchesOnTheTwoOptionChoiceAndEndsAtTheSchool() throws Exception {
        atTheCourt();
        // With these two scores set, the restaurant (scene 12) is expected to start its story at
        // cue 21.
        Game.play(() -> {
            Game.set("dribbleScore", 30);
            Game.set("shootingScore", 40);
        });
        Game.enter(12);
        Game.waitFor("cue 21", () -> GameCanvas.flashTimer == 21);
        // busyFlag is set while the two-option choice is showing.
        Game.talkUntil("the choice", () -> (Boolean) Game.get("busyFlag"));
        // DOWN selects the second option, and FIRE on it is expected to jump to cue 30.
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertEquals(30, GameCanvas.flashTimer);
        Game.talkUntil("the school", () -> GameCanvas.currentScene == 31);
        // Reaching the school leaves cueI and cueG at 1, the values the school and gym tests set
        // up by hand.
        assertEquals(1, Game.getInt("cueI"));
        assertEquals(1, Game.getInt("cueG"));
    }

    @Test
    public void gymStoryWaitsForTheSchoolGateThenRewardsAndUnlocksStealAndPass() throws Exception {
        atTheCourt();
        // layupScore 100 and cueG 1 prepare the gym story. flashTimer -1 drops any cue from
        // earlier.
        Game.play(() -> {
            Game.set("layupScore", 100);
            Game.set("cueG", 1);
            GameCanvas.flashTimer = -1;
        });
        Game.enter(6);
        // With courtGate still unset, a key press must not start the gym story.
        Game.press('3');
        assertFalse("the restaurant gate does not open the gym story", talking());
        // The number of finished stories, which the gym story's end raises by one.
        int ends = Game.getInt("counter");
        // Setting courtGate to 1 is what lets the gym start its story at cue 1.
        Game.play(() -> Game.set("courtGate", 1));
        Game.waitFor("cue 1", () -> GameCanvas.flashTimer == 1);
        Game.talkUntil("the end of the gym story", () -> !talking());
        assertEquals(ends + 1, Game.getInt("counter"));
        // savedStat01 is expected to read 200 once the story ends.
        assertEquals(200, Game.getInt("savedStat01"));
        // dunkUnlocked is set with the unlock message after the talk, so the test waits for it. By
        // then alleyUnlocked is expected to be set as well.
        Game.waitFor("the unlock message", () -> (Boolean) Game.get("dunkUnlocked"));
        assertTrue((Boolean) Game.get("alleyUnlocked"));
    }
}
