/*
 * MIDlet entry point that keeps the shared Display and the game canvas in static fields for other
 * classes. The first startApp call hands control to a GameCanvas started through start2. Later
 * calls create the main GameCanvas once, show it and run it on its own thread. startGame uses the
 * static display, so setupDisplay must run before it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class KFC extends MIDlet {

    static KFC instance;
    static GameCanvas gameView;
    static Display display;
    public static int startCount = 0;

    protected final void startApp() throws MIDletStateChangeException {
        if (startCount == 0) {
            new GameCanvas(this, 0).start2();
            startCount++;
        } else {
            startGame();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
        gameView = null;
    }

    public void setupDisplay() {
        instance = this;
        display = Display.getDisplay(this);
    }

    public void startGame() throws MIDletStateChangeException {
        if (gameView == null) {
            gameView = new GameCanvas(this);
            display.setCurrent(gameView);
            new Thread(gameView).start();
        }
    }

    public void init() {
        setupDisplay();
    }

    public void resumeGame() {
        try {
            startGame();
        } catch (MIDletStateChangeException e) {
            // startGame never actually throws this
        }
    }
}
