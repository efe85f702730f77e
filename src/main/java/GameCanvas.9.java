import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws every screen of the game onto screenGraphics using fixed 240x320 coordinates.
 * Most state is static and shared between the screens.
 */
public final class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    public static long startTime;
    public static boolean loaded;
    private static int tickCounter;
    public static boolean dialogOpen;
    public static Sprite backgroundSprite3;
    public static Sprite bonusSprite2;
    public static Sprite activePanel;
    public static Sprite courtSprite2;
    public static Sprite ballSprite4;
    public static Sprite backgroundSprite;
    public static Sprite ballSprite2;
    public static Sprite hudScene;
    public static Sprite cursorSprite;
    public static Sprite exitSprite;
    public static Sprite slot34;
    public static Sprite menuSprite;
    public static Sprite blockSprite;
    public static Sprite passSprite;
    public static Sprite callSprite;
    public static Sprite phoneSprite;
    public static Sprite gameSprite;
    public static Sprite dialogSprite2;
    public static Sprite ballSprite3;
    public static Sprite[] ballSprites;
    private static Graphics screenGraphics;
    static Font smallFont2;
    public static int levelIndex;
    public static int comboCount;
    public static int goalCount;
    public static int choiceIndex;
    private static int cursorIndex;
    private static Image pauseImage;
    public static int bestScore;
    private static Image heroImage;
    private static Image iconImageB;
    private static Image iconImageC;
    private boolean busyFlag;
    private boolean busy;
    private static boolean defenseUnlocked;
    private static boolean flagExB;
    private static boolean flagExC;
    private static boolean firstStageDone;
    private static boolean flagExE;
    private boolean inDialog;
    private static boolean blocked;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    static int animTick;
    boolean animPending;
    private boolean frozen;
    public static String[] speakerNames;
    static boolean animFrozen;
    private static boolean needsCleanup;
    private String[] labelsA;
    private String[] labelsB;
    private String[] labelsC;
    private String[] labelsD;
    private static boolean endingFlag;
    int cursorRow;
    private static boolean finished2;
    private static int endReason;
    private static int bottomY;
    private static int rightX;
    private static int demoStage;
    private boolean afterFlag;
    private static String[] birthdayLines;
    static int flashTimer;
    private static boolean firstRun;
    private static int aimAngle;
    static int accumulatedScore;
    static int aimOffsetY;
    private boolean angleUp;
    private int phase3;
    private int bounceTimer;
    private static int bonusScore;
    public static int activeBall;
    private int power;
    public static boolean isSoundPlaying;
    static int frameCount;
    public static boolean isReady;
    private static Random musicRandom;
    boolean dragging;
    boolean enabledB;

    private void drawPlayfield() {
        if (finished2) {
            int i = 0;
            if (bonusSprite2 == null) {
                initSpriteSet39A();
            }
            // 16776960 is 0xFFFF00, the yellow panel background under the sprite.
            screenGraphics.setColor(16776960);
            screenGraphics.fillRect(61, 44, 124, 207);
            bonusSprite2.draw(screenGraphics, 120, 150);
            screenGraphics.setColor(0);
            screenGraphics.drawString("\u6309\u4efb\u610f\u6570\u5b57\u952e\u8fd4\u56de", 120, 265, 17);
            // cursorRow advances once per call, so the text scrolls one pixel per frame.
            cursorRow++;
            switch(endReason) {
            case 0:
                // The clip keeps the scrolling text inside the 124-pixel-wide panel. It is put
                // back to the full 240x320 screen afterwards so the rest of the frame is not cut
                // off.
                screenGraphics.setClip(61, 44, 124, 200);
                screenGraphics.setColor(0);
                screenGraphics.setFont(smallFont2);
                // Each line scrolls upward as cursorRow grows. The offset wraps with a period of
                // labelsA.length times the small-font height plus rightX. With 5 lines, height 12
                // and rightX 40 the period is 100, so rows 0 to 99 repeat.
                for(i = 0; i < labelsA.length; i++)
                screenGraphics.drawString(labelsA[i], 65, bottomY - cursorRow %(labelsA.length * Font.getFont(0, 0, 8).getHeight() + rightX) + i * (Font.getFont(0, 0, 8).getHeight() + 3), 20);
                screenGraphics.setClip(0, 0, 240, 320);
                // Any key ends this screen. Clearing finished2 stops this method drawing, and
                // endReason -1 matches no case. Nulling bonusSprite2 makes the next showing
                // rebuild it through initSpriteSet39A.
                if(isAnyKeyHeld()){
                    updateKeyState();
                    // Only this ending also sets tickCounter to -1.
                    tickCounter = -1;
                    bonusSprite2 = null;
                    cursorRow = 0;
                    finished2 = false;
                    endReason = -1;
                }
                break;
            case 1:
                screenGraphics.setClip(61, 44, 124, 200);
                screenGraphics.setColor(0);
                screenGraphics.setFont(smallFont2);
                for(i = 0; i < labelsB.length; i++)
                screenGraphics.drawString(labelsB[i], 65, bottomY - cursorRow %(labelsB.length * Font.getFont(0, 0, 8).getHeight() + rightX) + i * (Font.getFont(0, 0, 8).getHeight() + 3), 20);
                screenGraphics.setClip(0, 0, 240, 320);
                if(isAnyKeyHeld()){
                    updateKeyState();
                    bonusSprite2 = null;
                    cursorRow = 0;
                    finished2 = false;
                    endReason = -1;
                }
                break;
            case 2:
                screenGraphics.setClip(61, 44, 124, 200);
                screenGraphics.setColor(0);
                screenGraphics.setFont(smallFont2);
                for(i = 0; i < labelsC.length; i++)
                screenGraphics.drawString(labelsC[i], 65, bottomY - cursorRow %(labelsC.length * Font.getFont(0, 0, 8).getHeight() + rightX) + i * (Font.getFont(0, 0, 8).getHeight() + 3), 20);
                screenGraphics.setClip(0, 0, 240, 320);
                if(isAnyKeyHeld()){
                    updateKeyState();
                    bonusSprite2 = null;
                    cursorRow = 0;
                    finished2 = false;
                    endReason = -1;
                }
                break;
            case 3:
                screenGraphics.setClip(61, 44, 124, 200);
                screenGraphics.setColor(0);
                screenGraphics.setFont(smallFont2);
                for(i = 0; i < labelsD.length; i++)
                screenGraphics.drawString(labelsD[i], 65, bottomY - cursorRow %(labelsD.length * Font.getFont(0, 0, 8).getHeight() + rightX) + i * (Font.getFont(0, 0, 8).getHeight() + 3), 20);
                screenGraphics.setClip(0, 0, 240, 320);
                if(isAnyKeyHeld()){
                    updateKeyState();
                    bonusSprite2 = null;
                    cursorRow = 0;
                    finished2 = false;
                    endReason = -1;
                }
                break;
            }
        }
    }

    /**
     * Anchors 36 and 40 match Graphics BOTTOM|LEFT and BOTTOM|RIGHT at the bottom corners.
     * isSoundPlaying picks which corner gets the label.
     */
    private static void drawSkipButton() {
        screenGraphics.setColor(255, 116, 2);
        if (isSoundPlaying) drawOutlinedString(screenGraphics, "\u8df3\u8fc7", 0, 320, 36);
        else drawOutlinedString(screenGraphics, "\u8df3\u8fc7", 240, 320, 40);
    }

    /**
     * Without endingFlag only the help label is drawn. With it, help and exit take opposite
     * corners, swapped by isSoundPlaying.
     */
    private static void drawHelpExitButtons() {
        screenGraphics.setColor(255, 116, 2);
        if (!endingFlag) {
            if (isSoundPlaying) drawOutlinedString(screenGraphics, "\u5e2e\u52a9", 240, 320, 40);
            else drawOutlinedString(screenGraphics, "\u5e2e\u52a9", 0, 320, 36);
        } else {
            if (isSoundPlaying) {
                drawOutlinedString(screenGraphics, "\u5e2e\u52a9", 240, 320, 40);
                drawOutlinedString(screenGraphics, "\u9000\u51fa", 0, 320, 36);
            } else {
                drawOutlinedString(screenGraphics, "\u9000\u51fa", 240, 320, 40);
                drawOutlinedString(screenGraphics, "\u5e2e\u52a9", 0, 320, 36);
            }
        }
    }

    /**
     * The two labels are drawn only when none of frozen, busyFlag, inDialog, blocked or busy is
     * set.
     */
    private void drawMenuButtons() {
        if (!frozen && !busyFlag && !inDialog && !blocked && !busy) {
            screenGraphics.setColor(255, 116, 2);
            if (isSoundPlaying) {
                drawOutlinedString(screenGraphics, "\u786e\u5b9a", 240, 320, 40);
                drawOutlinedString(screenGraphics, "\u83dc\u5355", 0, 320, 36);
            } else {
                drawOutlinedString(screenGraphics, "\u83dc\u5355", 240, 320, 40);
                drawOutlinedString(screenGraphics, "\u786e\u5b9a", 0, 320, 36);
            }
        }
    }

    /**
     * Two-entry on/off dialog; activePanel must be non-null on entry because it is drawn every
     * call. Fire on entry 0 sets isReady and fire on entry 1 clears it. Fire or cancel closes the
     * dialog by clearing needsCleanup and activePanel, but cancel leaves isReady unchanged.
     */
    private void drawSoundSettings() {
        stepCursorWrap(2);
        goalCount = cursorIndex;
        screenGraphics.setColor(16776960);
        screenGraphics.fillRect(57, 63, 128, 185);
        activePanel.draw(screenGraphics, 120, 160);
        screenGraphics.setColor(0);
        screenGraphics.drawString("\u58f0\u97f3\u8bbe\u7f6e", screenWidth, screenHeight - 40, 17);
        if (goalCount == 0) {
            // 0x00FF00FF (magenta) marks the highlighted entry here and in the other menus.
            screenGraphics.setColor(0x00FF00FF);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u6253\u5f00", 120, 140, 17);
        if (goalCount == 1) {
            screenGraphics.setColor(0x00FF00FF);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u5173\u95ed", 120, 160, 17);
        if (isFirePressed()) {
            if (goalCount == 0) {
                isReady = true;
                goalCount = 0;
                needsCleanup = false;
                activePanel = null;
            }
            if (goalCount == 1) {
                isReady = false;
                goalCount = 0;
                needsCleanup = false;
                activePanel = null;
            }
        }
        if (isCancelPressed()) {
            goalCount = 0;
            needsCleanup = false;
            activePanel = null;
        }
    }

    /**
     * ballSprite4 is kept. The three cleared here are reloaded lazily by drawPauseMenu.
     */
    private static void clearImages() {
        pauseImage = null;
        activePanel = null;
        courtSprite2 = null;
    }

    /**
     * Pause menu with three rows, each a 77-pixel-wide cut from pause.png. The left column (x 0)
     * holds the plain label and the right column (x 77) the highlighted one. The rows are taken
     * from y 3, 50 and 74.
     */
    private void drawPauseMenu() {
        if (pauseImage == null) {
            pauseImage = loadImage("/pause.png");
        }
        if (activePanel == null) {
            initSpriteSet39B();
        }
        if (courtSprite2 == null) {
            initSpriteSet46A();
        }
        if (ballSprite4 == null) {
            initSpriteSet46B();
        }
        stepCursorWrap(3);
        int selected = cursorIndex;
        screenGraphics.setColor(16776960);
        screenGraphics.fillRect(57, 63, 128, 185);
        activePanel.draw(screenGraphics, 120, 160);
        if (selected == 0) {
            drawImageClip(pauseImage, 77, 3, 77, 19, 80, 100, 20);
        } else {
            drawImageClip(pauseImage, 0, 3, 77, 19, 80, 100, 20);
        }
        if (selected == 1) {
            drawImageClip(pauseImage, 77, 50, 77, 20, 80, 140, 20);
        } else {
            drawImageClip(pauseImage, 0, 50, 77, 20, 80, 140, 20);
        }
        if (selected == 2) {
            drawImageClip(pauseImage, 77, 74, 77, 20, 80, 180, 20);
        } else {
            drawImageClip(pauseImage, 0, 74, 77, 20, 80, 180, 20);
        }
        // Row 0 resumes and drops the pause images. Row 1 sets needsCleanup, which
        // drawSoundSettings clears when it closes; the images stay, so activePanel is still there
        // for it to draw. Row 2 leaves to scene 2 and releases everything.
        if (isFirePressed()) {
            updateKeyState();
            switch(selected){
            case 0:
                updateKeyState();
                actionPressed = false;
                clearImages();
                return;
            case 1:
                updateKeyState();
                needsCleanup = true;
                actionPressed = false;
                return;
            case 2:
                changeScene(2);
                enterScene(0);
                actionPressed = false;
                clearImages();
                reset();
                releaseResources();
                break;
            }
        }
    }

    /**
     * Dialogue script driven by flashTimer. Each step shows birthdayLines[step] with a portrait
     * and a speakerNames entry, and moves on when actionPressed is set and a key is held.
     * birthdayLines needs at least 21 entries and speakerNames at least 6.
     */
    private void runStage() {
        switch(flashTimer){
        case 0:
            // Every advance resets levelIndex, actionPressed, animSpeed, animFrame2, animTick and
            // animPending so the next line's animation starts over. Step 0 also sets demoStage 1,
            // and step 5 sets demoStage 2.
            drawBanner(birthdayLines[0], iconImageB, true, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 1;
                animTick = 0;
                animPending = false;
                demoStage = 1;
                return;
            }
            break;
        case 1:
            drawBanner(birthdayLines[1], iconImageC, false, speakerNames[5]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 2;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 2:
            drawBanner(birthdayLines[2], iconImageB, true, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 3;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 3:
            drawBanner(birthdayLines[3], heroImage, false, speakerNames[0]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 4;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        // Step 4 closes the first sequence: flashTimer -1 matches no case, and the scene changes
        // to 8.
        case 4:
            drawBanner(birthdayLines[4], iconImageC, true, speakerNames[5]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = -1;
                animTick = 0;
                animPending = false;
                afterFlag = false;
                changeScene(8);
                return;
            }
            break;
        // Nothing in this method moves to step 5 or step 15. Those sequences start only when
        // flashTimer is set to them.
        case 5:
            drawBanner(birthdayLines[5], iconImageB, false, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 6;
                animTick = 0;
                animPending = false;
                demoStage = 2;
                return;
            }
            break;
        case 6:
            drawBanner(birthdayLines[6], heroImage, true, speakerNames[0]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 7;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 7:
            drawBanner(birthdayLines[7], iconImageB, false, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 8;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 8:
            drawBanner(birthdayLines[8], heroImage, true, speakerNames[0]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 9;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 9:
            drawBanner(birthdayLines[9], iconImageB, false, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 10;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 10:
            drawBanner(birthdayLines[10], heroImage, true, speakerNames[0]);
            if(actionPressed && isAnyKeyHeld()){
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 11;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 11:
            drawBanner(birthdayLines[11], iconImageB, false, speakerNames[2]);
            if(actionPressed && isAnyKeyHeld()){
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 12;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 12:
            drawBanner(birthdayLines[12], heroImage, true, speakerNames[0]);
            if(actionPressed && isAnyKeyHeld()){
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 13;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 13:
            drawBanner(birthdayLines[13], iconImageB, false, speakerNames[2]);
            if(actionPressed && isAnyKeyHeld()){
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 14;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        // Steps 14 and 20 are full-screen text pages. comboCount counts calls, so nothing is drawn
        // for the first 14. From the 15th call on, the page is redrawn every call until cancel
        // returns to scene 2.
        case 14:
            if ((++comboCount) >= 15) {
                // Cancel resets the dialogue state first, yet the page below is still drawn once
                // more in the same call.
                if (isCancelPressed()) {
                    updateKeyState();
                    afterFlag = false;
                    comboCount = 0;
                    flashTimer = -1;
                    levelIndex = 0;
                    actionPressed = false;
                    animSpeed = 1;
                    animFrame2 = 0;
                    animTick = 0;
                    animPending = false;
                    changeScene(2);
                    enterScene(0);
                }
                screenGraphics.setColor(0);
                screenGraphics.setClip(0, 0, 240, 320);
                screenGraphics.fillRect(0, 0, 240, 320);
                screenGraphics.setColor(16777215);
                screenGraphics.drawString(speakerNames[0], 20, 20, 20);
                drawWrappedText(screenGraphics, birthdayLines[14], 20, 40, 220, smallFont2);
            }
            break;
        case 15:
            drawBanner(birthdayLines[15], iconImageB, true, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 16;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 16:
            drawBanner(birthdayLines[16], heroImage, false, speakerNames[0]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 17;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 17:
            drawBanner(birthdayLines[17], iconImageB, true, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 18;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 18:
            drawBanner(birthdayLines[18], heroImage, false, speakerNames[0]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 19;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 19:
            drawBanner(birthdayLines[19], iconImageB, true, speakerNames[2]);
            if (actionPressed && isAnyKeyHeld()) {
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                flashTimer = 20;
                animTick = 0;
                animPending = false;
                return;
            }
            break;
        case 20:
            if ((++comboCount) >= 15) {
                if (isCancelPressed()) {
                    updateKeyState();
                    afterFlag = false;
                    comboCount = 0;
                    flashTimer = -1;
                    levelIndex = 0;
                    actionPressed = false;
                    animSpeed = 1;
                    animFrame2 = 0;
                    animTick = 0;
                    animPending = false;
                    changeScene(2);
                    enterScene(0);
                }
                screenGraphics.setColor(0);
                screenGraphics.setClip(0, 0, 240, 320);
                screenGraphics.fillRect(0, 0, 240, 320);
                screenGraphics.setColor(16777215);
                screenGraphics.drawString(speakerNames[0], 20, 20, 20);
                drawWrappedText(screenGraphics, birthdayLines[20], 20, 40, 220, smallFont2);
                // Only the last page shows a return label, in the bottom-right corner.
                screenGraphics.setClip(0, 0, 240, 320);
                screenGraphics.setColor(255, 116, 2);
                drawOutlinedString(screenGraphics, "\u8fd4\u56de", 240, 320, 40);
            }
            break;
        }
    }

    /**
     * Starts a message request of kind 1; submitScore uses kind 2.
     */
    public final void requestRandomMessage() {
        // The >>> 1 clears the sign bit, so the remainder is never negative and msgid is always 1,
        // 2 or 3. For example, nextInt -7 shifts to 2147483644, which leaves 1 and gives msgid 2.
        new CheerScreen(new StringBuffer().append("http://back.promo-games.example/Agame/PromoMsg.jsp?productid=0047&&msgid=").append((musicRandom.nextInt() >>> 1) % 3 + 1).toString()
        ).startRequest(1);
    }

    /**
     * The player string and bestScore both go into the query string of the score request.
     */
    public static final void submitScore(String player) {
        new CheerScreen(new StringBuffer().append("http://back.promo-games.example/Agame/PromoScore.jsp?cellnum=").append(player).append("&&productid=").append("0047").append("&&score=").append(bestScore).toString()
        ).startRequest(2);
    }

    /**
     * Three-entry menu wrapping within 0..2. Keys are read after drawing, so a move shows on the
     * next frame. isKeyHeld(16) moves the highlight down (index up) and isKeyHeld(1) moves it up.
     */
    private static void drawGameMenu() {
        if (choiceIndex == 0) {
            screenGraphics.setColor(0x00FF00FF);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8fdb\u5165\u6e38\u620f", 120, 132, 17);
        if (choiceIndex == 1) {
            screenGraphics.setColor(0x00FF00FF);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8fdb\u5165\u9910\u5385", 120, 152, 17);
        if (choiceIndex == 2) {
            screenGraphics.setColor(0x00FF00FF);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8fd4\u56de", 120, 173, 17);
        if (isKeyHeld(16)) {
            choiceIndex++;
            if (choiceIndex > 2) {
                choiceIndex = 0;
            }
        }
        if (isKeyHeld(1)) {
            choiceIndex--;
            if (choiceIndex < 0) {
                choiceIndex = 2;
            }
        }
    }

    /**
     * Six entries shown three at a time: indexes 0 to 2 on the first page, 3 to 5 on the second,
     * with 5 as the return entry. Each name shows question marks until its flag is set: 0
     * firstStageDone, 1 defenseUnlocked, 2 flagExB, 3 flagExC, 4 flagExE. An index outside 0..5
     * falls to the first page with nothing highlighted.
     */
    private static void drawPhoneBook() {
        screenGraphics.setColor(0);
        screenGraphics.drawString("\u7535\u8bdd\u7c3f", 120, 120, 17);
        int group = 0;
        if (choiceIndex == 0 || choiceIndex == 1 || choiceIndex == 2) {
            group = 0;
        }
        if (choiceIndex == 3 || choiceIndex == 4 || choiceIndex == 5) {
            group = 1;
        }
        if (group  == 0) {
            if (choiceIndex == 0) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            if (!firstStageDone) {
                screenGraphics.drawString("?????????????", 120, 140, 17);
            } else {
                screenGraphics.drawString("\u5c0f\u7231", 120, 140, 17);
            }
            if (choiceIndex == 1) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            if (!defenseUnlocked) {
                screenGraphics.drawString("????????????", 120, 160, 17);
            } else {
                screenGraphics.drawString("\u66fc\u98de", 120, 160, 17);
            }
            if (choiceIndex == 2) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            if (!flagExB) {
                screenGraphics.drawString("????????????", 120, 180, 17);
            } else {
                screenGraphics.drawString("\u5929\u6587", 120, 180, 17);
            }
        }
        if (group == 1) {
            if (choiceIndex == 3) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            if (!flagExC) {
                screenGraphics.drawString("????????????", 120, 140, 17);
            } else {
                screenGraphics.drawString("\u5929\u6b66", 120, 140, 17);
            }
            if (choiceIndex == 4) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            if (!flagExE) {
                screenGraphics.drawString("????????????", 120, 160, 17);
            } else {
                screenGraphics.drawString("\u9ad8\u660e", 120, 160, 17);
            }
            if (choiceIndex == 5) {
                screenGraphics.setColor(0x00FF00FF);
            } else {
                screenGraphics.setColor(0);
            }
            screenGraphics.drawString("\u8fd4\u56de", 120, 180, 17);
        }
        if (isKeyHeld(16)) {
            choiceIndex++;
            if (choiceIndex > 5) {
                choiceIndex = 0;
            }
        }
        if (isKeyHeld(1)) {
            choiceIndex--;
            if (choiceIndex < 0) {
                choiceIndex = 5;
            }
        }
    }

    /**
     * While firstRun is true the player aims: aimAngle sweeps back and forth and all launch state
     * is zeroed. After fire, the ball travels out along the angle (phase 0). It then comes back
     * (phase 1) until bounceTimer reaches 0, which returns to aiming.
     */
    private void updateAimAndLaunch() {
        if (firstRun) {
            // The angle moves 10 per call and turns at 160 and at 20. Started on a multiple of 10,
            // it stays within 20..160.
            if (angleUp) {
                aimAngle += 10;
                if (aimAngle >= 160) {
                    angleUp = false;
                }
            } else {
                aimAngle -= 10;
                if (aimAngle <= 20) {
                    angleUp = true;
                }
            }
            phase3 = 0;
            accumulatedScore = 0;
            aimOffsetY = 0;
            power = 0;
            bounceTimer = 0;
            bonusScore = 0;
            Sprite.anyHit = false;
        } else {    //Phase 0 extends along the aim angle
            if (phase3 == 0) {
                // bounceTimer grows by 10 per call until the horizontal offset passes 95 or -95,
                // or the vertical offset reaches 218. The side checked depends on whether the
                // angle is under 90.
                if (aimAngle < 90) {
                    if (accumulatedScore > -95 && aimOffsetY < 218) {
                        bounceTimer += 10;
                    } else {
                        phase3 = 1;
                    }
                } else if (accumulatedScore < 95 && aimOffsetY < 218) {
                        bounceTimer += 10;
                } else {
                    phase3 = 1;
                }
                ballSprite3.checkHits();
            }
                //Phase 1 pulls back, slower for some hit sequences
                else if (phase3 == 1) {
                    // Retraction runs only while an offset is positive. After a hit the step
                    // depends on the hit sprite's sequence: 2 for 0 and 1, 5 for 3, 5, 6 and 7,
                    // and 10 for 2 and 4. Any other sequence, or a null slot, holds bounceTimer
                    // still for that call.
                    if (accumulatedScore > 0 || aimOffsetY > 0) {
                        if (Sprite.anyHit) {
                            if (ballSprites[activeBall] != null) {
                                if (ballSprites[activeBall].sequence == 0 || ballSprites[activeBall].sequence == 1) {
                                    bounceTimer -= 2;
                                } else if (ballSprites[activeBall].sequence == 3 || ballSprites[activeBall].sequence == 5 || ballSprites[activeBall].sequence == 7 || ballSprites[activeBall].sequence == 6) {
                                    bounceTimer -= 5;
                                } else if (ballSprites[activeBall].sequence == 2 || ballSprites[activeBall].sequence == 4) {
                                    bounceTimer -= 10;
                                }
                            }
                        }else	bounceTimer -= 10;
                    }
                    if (bounceTimer <= 0) {
                        phase3 = 0;
                        firstRun = true;
                    }
                }
                // bounceTimer is the distance from the pivot at (120, 77), and accumulatedScore
                // and aimOffsetY hold the x and y offsets. The sin and cos products are divided by
                // 256, so a cos result of 128 at bounceTimer 100 puts the ball 50 pixels left.
                accumulatedScore = -(bounceTimer * cos(aimAngle)) / 256;
                aimOffsetY = (bounceTimer * sin(aimAngle)) / 256;
                ballSprite3.setPosition(120 + accumulatedScore, 77 + aimOffsetY);
                // A hit from checkHits switches to the return phase at once. It also sets
                // bonusScore to 1, which stays until the next aim.
                if (Sprite.anyHit) {
                    phase3 = 1;
                    bonusScore = 1;
                }
                // Any exception here, such as activeBall outside ballSprites, is discarded, and
                // that call's power change is skipped.
                try{
                // Once bonusScore is 1, power drops each call by the same sequence-based step as
                // the return speed. power is reset to 0 only while aiming, so it goes negative
                // during a launch.
                if(bonusScore == 1){
                    if (Sprite.anyHit) {
                        if (ballSprites[activeBall] != null) {
                            if (ballSprites[activeBall].sequence == 0 || ballSprites[activeBall].sequence == 1) {
                                power -= 2;
                            } else if (ballSprites[activeBall].sequence == 3 || ballSprites[activeBall].sequence == 5 || ballSprites[activeBall].sequence == 7 || ballSprites[activeBall].sequence == 6) {
                                power -= 5;
                            } else if (ballSprites[activeBall].sequence == 2 || ballSprites[activeBall].sequence == 4) {
                                power -= 10;
                            }
                        }
                    }else	power -= 10;
                }
                cos(aimAngle);
                sin(aimAngle);
                }catch(Exception e){

                }
            }
            // This check follows the aim update, so a press starts the launch on the next call. If
            // phase 1 has just set firstRun, a press in the same call starts a new launch without
            // the aiming reset. bounceTimer then starts from whatever value ended the return.
            if (firstRun) {
                if (isFirePressed()) {
                    firstRun = false;
                }
            }
        }
}
