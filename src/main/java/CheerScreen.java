/*
 * Drives the game's network requests and three text-entry forms: a phone number, the player name
 * and a supported team name. A request starts with startRequest, which records a request type and
 * runs run() on a new thread. run() sends through sendRequest, scans the reply for simple tags and
 * stores the values in static fields that other classes read. Outcomes are signalled through
 * static GameCanvas flags instead of return values. commandAction tells the forms apart by
 * comparing the fired command with the Command objects the form methods stored.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import http.HttpRequest;

final class CheerScreen implements Runnable, CommandListener {

    /**
     * Chosen by startRequest: 1 reads a message, 2 reads ranking data and 3 posts the team name.
     * Any other non-zero value makes run() do nothing but clear GameCanvas.loaded.
     */
    public int requestType;
    public String url = null;
    private String response = null;
    public Form phoneForm;
    public Command confirmCommand;
    public Command backCommand;
    public TextField phoneField;
    public Alert alert;
    public Command nameOkCommand;
    public TextField nameField;
    public Command cheerOkCommand;
    public Command cheerBackCommand;
    public static Command returnCommand;
    public static TextField teamNameField;
    public static String teamName = "";
    private String resultCode = "";
    /**
     * Passed to HttpRequest.send. sendRequest flips a copy after each failure and stores whichever
     * value last produced a reply, so later requests on this instance start with it.
     */
    boolean secureFlag;
    /**
     * Written by a type-1 run(): the title comes from <msgtitle> and the body from <msg>.
     */
    public static String msgTitle = "", msgBody = "";
    /**
     * Three ranking rows filled by a type-2 run(). cellTexts[k] comes from <cellnum> and scores[k]
     * from <score>, and k moves to the next row after each <score>.
     */
    public static String[] cellTexts = {"", "", ""};
    public static String[] scores = {"", "", ""};
    /**
     * Values of <iscore> and <rank> from a type-2 reply. They are static, so they keep earlier
     * values when a reply lacks the tag.
     */
    public static String score = "";
    public static String rankText = "";

    public CheerScreen() {
    }

    /**
     * Sets GameCanvas.dialogOpen as soon as a request object is built, before any request is
     * started.
     */
    public CheerScreen(String url) {
        GameCanvas.dialogOpen = true;
        this.url = url;
    }

    /**
     * Returns without doing anything when GameCanvas.checkIntegrity15() is true. Type 0 is stored
     * but starts no thread. Any other type runs on a new thread, so the caller returns at once and
     * sees the result only through static fields and GameCanvas flags.
     */
    public final void startRequest(int i) {
        if (GameCanvas.checkIntegrity15()) {
            return;
        }
        requestType = i;
        if (i != 0) {
            new Thread(this).start();
        }
    }

    /**
     * Follows the chain of requests that HttpRequest.followUp builds from each reply, until it
     * returns null or a reply is null, and returns the last reply received. Example: the first
     * send throws, so the flag flips; the second send returns a reply; followUp then gives null
     * and that reply is returned. If both sends throw before any reply, the result is null.
     */
    public final String sendRequest(HttpRequest request, boolean threadrun) {
        String reply = null;
        HttpRequest current = request;
        // A local copy, so toggling below changes the field only after a send succeeds.
        boolean secureFlag = this.secureFlag;
        int failures = 0;
        // Up to two failed attempts, toggling the secure flag after each failure
        while (failures < 2 && current != null) {
            boolean triedFlag = secureFlag;
            String sent;
            try {
                sent = HttpRequest.send(current, secureFlag);
            } catch (Exception exception) {
                // After a failure, the retry starts again from the original request with the other
                // flag value.
                current = request;
                secureFlag = !secureFlag;
                failures++;
                continue;
            }
            secureFlag = triedFlag;
            reply = sent;
            if (reply == null) {
                break;
            }
            // Remembers the flag value that worked, for later calls on this instance.
            if (triedFlag != this.secureFlag) {
                this.secureFlag = triedFlag;
            }
            HttpRequest next;
            // A null result from followUp ends the loop with the current reply.
            current = next = HttpRequest.followUp(current, reply, -1, triedFlag);
            if (next != null) {
                // The follow-up request takes data from the original request through copyFrom
                // before it is sent.
                current.copyFrom(request);
            }
            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }
            System.gc();
        }
        return reply;
    }

    public final void run() {
        switch (requestType) {
            case 1:
                HttpRequest request = new HttpRequest(url);
                response = null;
                response = sendRequest(request, false);
                // Each tag value is copied up to the next '<' or the reply's end, so a value can
                // never contain '<'. The array's ten spare places hold zeros, so a tag cut off at
                // the end of the reply matches nothing.
                // Finding "<msg>" sets debugMode and stops the scan, so a "<msgtitle>" after the
                // body is never read.
                if (response != null) {
                    char[] a = new char[response.length() + 10];
                    response.getChars(0, response.length(), a, 0);
                    for (int i = 0; i < response.length(); i++) {
                        if (a[i] == '<' && a[i + 1] == 'm' && a[i + 2] == 's'
                                && a[i + 3] == 'g' && a[i + 4] == 't'
                                && a[i + 5] == 'i' && a[i + 6] == 't'
                                && a[i + 7] == 'l' && a[i + 8] == 'e'
                                && a[i + 9] == '>') {
                            msgTitle = "";
                            int j = i + 10;
                            while (j < response.length() && !(a[j] == '<')) {
                                msgTitle = msgTitle + a[j];
                                j++;
                            }
                        }
                        if (a[i] == '<' && a[i + 1] == 'm' && a[i + 2] == 's'
                                && a[i + 3] == 'g' && a[i + 4] == '>') {
                            msgBody = "";
                            int j = i + 5;
                            while (j < response.length() && !(a[j] == '<')) {
                                msgBody = msgBody + a[j];
                                j++;
                            }
                            // debugMode is set only when a <msg> tag is found, and only after
                            // msgBody is complete.
                            GameCanvas.debugMode = true;
                            break;
                        }
                    }
                } else {
                    // A null reply, for example when every send threw, sets
                    // GameCanvas.showingDialog and leaves the message fields unchanged.
                    GameCanvas.showingDialog = true;
                }
                break;
            case 2: // get ranking
                HttpRequest request2 = new HttpRequest(url);
                response = null;
                response = sendRequest(request2, false);
                if (response != null) {
                    // k counts completed rows and advances only on <score>, so a <cellnum> must
                    // come before its <score> to land in the same row. Example:
                    // <cellnum>A<score>9<cellnum>B<score>7 fills row 0 with A and 9 and row 1 with
                    // B and 7, and leaves row 2 as it was.
                    int k = 0;
                    char[] a = new char[response.length() + 10];
                    response.getChars(0, response.length(), a, 0);
                    for (int i = 0; i < response.length(); i++) {
                        // Matches <iscore>. The <score> check below cannot match this tag, because
                        // it needs 's' right after '<'.
                        if (a[i] == '<' && a[i + 1] == 'i' && a[i + 2] == 's'
                                && a[i + 3] == 'c' && a[i + 4] == 'o'
                                && a[i + 5] == 'r' && a[i + 6] == 'e'
                                && a[i + 7] == '>') {
                            score = "";
                            int j = i + 8;
                            while (j < response.length() && !(a[j] == '<')) {
                                score = score + a[j];
                                j++;
                            }
                        }
                        if (a[i] == '<' && a[i + 1] == 'r' && a[i + 2] == 'a'
                                && a[i + 3] == 'n' && a[i + 4] == 'k'
                                && a[i + 5] == '>') {
                            rankText = "";
                            int j = i + 6;
                            while (j < response.length() && !(a[j] == '<')) {
                                rankText = rankText + a[j];
                                j++;
                            }
                        }
                        if (a[i] == '<' && a[i + 1] == 'c' && a[i + 2] == 'e'
                                && a[i + 3] == 'l' && a[i + 4] == 'l'
                                && a[i + 5] == 'n' && a[i + 6] == 'u'
                                && a[i + 7] == 'm' && a[i + 8] == '>') {
                            cellTexts[k] = "";
                            int j = i + 9;
                            while (j < response.length() && !(a[j] == '<')) {
                                cellTexts[k] = cellTexts[k] + a[j];
                                j++;
                            }
                        }
                        if (a[i] == '<' && a[i + 1] == 's' && a[i + 2] == 'c'
                                && a[i + 3] == 'o' && a[i + 4] == 'r'
                                && a[i + 5] == 'e' && a[i + 6] == '>') {
                            scores[k] = "";
                            int j = i + 7;
                            while (j < response.length() && !(a[j] == '<')) {
                                scores[k] = scores[k] + a[j];
                                j++;
                            }
                            k++;
                        }
                        // After three <score> tags the scan stops and GameCanvas.isPaused is set,
                        // which also keeps k inside the three-element arrays. With fewer rows,
                        // isPaused is left unchanged.
                        if (k >= 3) {
                            GameCanvas.isPaused = true;
                            break;
                        }
                    }
                } else {
                    GameCanvas.showingDialog = true;
                }
                break;
            case 3: //commit team
                try {
                    // Type 3 posts the body request=teamName as UTF-8 bytes. teamName is the
                    // static value set by commandAction.
                    HttpRequest request3 = new HttpRequest(url,
                            ("request=" + teamName).getBytes("UTF-8"));
                    response = null;
                    response = sendRequest(request3, false);
                    if (response != null) {
                        char[] a = new char[response.length() + 10];
                        response.getChars(0, response.length(), a, 0);
                        for (int i = 0; i < response.length(); i++) {
                            // Keeps the last <ret> value in the reply. Without one, resultCode
                            // keeps its earlier value, which is empty on a fresh instance.
                            if (a[i] == '<' && a[i + 1] == 'r' && a[i + 2] == 'e'
                                    && a[i + 3] == 't' && a[i + 4] == '>') {
                                resultCode = "";
                                int j = i + 5;
                                while (j < response.length() && !(a[j] == '<')) {
                                    resultCode += a[j];
                                    j++;
                                }
                            }
                        }
                        
                        // The result text depends only on whether <ret> was exactly "0". The back
                        // command is kept in the static returnCommand so commandAction can
                        // recognise it.
                        Form sf = new Form("");
                        CheerScreen.returnCommand = new Command("返回",
                                Command.BACK, 1);
                        if (resultCode.equals("0")) {
                            sf.append("加油成功");
                        } else {
                            sf.append("加油失败");
                        }
                        sf.addCommand(CheerScreen.returnCommand);
                        sf.setCommandListener(GameCanvas.controller);
                        GameCanvas.dialogOpen = true;
                        KFC.display.setCurrent(sf);
                    } else {
                        GameCanvas.showingDialog = true;
                    }
                } catch (UnsupportedEncodingException e) {
                    // Here no form is shown and no dialog flag is set, but run() still clears
                    // loaded after the switch.
                    e.printStackTrace();
                }
                break;
        }
        // Runs after every request type. It clears GameCanvas.loaded, which commandAction sets to
        // true before starting a request.
        GameCanvas.loaded = false;
    }

    /**
     * The form and its commands are created on the first call and reused. Later calls only rebuild
     * the form's contents.
     */
    public final void showPhoneForm() {
        if (phoneForm == null) {
            phoneForm = new Form("请输入您的手机号");
        }
        if (confirmCommand == null) {
            confirmCommand = new Command("确定", Command.OK, 1);
        }
        if (backCommand == null) {
            backCommand = new Command("返回", Command.CANCEL, 1);
        }
        // nextInt() >>> 1 drops the sign, so the remainder is 0, 1 or 2. A prefix is chosen only
        // while phoneField is null, so the field and any text typed into it persist across calls.
        switch ((GameCanvas.random.nextInt() >>> 1) % 3) {
            case 0:
                if (phoneField == null) {
                    phoneField = new TextField("", "13", 11, TextField.NUMERIC);
                }
                break;
            case 1:
                if (phoneField == null) {
                    phoneField = new TextField("", "15", 11, TextField.NUMERIC);
                }
                break;
            case 2:
                if (phoneField == null) {
                    phoneField = new TextField("", "18", 11, TextField.NUMERIC);
                }
                break;
        }
        // Clears the form first so repeated calls don't append phoneField again; a MIDP Item can
        // belong to only one container at a time.
        phoneForm.deleteAll();
        phoneForm.append(phoneField);
        // Adds one of two GameCanvas.labels2 strings at random, using the same sign-dropping
        // remainder, here 0 or 1.
        phoneForm.append(GameCanvas.labels2[(GameCanvas.random.nextInt() >>> 1) % 2]);
        phoneForm.addCommand(confirmCommand);
        phoneForm.addCommand(backCommand);
        phoneForm.setCommandListener(GameCanvas.controller);
        KFC.display.setCurrent(phoneForm);
    }

    /**
     * Builds a new form, command and field on every call; the field holds at most 3 characters.
     * Because nameOkCommand is replaced each time, commandAction matches only the newest form's
     * command.
     */
    public final void showNameForm() {
        Form sf = null;
        sf = new Form("请输入您的主角名称");
        nameOkCommand = new Command("确定", Command.OK, 1);
        nameField = new TextField("", "晓征", 3, TextField.ANY);
        sf.append(nameField);
        sf.addCommand(nameOkCommand);
        sf.setCommandListener(GameCanvas.controller);
        KFC.display.setCurrent(sf);
    }

    /**
     * Each call makes a new form and a new static teamNameField of at most 7 characters. The two
     * commands are created once and then reused.
     */
    public final void showTeamForm() {
        Form sf = new Form("");
        if (cheerOkCommand == null) {
            cheerOkCommand = new Command("确定", Command.OK, 1);
        }
        if (cheerBackCommand == null) {
            cheerBackCommand = new Command("返回", Command.CANCEL, 1);
        }
        teamNameField = new TextField("", "", 7, TextField.ANY);
        sf.append("请在下面的对话框里填写你支持的球队名称每次将消耗您100积分");
        sf.append("注意：请按官方网站提供球队名称正确填写");
        sf.append(teamNameField);
        sf.addCommand(cheerOkCommand);
        sf.addCommand(cheerBackCommand);
        sf.setCommandListener(GameCanvas.controller);
        KFC.display.setCurrent(sf);
    }

    /**
     * Dispatch compares the fired command by identity with the stored Command fields, in order; a
     * field that is still null matches nothing. Each branch returns after handling its command.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == confirmCommand) {
            // Accepts only 11 characters whose first two are 1 followed by 3, 5 or 8, the same
            // prefixes showPhoneForm offers. Example: 13912345678 is submitted, 12912345678 gets
            // the first alert, and a 10-digit entry gets the length alert.
            String s = phoneField.getString();
            if (s.length() == 11) {
                char ac[] = new char[2];
                s.getChars(0, 2, ac, 0);
                if (ac[0] == '1' && (ac[1] == '3' || ac[1] == '5' || ac[1] == '8')) {
                    // The number is passed to GameCanvas.submitScore, then the game view is shown
                    // again and loaded is set.
                    GameCanvas.submitScore(s);
                    KFC.display.setCurrent(KFC.gameView);
                    GameCanvas.loaded = true;
                } else {
                    alert = new Alert("错误提示", "发送错误，请确认是否为移动号码！", null, AlertType.ERROR);
                    KFC.display.setCurrent(alert);
                }
            } else {
                alert = new Alert("错误提示", "发送错误，请确认是否为11位号码！", null, AlertType.ERROR);
                KFC.display.setCurrent(alert);
            }
            return;
        }
        if (command == backCommand) {
            // Leaving the phone form goes to scene 16, while every cheer-related exit goes to
            // scene 54.
            GameCanvas.changeScene(16);
            KFC.display.setCurrent(KFC.gameView);
            return;
        }
        if (command == nameOkCommand) {
            String s = nameField.getString();
            if (s.length() > 0) {
                // speakerNames[0] gets the name plus a full-width colon and playerName gets the
                // bare name. Both are set before initTexts and saveProgress run.
                GameCanvas.speakerNames[0] = null;
                GameCanvas.speakerNames[0] = s + "：";
                GameCanvas.playerName = null;
                GameCanvas.playerName = s;
                KFC.display.setCurrent(KFC.gameView);
                GameCanvas.initTexts();
                GameCanvas.saveProgress(false);
                GameCanvas.changeScene(14);
            } else {
                alert = new Alert("错误提示", "主角名，不能为空！", null, AlertType.ERROR);
                KFC.display.setCurrent(alert);
            }
            return;
        }
        if (command == cheerOkCommand) {
            // An empty name is checked first, then the 100-point minimum. Only when both pass are
            // 100 points deducted, before the request is sent and whatever its outcome. Example:
            // totalScore 250 becomes 150 and a type-3 request starts; totalScore 99 shows the
            // alert and stays 99.
            teamName = teamNameField.getString();
            if (teamName.equals("")) {
                alert = new Alert("错误提示", "队名不能为空", null, AlertType.ERROR);
                KFC.display.setCurrent(alert);
                return;
            }
            if (GameCanvas.totalScore < 100) {
                alert = new Alert("错误提示", "您的积分小于100分限定,不能上传队名", null, AlertType.ERROR);
                KFC.display.setCurrent(alert);
                return;
            }
            GameCanvas.totalScore -= 100;
            GameCanvas.loaded = true;
            GameCanvas.labels = null;
            // A separate instance carries the request, so its resultCode starts empty. Its thread
            // later shows the result form from run().
            CheerScreen _tmp = new CheerScreen(
                    "http://game.example/Agame/TeamCheer.jsp?productid=0047");
            _tmp.startRequest(3);
            GameCanvas.dialogOpen = true;
            GameCanvas.changeScene(54);
            KFC.display.setCurrent(KFC.gameView);
            return;
        }
        if (command == cheerBackCommand) {
            GameCanvas.changeScene(54);
            KFC.display.setCurrent(KFC.gameView);
            return;
        }
        // Reached from the result form that run() builds, whose back command is this static field.
        if (command == returnCommand) {
            GameCanvas.changeScene(54);
            KFC.display.setCurrent(KFC.gameView);
        }
    }
}
