import org.junit.Test;

/** Ends the MIDlet, so it runs in a JVM of its own like every test class. */
public class ExitTest {

    @Test
    public void exitAnsweredYesEndsTheMidlet() throws Exception {
        Game.title();
        Game.choose(6);
        Game.press(Game.FIRE);
        Game.waitFor("the MIDlet to end", () -> KFC.gameView == null && KFC.instance == null);
    }
}
