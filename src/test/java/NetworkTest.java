/*
 * Checks the game's HTTP features against a local GameServer, which the game reaches through the
 * http.proxyHost and http.proxyPort system properties. Each test calls CheerScreen's run directly
 * with a request type: 1 for news, 2 for a score upload, 3 for a cheer. It then checks the fields
 * and screens that follow: the message panel, the rank table, the cheer answer form or the failure
 * dialog. The last test drives the phone and team forms' commands and checks the alerts for input
 * they refuse. After each test the server is stopped if one was started.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkTest {

    private GameServer server;

    /** Starts the stand-in server and points the game's HTTP at it, as a proxy. */
    void serve(String... news) throws Exception {
        // Port 0 is passed, and the port actually used is read back from port() for the proxy
        // setting.
        server = new GameServer(0, news);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServing() {
        if (server != null) {
            server.stop();
        }
    }

    /** What startRequest's thread runs once the loader's check has passed. */
    static void request(int type, String url) {
        // run is called on the test thread, so the request has finished and its fields are set
        // when request returns.
        CheerScreen request = new CheerScreen(url);
        request.requestType = type;
        request.run();
    }

    static String upload(String phone, int score) {
        return "http://back.promo-games.example/Agame/PromoScore.jsp?cellnum=" + phone
                + "&&productid=0047&&score=" + score;
    }

    @Test
    public void theNewsFromTheServerOpensTheMessagePanelAtSchool() throws Exception {
        // Each news entry is a title and a body split by '|'; msgid 2 is answered with the second
        // entry.
        serve("开赛|周六开赛", "新队|三支新队报名", "奖品|冠军有奖");
        StoryTest.atTheCourt();
        Game.enter(31);
        // loaded is set to true first, so its drop to false shows that the reply was taken in.
        Game.play(() -> GameCanvas.loaded = true);
        request(1, "http://back.promo-games.example/Agame/PromoMsg.jsp?productid=0047&&msgid=2");
        assertFalse(GameCanvas.loaded);
        assertEquals("新队", CheerScreen.msgTitle);
        assertEquals("三支新队报名", CheerScreen.msgBody);
        // menuItems becomes non-null once the panel is open; SOFT_RIGHT closes it and leaves
        // debugMode false.
        Game.waitFor("the message panel", () -> Game.get("menuItems") != null);
        Game.press(Game.SOFT_RIGHT);
        assertFalse(GameCanvas.debugMode);
    }

    @Test
    public void anUploadedScoreComesBackWithItsRankAndTheFirstThree() throws Exception {
        serve("t|b");
        StoryTest.atTheCourt();
        Game.enter(16);
        request(2, upload("13900000001", 50));
        request(2, upload("13900000002", 10));
        // The first two uploads, made while loaded is false, leave the game unpaused; only the
        // third, made after loaded is set, pauses the game to show the table.
        assertFalse(GameCanvas.isPaused);
        Game.play(() -> GameCanvas.loaded = true);
        request(2, upload("13800000003", 27));
        assertTrue(GameCanvas.isPaused);
        assertEquals("27", CheerScreen.score);
        // With scores 50, 10 and 27, score 27 ranks second, so the first three rows are the phones
        // that sent 50, 27 and 10.
        assertEquals("2", CheerScreen.rankText);
        assertEquals("13900000001", CheerScreen.cellTexts[0]);
        assertEquals("50", CheerScreen.scores[0]);
        assertEquals("13800000003", CheerScreen.cellTexts[1]);
        assertEquals("13900000002", CheerScreen.cellTexts[2]);
        Game.press(Game.SOFT_RIGHT);
        assertFalse(GameCanvas.isPaused);
    }

    /** The text of the form that answers a cheer, once one other than the last is shown. */
    static String shown(Object last) throws Exception {
        // Checking the form's identity tells the second answer from the first, as both are Forms.
        Game.waitFor("the answer's form", () -> KFC.display.getCurrent() instanceof Form && KFC.display.getCurrent() != last);
        Form form = (Form) KFC.display.getCurrent();
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void aCheerIsCountedAndAnsweredWithSuccessOrFailure() throws Exception {
        serve("t|b");
        MiniGameTest.menu();
        // A team name is counted as one cheer by the server and answered with the success text;
        // the empty name that follows is answered with the failure text.
        CheerScreen.teamName = "猛龙队";
        request(3, "http://game.example/Agame/TeamCheer.jsp?productid=0047");
        assertEquals("加油成功", shown(null));
        Object first = KFC.display.getCurrent();
        assertEquals(1, server.cheersFor("猛龙队"));
        CheerScreen.teamName = "";
        request(3, "http://game.example/Agame/TeamCheer.jsp?productid=0047");
        assertEquals("加油失败", shown(first));
        // returnCommand, sent on the game thread, leads back to the mini-game menu.
        Game.play(() -> GameCanvas.controller.commandAction(CheerScreen.returnCommand, null));
        Game.waitForScene(54);
    }

    @Test
    public void withNoServerTheConnectionFailureIsShown() throws Exception {
        serve("t|b");
        // Stopping the server before any request makes the connection fail; showingDialog is
        // cleared first, so seeing it true again shows the failure dialog.
        server.stop();
        Game.start();
        GameCanvas.showingDialog = false;
        request(1, "http://back.promo-games.example/Agame/PromoMsg.jsp?productid=0047&&msgid=1");
        assertTrue(GameCanvas.showingDialog);
    }

    @Test
    public void thePhoneAndTeamFormsRefuseWhatTheyCannotSendAndGoBack() throws Exception {
        StoryTest.atTheCourt();
        Game.enter(16);
        CheerScreen forms = GameCanvas.controller;
        // As home's 上传积分 opens it.
        Game.play(() -> {
            GameCanvas.dialogOpen = true;
            forms.showPhoneForm();
        });
        // Each pair is a number and the alert it must raise: one with ten digits, and one with
        // eleven digits that starts with 12.
        String[][] phones = {{"1380000000", "发送错误，请确认是否为11位号码！"}, {"12800000000", "发送错误，请确认是否为移动号码！"}};
        for (String[] phone : phones) {
            Game.play(() -> {
                // MicroEmulator's NUMERIC field holds no more than an int, so an 11-digit number
                // is typed into a plain field here.
                forms.phoneField = new TextField("", phone[0], 11, TextField.ANY);
                forms.commandAction(forms.confirmCommand, null);
            });
            assertEquals(phone[1], forms.alert.getString());
            // The alert stays until it is dismissed, which shows the form again.
            Game.play(() -> KFC.display.setCurrent(forms.phoneForm));
        }
        Game.play(() -> forms.commandAction(forms.backCommand, null));
        Game.waitForScene(16);
        MiniGameTest.menu();
        // A total of 50 keeps the named team from being sent, and both refusals leave the total at
        // 50.
        Game.play(() -> GameCanvas.totalScore = 50);
        String[][] teams = {{"", "队名不能为空"}, {"猛龙队", "您的积分小于100分限定,不能上传队名"}};
        for (String[] team : teams) {
            Game.play(() -> {
                GameCanvas.dialogOpen = true;
                forms.showTeamForm();
                CheerScreen.teamNameField.setString(team[0]);
                forms.commandAction(forms.cheerOkCommand, null);
            });
            assertEquals(team[1], forms.alert.getString());
        }
        assertEquals(50, GameCanvas.totalScore);
        // cheerBackCommand goes back to the mini-game menu.
        Game.play(() -> forms.commandAction(forms.cheerBackCommand, null));
        Game.waitForScene(54);
    }
}
