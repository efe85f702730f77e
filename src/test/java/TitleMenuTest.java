/*
 * Checks the title menu's seven entries. Game.title opens the menu and Game.choose picks an entry
 * by index. Results are read from sceneCounter, cursorIndex, flags of GameCanvas and the current
 * displayable of KFC.display. newGame, which StoryTest also uses, fills the name form and fires
 * its OK command inside Game.play. Saves are checked by reading record 1 of the KFC record store
 * through a DataInputStream.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitleMenuTest {

    /** Answers the name form of a new game with the given name. */
    static void newGame(String name) throws Exception {
        Game.title();
        Game.choose(0);
        Game.waitFor("the name form", () -> KFC.display.getCurrent() instanceof Form);
        Game.play(() -> {
            GameCanvas.controller.nameField.setString(name);
            // The OK command is fired directly rather than by a key, with the current form passed
            // as the displayable.
            GameCanvas.controller.commandAction(GameCanvas.controller.nameOkCommand, KFC.display.getCurrent());
        });
    }

    @Test
    public void cursorWrapsOverTheSevenEntries() throws Exception {
        Game.title();
        Game.press(Game.UP);
        // UP from entry 0 wraps to entry 6, the last of the seven, and DOWN from 6 wraps back to
        // 0.
        assertEquals(6, Game.getInt("cursorIndex"));
        Game.press(Game.DOWN);
        assertEquals(0, Game.getInt("cursorIndex"));
    }

    @Test
    public void newGameRefusesAnEmptyNameThenSavesAndOpensTheDiary() throws Exception {
        // An empty name is expected to raise an alert and keep gameView off the display.
        newGame("");
        assertEquals("主角名，不能为空！", GameCanvas.controller.alert.getString());
        assertTrue(KFC.display.getCurrent() != KFC.gameView);
        Game.play(() -> {
            GameCanvas.controller.nameField.setString("阿强");
            GameCanvas.controller.commandAction(GameCanvas.controller.nameOkCommand, null);
        });
        Game.waitForScene(14);
        assertEquals("阿强：", GameCanvas.speakerNames[0]);
        RecordStore rs = RecordStore.openRecordStore("KFC", false);
        byte[] record = rs.getRecord(1);
        // The record is 194 bytes before the name, then readUTF's 2-byte length, the name bytes
        // and 6 more bytes. A name of 6 UTF-8 bytes therefore gives 202 + 6 = 208 bytes.
        assertEquals(202 + "阿强".getBytes("UTF-8").length, record.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // 44 ints plus 18 bytes makes 194 bytes, which reaches the name's length prefix.
        in.skipBytes(44 * 4 + 18);
        assertEquals("阿强", in.readUTF());
    }

    @Test
    public void continueResumesTheSavedGameAtHome() throws Exception {
        newGame("阿明");
        Game.waitForScene(14);
        // The values are saved, then changed in memory along with the name, so only loading the
        // record can bring back 44, 9 and the name.
        Game.play(() -> {
            Game.set("dribbleScore", 44);
            Game.set("day", 9);
            Game.set("easeIndex", 1);
            GameCanvas.saveProgress(false);
            Game.set("dribbleScore", 0);
            Game.set("day", 1);
            GameCanvas.playerName = "x";
        });
        Game.title();
        // With a save present, entry 1 (continue) is expected to resume at home, scene 16.
        Game.choose(1);
        Game.waitForScene(16);
        assertEquals("阿明", GameCanvas.playerName);
        assertEquals("阿明：", GameCanvas.speakerNames[0]);
        assertEquals(44, Game.getInt("dribbleScore"));
        assertEquals(9, Game.getInt("day"));
    }

    @Test
    public void continueWithoutASaveStartsANewGame() throws Exception {
        Game.title();
        // easeIndex 0 counts as no save, so continue falls back to the name form.
        Game.play(() -> Game.set("easeIndex", 0));
        Game.choose(1);
        Game.waitFor("the name form", () -> KFC.display.getCurrent() instanceof Form);
        Game.play(() -> GameCanvas.controller.commandAction(GameCanvas.controller.nameOkCommand, null));
        Game.waitForScene(14);
    }

    @Test
    public void helpAndAboutScrollAndReturn() throws Exception {
        // Entries 3 and 5 scroll text and are expected to show sceneCounter 3 and 4.
        for (int entry : new int[] {3, 5}) {
            Game.title();
            Game.choose(entry);
            Game.waitFor("the text to scroll", () -> GameCanvas.creditsScroll > 10);
            assertEquals(entry == 3 ? 3 : 4, GameCanvas.sceneCounter);
            // SOFT_RIGHT returns to the menu and resets creditsScroll to 0.
            Game.press(Game.SOFT_RIGHT);
            assertEquals(0, GameCanvas.sceneCounter);
            assertEquals(0, GameCanvas.creditsScroll);
        }
    }

    @Test
    public void soundSettingsTurnTheMusicOffAndOn() throws Exception {
        Game.title();
        // Entry 4 opens the sound settings. The second option turns music off (isReady false) and
        // goes back to the menu. The first option turns it back on with currentMusic 1.
        Game.choose(4);
        assertEquals(5, GameCanvas.sceneCounter);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        assertFalse(GameCanvas.isReady);
        assertEquals(0, GameCanvas.sceneCounter);
        Game.title();
        Game.choose(4);
        Game.press(Game.FIRE);
        assertTrue(GameCanvas.isReady);
        assertEquals(1, GameCanvas.currentMusic);
    }

    @Test
    public void exitAnsweredNoReturnsToTheMenu() throws Exception {
        Game.title();
        // Entry 6 asks whether to exit (sceneCounter 2), and SOFT_RIGHT answers no.
        Game.choose(6);
        assertEquals(2, GameCanvas.sceneCounter);
        Game.press(Game.SOFT_RIGHT);
        assertEquals(0, GameCanvas.sceneCounter);
    }
}
