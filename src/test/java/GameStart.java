import javax.microedition.midlet.MIDlet;

/**
 * Starts the game where the loader hands over once its check has passed: the start count is
 * raised (as incrementStartCount does) and KFC.init() and KFC.resumeGame() are called, as
 * startGame() does. Only the tests use it.
 */
public class GameStart extends MIDlet {

    protected void startApp() {
        try {
            java.lang.reflect.Field offset = GameCanvas.class.getDeclaredField("dataOffset");
            offset.setAccessible(true);
            offset.setInt(null, 1);
            KFC kfc = new KFC();
            kfc.init();
            kfc.resumeGame();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
