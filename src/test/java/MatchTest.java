/*
 * Plays two story matches at school to their end and checks the dialogue that follows a win or a
 * loss. startAtSchool brings the game to the court, marks the match's tip state as 1 and enters
 * the match scene. It then talks until the help line closes and presses 5. Each test drives the
 * match by keys, waits for the return to school (scene 31) and talks through the result.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MatchTest {

    /** A story match at school, its first play at the court already behind. */
    static void startAtSchool(int scene, String tipState) throws Exception {
        StoryTest.atTheCourt();
        Game.play(() -> Game.set(tipState, 1));
        Game.enter(scene);
        // Scene 52 shows the help line's end through gameOverDone, other scenes through
        // needsLoadPanel.
        Game.talkUntil("the help line to close", () -> (Boolean) Game.get(scene == 52 ? "gameOverDone" : "needsLoadPanel"));
        Game.press('5');
    }

    @Test
    public void numberKeyMatchWonAtTheTwentyFifthRoundComesBackToTheWinDialogue() throws Exception {
        startAtSchool(52, "typingTipState");
        // animFrame3 is set to 24 and reads 25 once the digits are typed, which makes this the
        // twenty-fifth round.
        Game.play(() -> Game.set("animFrame3", (byte) 24));
        Game.waitFor("the digits", () -> Game.getInt("keyMode") == 1);
        // keyMode 1 means the digits are shown; each is pressed as the character '0' plus the
        // digit.
        for (int digit : (int[]) Game.get("digits")) {
            Game.press((char) ('0' + digit));
        }
        Game.waitFor("the school", () -> GameCanvas.currentScene == 31);
        assertEquals(25, Game.getInt("animFrame3"));
        // counter is read before the win dialogue so its rise by one can be checked afterwards,
        // along with cueQ 0 and bonusA 5000.
        int ends = Game.getInt("counter");
        Game.waitFor("the win dialogue", () -> GameCanvas.flashTimer == 47);
        Game.talkUntil("the end of the win dialogue", () -> !StoryTest.talking());
        assertEquals(0, Game.getInt("cueQ"));
        assertEquals(ends + 1, Game.getInt("counter"));
        assertEquals(5000, Game.getInt("bonusA"));
    }

    @Test
    public void shootingMatchMissedComesBackToTheLossDialogue() throws Exception {
        startAtSchool(51, "shootingTipState");
        // Each lock waits until the hidden marker is far outside the basket's 31..45.
        Game.waitFor("the first sweep", () -> (Boolean) Game.get("ready") && Game.getInt("dropY") > 70);
        Game.press('5');
        Game.waitFor("the second sweep", () -> (Boolean) Game.get("ready") && Game.getInt("introIndex") > 70);
        Game.press('5');
        Game.waitFor("the school", () -> GameCanvas.currentScene == 31);
        Game.waitFor("the loss dialogue", () -> GameCanvas.flashTimer == 29);
        Game.talkUntil("the end of the loss dialogue", () -> !StoryTest.talking());
        // A loss leaves cueP at 0 and no miss pending.
        assertEquals(0, Game.getInt("cueP"));
        assertFalse((Boolean) Game.get("missPending"));
    }
}
