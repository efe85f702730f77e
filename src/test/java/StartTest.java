/*
 * Starts the game, answers the prompt at scene 9 with the left soft key, which must set isReady,
 * presses 5 at scene 53, then expects Game.scenes to begin 3 10 9 53 2 and sceneCounter at 0.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    /** Jobs 1-5: loading, logos, the music prompt answered, the opening, the title menu. */
    @Test
    public void startReachesTheTitleMenuThroughLoadingLogosPromptAndOpening() throws Exception {
        Game.start();
        Game.waitForScene(9);
        Game.press(Game.SOFT_LEFT);
        assertTrue(GameCanvas.isReady);
        Game.waitForScene(53);
        Game.press('5');
        Game.waitForScene(2);
        assertTrue(Game.scenes.toString(), Game.scenes.toString().startsWith("3 10 9 53 2"));
        assertEquals(0, GameCanvas.sceneCounter);
    }
}
