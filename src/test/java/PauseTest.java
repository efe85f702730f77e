/*
 * Tests the pause menu, the help panel, how an interruption is handled and each scene's music,
 * mostly from the map (scene 8). Keys are pressed through Game's helpers, and results are read
 * from GameCanvas's static fields or, by reflection, its private ones.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest {

    /** The town map with no dialogue running, as a hub where CANCEL pauses. */
    static void atTheMap() throws Exception {
        Game.start();
        Game.enter(8);
        Game.play(() -> {
            // Clears any dialogue or pause left by an earlier test in the shared game, so
            // SOFT_RIGHT opens the pause menu.
            GameCanvas.flashTimer = -1;
            GameCanvas.animFrozen = false;
        });
    }

    @Test
    public void pauseMenuResumesAndLeavesForTheTitleMenu() throws Exception {
        atTheMap();
        Game.press(Game.SOFT_RIGHT);
        // animFrozen follows the pause menu: FIRE on the first row resumes in the same scene, and
        // the row two DOWNs below goes to the title.
        assertTrue(GameCanvas.animFrozen);
        Game.press(Game.FIRE);
        assertFalse(GameCanvas.animFrozen);
        assertEquals(8, GameCanvas.currentScene);
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitForScene(2);
        assertFalse(GameCanvas.animFrozen);
        Game.waitFor("the menu reveal", () -> GameCanvas.combo > 224);
    }

    @Test
    public void pauseMenuOpensTheSoundSettings() throws Exception {
        atTheMap();
        Game.press(Game.SOFT_RIGHT);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        // needsCleanup is true while the sound settings are open, and FIRE on the row there closes
        // them and clears isReady.
        assertTrue((Boolean) Game.get("needsCleanup"));
        // The cursor stays on row 1, which is 关闭 here.
        Game.press(Game.FIRE);
        assertFalse((Boolean) Game.get("needsCleanup"));
        assertFalse(GameCanvas.isReady);
        // isReady is set back so that later tests sharing this game start with it true.
        Game.play(() -> GameCanvas.isReady = true);
    }

    @Test
    public void helpPanelOpensOnTheSoftKeyAndAnyDigitClosesIt() throws Exception {
        Game.start();
        Game.enter(7);
        Game.press(Game.SOFT_LEFT);
        assertTrue((Boolean) Game.get("finished2"));
        // In scene 7 the help panel sets endReason to 2.
        assertEquals(2, Game.getInt("endReason"));
        Game.press('1');
        assertFalse((Boolean) Game.get("finished2"));
    }

    @Test
    public void interruptionPausesAndTheMusicComesBack() throws Exception {
        atTheMap();
        Game.play(() -> {
            // Two hideNotify calls in a row still leave the game paused with the music marked
            // paused; showNotify clears musicPaused.
            KFC.gameView.hideNotify();
            KFC.gameView.hideNotify();
        });
        assertTrue(GameCanvas.animFrozen);
        assertTrue((Boolean) Game.get("musicPaused"));
        Game.play(() -> KFC.gameView.showNotify());
        assertFalse((Boolean) Game.get("musicPaused"));
        // showCount reaching 0 is taken as the music playing again; FIRE then leaves the pause.
        Game.waitFor("the music to be played again", () -> GameCanvas.showCount == 0);
        Game.press(Game.FIRE);
        assertFalse(GameCanvas.animFrozen);
    }

    @Test
    public void eachSceneHasItsMusic() throws Exception {
        Game.start();
        // Each pair is a scene and the currentMusic track it must set once it shows.
        int[][] sceneAndTrack = {{8, 1}, {16, 2}, {13, 4}, {31, 5}, {7, 6}, {15, 8}};
        for (int[] pair : sceneAndTrack) {
            Game.enter(pair[0]);
            assertEquals("scene " + pair[0], pair[1], GameCanvas.currentMusic);
        }
    }
}
