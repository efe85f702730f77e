import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The one game the tests share: MicroEmulator's windowless host, started once per JVM behind the
 * loader's check (GameStart), with helpers that play it as a player does.
 */
final class Game {

    static final int FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final StringBuilder scenes = new StringBuilder();
    private static boolean started;

    private Game() {
    }

    /**
     * Starts the game once, records each scene it enters (e.g. "3 10 9 53 2") and returns at the
     * music prompt, once loading and the logos are over.
     */
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameStart"});
        waitFor("the game canvas", () -> KFC.gameView != null);
        Thread watcher = new Thread(() -> {
            int last = -1;
            while (true) {
                int now = GameCanvas.currentScene;
                if (now != last) {
                    synchronized (scenes) {
                        scenes.append(now).append(' ');
                    }
                    last = now;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        waitForScene(9);
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what + "; scenes: " + scenes);
            }
            Thread.sleep(20);
        }
    }

    static void waitForScene(int scene) throws Exception {
        waitFor("scene " + scene, () -> GameCanvas.currentScene == scene && GameCanvas.sceneVisible);
    }

    /**
     * Holds a key for three frames, as the game reads keys once a frame. Like the device's own
     * key events, it goes down and up between two frames, on the thread that paints.
     */
    static void press(int keyCode) throws Exception {
        GameCanvas canvas = KFC.gameView;
        onGameThread(() -> canvas.keyPressed(keyCode));
        Thread.sleep(240);
        if (KFC.instance != null) {
            onGameThread(() -> canvas.keyReleased(keyCode));
        }
        Thread.sleep(160);
    }

    /**
     * The game takes a key when it goes down after a frame saw it up. A scene change hides the
     * release of the key that made it, so before the same key is pressed again in the new scene,
     * a key no screen uses lets a frame see all keys up.
     */
    static void freshKeys() throws Exception {
        press('*');
    }

    static void press(char digit) throws Exception {
        press((int) digit);
    }

    /** Runs code between two frames, on the thread that paints. */
    static void onGameThread(Runnable code) throws Exception {
        final boolean[] done = {false};
        Display.getDisplay(KFC.instance).callSerially(() -> {
            code.run();
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        assertTrue("the game thread ran the code", done[0]);
    }

    /** Presses a digit, as a reader does to move a conversation on, until the check holds. */
    static void talkUntil(String what, Check check) throws Exception {
        for (int i = 0; i < 200 && !check.holds(); i++) {
            press('1');
        }
        assertTrue("talked until " + what + "; scenes: " + scenes, check.holds());
    }

    static Object get(String field) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(KFC.gameView);
    }

    static void set(String field, Object value) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(KFC.gameView, value);
    }

    static int getInt(String field) throws Exception {
        return ((Number) get(field)).intValue();
    }

    /** Calls a GameCanvas method by name, on the calling thread. */
    static Object call(String method, Object... args) throws Exception {
        for (Method m : GameCanvas.class.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(KFC.gameView, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs steps between two frames, on the thread that paints, as the game's own code runs. */
    static void play(Step step) throws Exception {
        final Exception[] thrown = {null};
        onGameThread(() -> {
            try {
                step.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** Enters a scene as the game does and waits until it shows. */
    static void enter(int scene) throws Exception {
        play(() -> GameCanvas.changeScene(scene));
        waitForScene(scene);
    }

    /** Back to the title menu, waiting until it takes keys. */
    static void title() throws Exception {
        start();
        if (KFC.display.getCurrent() != KFC.gameView) {
            KFC.display.setCurrent(KFC.gameView);
        }
        play(() -> {
            GameCanvas.changeScene(2);
            call("enterScene", 0);
        });
        waitForScene(2);
        waitFor("the menu reveal", () -> GameCanvas.combo > 224);
    }

    /** From the title menu, moves down to an entry and confirms it. */
    static void choose(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        press(FIRE);
    }
}
