import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose shown part runs the scripted conversations. currentScene picks the script and
 * flashTimer picks the step within it. Nearly all state is static, so every instance shares one
 * conversation.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static long startTime;
    public static Sprite arrowSprite;
    public static Sprite hudScene;
    public static Sprite ballSprite3;
    public static int currentScene;
    private static Graphics screenGraphics;
    static Font smallFont2;
    public static int levelIndex;
    /**
     * Call counter shared by every timed step in updateStory. Each timed step resets it to 0 when
     * it leaves, so the next timed step starts counting from zero.
     */
    public static int comboCount;
    private static int chapter;
    private static Image heroImage;
    private static Image iconImageB;
    private static Image hailongImage;
    private static Image guanlanImage;
    private static Image iconImageC;
    private static Image image22;
    private static Image image24;
    private static Image digitImage;
    static boolean paused;
    private static int savedStat01;
    private static int savedStat02;
    private static int bonusA;
    private static int bonusB;
    private static int bonusC;
    private static int bonusD;
    private boolean busyFlag;
    private boolean busy;
    private static boolean hasStored;
    private static boolean bridgeUnlocked;
    private static boolean fastBreakUnlocked;
    private static boolean hasRested;
    private static boolean defenseUnlocked;
    private static boolean flagExB;
    private static boolean flagExC;
    private static boolean firstStageDone;
    private static boolean flagExE;
    private static int endingIndex;
    /**
     * Set to true only together with endingType, when a conversation ends on one of the ending
     * branches.
     */
    private static boolean blocked;
    /**
     * Written only next to blocked = true. Scene 13 step 25 writes 0, scene 31 step 23 writes 1,
     * scene 6 step 10 writes 2, scene 12 step 12 writes 3, scene 6 step 32 writes 4, and scene 12
     * steps 79 and 88 both write 5.
     */
    private static int endingType;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    static int animTick;
    boolean animPending;
    private static String[] chatLinesA;
    /**
     * 0 until the first scene-31 gate pays out, then 1. It is never raised past 1 here, so later
     * passes keep reassigning bonusB.
     */
    private static int bonusPoints;
    private static String[] chatLinesB;
    private static String[] chatLinesC;
    private static String[] chatLinesD;
    private static String[] chatLinesE;
    private static String[] chatLinesF;
    /**
     * True while a conversation is on screen. updateStory does nothing unless it is set, and the
     * steps that close a conversation clear it.
     */
    private boolean frozen;
    public static String[] speakerNames;
    private static int cueA;
    private static int cueB;
    private static int cueC;
    private static int cueD;
    private static int bonusGate;
    private static int coachGate;
    private static int cueG;
    private static int courtGate;
    private static int cueI;
    private static int bonusA2;
    private static int bonusB2;
    private static int bonusC2;
    private static int bonusD2;
    private static int cueN;
    private static int cueO;
    private static int cueP;
    private static int cueQ;
    /**
     * True while a gated line is holding the conversation with isReady set. It is cleared again on
     * the call that passes the gate.
     */
    private static boolean isTransitioning;
    /**
     * Counts updateStory calls while one of the gated lines is waiting. It is reset to 0 each time
     * a gate lets the conversation move on.
     */
    private static int waitTicks;
    /**
     * Current step of the running conversation. -1 is the closed value that every exit writes. In
     * the sequential runs, step n shows line n-1 of that scene's chat array.
     */
    static int flashTimer;
    public static boolean isReady;
    /**
     * Incremented once each time one of the gated lines is passed.
     */
    private static int counter;
    /**
     * While true, scene 13 step 1 shows the name-reward text instead of its line.
     */
    boolean showNameReward;

    /**
     * Steps the active conversation by one call. It draws the current line and, when the step's
     * input condition holds, resets the line state and moves flashTimer to the next step or closes
     * the conversation.
     */
    private void updateStory() {
        int spare = 0;
        // Taken once from the step at entry. A step that moves flashTimer on still drew with its
        // own line on this call. For steps outside the sequential runs idx is not used, because
        // they index their arrays with fixed numbers.
        int idx = flashTimer - 1;
        // Only a running, unpaused conversation is processed. A paused one keeps its step and
        // resumes on the first call after paused clears.
        if (!this.frozen || paused) {
            return; // 对话未进行或已暂停时直接返回
        }
        // Only scenes 6, 12, 13, 16 and 31 have scripts. Any other scene falls through and this
        // call draws and changes nothing.
        switch (currentScene) {
            case 6:
                // A flashTimer with no case here draws nothing and never advances, so the scene's
                // script must only ever be entered on one of the listed steps.
                switch (flashTimer) {
                    case 1:
                        drawBanner(chatLinesC[idx], iconImageC, true, speakerNames[5]);
                        // The usual advance rule needs both actionPressed and isAnyKeyHeld() on
                        // the same call. Clearing actionPressed below means each line needs a
                        // fresh action before the next one can advance.
                        if (actionPressed && isAnyKeyHeld()) {
                            // Called first, before the line state is reset. The same order is kept
                            // in every advancing branch of the scenes other than 16.
                            updateKeyState();
                            // levelIndex, animSpeed, animFrame2, animTick and animPending go back
                            // to the same start values on every step change. This way the next
                            // line never inherits the previous line's state.
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 2;
                            // bonusA2 is set only when leaving step 1 of scene 6.
                            bonusA2 = 1;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 2:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 3;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 3:
                        drawBanner(chatLinesC[idx], iconImageC, true, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 4;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 4:
                        drawBanner(chatLinesC[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 5;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 5:
                        drawBanner(chatLinesC[idx], iconImageC, true, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 6;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 6:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 7;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 7:
                        drawBanner(chatLinesC[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 8;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 8:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 9;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Gated line. With isReady set it ignores keys and waits out a fixed count;
                    // without isReady it advances on a key like the other steps. Both branches
                    // award savedStat01 = 200 and bump counter.
                    case 9:
                        drawBanner(chatLinesC[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed) {
                            // isTransitioning is raised on every waiting call while isReady holds,
                            // and stays raised until the gate opens.
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            // Counted on every call once actionPressed is set, in both branches.
                            // The non-ready branch zeroes it when it advances, so a later gate
                            // starts from 0.
                            waitTicks++;
                            if (isReady) {
                                // Strictly greater than 60. Counting from 0, the 61st call after
                                // actionPressed is the one that advances.
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 10;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    // Plain assignment, so passing this line again leaves
                                    // savedStat01 at 200 rather than adding to it.
                                    savedStat01 = 200;
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                // Without isReady the gate acts as a normal line. It advances on
                                // the first call where a key is held, and does not touch
                                // isTransitioning.
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 10;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    savedStat01 = 200;
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                    case 10:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            // Closes the conversation on ending branch 2. bonusB2 is set only
                            // here.
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            blocked = true;
                            endingType = 2;
                            frozen = false;
                            bonusB2 = 1;
                        }
                        break;
                    // Nothing in this method moves to step 11, because step 10 closes the
                    // conversation. Steps 11 to 18 form their own run and are reached only when
                    // flashTimer is set to 11 from outside.
                    case 11:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 12;
                            animTick = 0;
                            animPending = false;
                            // bonusC2 is set only when leaving step 11.
                            bonusC2 = 1;
                        }
                        break;
                    case 12:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 13;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 13:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 14;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 14:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 15;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 15:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 16;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 16:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 17;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 17:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 18;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 18:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            // End of the run from step 11. It sets bonusD2 = 1 and busyFlag, and
                            // sets endingIndex to 0. The run ending at step 28 sets endingIndex to
                            // 1 instead.
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            bonusD2 = 1;
                            busyFlag = true;
                            endingIndex = 0;
                        }
                        break;
                    // Single-line conversation. It closes on the first advance and sets bonusD2 =
                    // 1, like step 18 but without busyFlag or endingIndex.
                    case 19:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            bonusD2 = 1;
                        }
                        break;
                    // Full-screen text step. It does not look at actionPressed. For the first 14
                    // calls nothing is drawn, and the text first appears on the 15th call
                    // (comboCount reaches 15).
                    case 20:
                        comboCount++;
                        if (comboCount < 15) {
                            break;
                        }
                        // Any held key leaves to step 80 and restarts the shared counter. The text
                        // below is still drawn on this call.
                        if (isAnyKeyHeld()) {
                            updateKeyState();
                            flashTimer = 80;
                            comboCount = 0;
                        }
                        screenGraphics.setColor(0);//黑色
                        // The clip is widened to the whole 240 x 320 area so the black fill covers
                        // the full screen, whatever clip the previous drawing left.
                        screenGraphics.setClip(0, 0, 240, 320);
                        screenGraphics.fillRect(0, 0, 240, 320);
                        screenGraphics.setColor(16777215);// 白色
                        // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so x and y give the
                        // top-left corner of the label.
                        screenGraphics.drawString("主角：", 20, 100, 20);
                        // The line is wrapped into a 220-pixel width starting at x = 20, just
                        // under the label at y = 100.
                        drawWrappedText(screenGraphics, chatLinesC[idx], 20, 120, 220, smallFont2);
                        break;
                    // Start of the run from step 21 to step 28. bonusD2 is set to 3 here, a value
                    // no other step uses.
                    case 21:
                        drawBanner(chatLinesC[idx], hailongImage, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            bonusD2 = 3;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 22:
                        drawBanner(chatLinesC[idx], iconImageC, true, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 23;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 23:
                        drawBanner(chatLinesC[idx], hailongImage, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 24:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 25;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 25:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 26;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 26:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 27;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 27:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 28;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 28:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            // End of the run from step 21. It sets busyFlag and endingIndex = 1,
                            // but does not set blocked.
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            busyFlag = true;
                            endingIndex = 1;
                        }
                        break;
                    // Start of the run from step 29 to step 32. Nothing earlier in this method
                    // moves to 29.
                    case 29:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 30;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Same gate as step 9. The waiting and key rules are identical, but it awards
                    // savedStat02 = 200 and moves on to step 31.
                    case 30:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed) {
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            waitTicks++;
                            if (isReady) {
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 31;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    savedStat02 = 200;
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 31;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    savedStat02 = 200;
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                    case 31:
                        drawBanner(chatLinesC[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 32;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Passes null for the image and uses speakerNames[6]. It closes on ending
                    // branch 4.
                    case 32:
                        drawBanner(chatLinesC[idx], null, true, speakerNames[6]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            blocked = true;
                            endingType = 4;
                        }
                        break;
                    // Start of the run from step 33 to step 36. Step 36 closes the conversation
                    // without setting any flag.
                    case 33:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 34;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 34:
                        drawBanner(chatLinesC[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 35;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 35:
                        drawBanner(chatLinesC[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 36;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 36:
                        drawBanner(chatLinesC[idx], hailongImage, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    // Reached only from step 20. It shows chatLinesC[36], a fixed index, because
                    // idx would be 79 at this step.
                    case 80:
                        drawBanner(chatLinesC[36], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // bonusD2 = 1 is set on the way out, the same as steps 18 and 19.
                            bonusD2 = 1;
                        }
                        break;
                }
                break;
            // Scene 12 script. Steps 1 to 12 are one run. Steps 15 to 110 are separate entry
            // points reached by setting flashTimer from outside, and several of them use fixed
            // array indices instead of idx.
            case 12:
                switch (flashTimer) {
                    case 1:
                        drawBanner(chatLinesD[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 2;
                            animTick = 0;
                            // bonusD2 = 2 is set only when leaving step 1 of scene 12.
                            bonusD2 = 2;
                            animPending = false;
                        }
                        break;
                    case 2:
                        drawBanner(chatLinesD[idx], iconImageC, true, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 3;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 3:
                        drawBanner(chatLinesD[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 4;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 4:
                        drawBanner(chatLinesD[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 5;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 5:
                        drawBanner(chatLinesD[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 6;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 6:
                        drawBanner(chatLinesD[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 7;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 7:
                        drawBanner(chatLinesD[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 8;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 8:
                        drawBanner(chatLinesD[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 9;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 9:
                        drawBanner(chatLinesD[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 10;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 10:
                        drawBanner(chatLinesD[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 11;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 11:
                        drawBanner(chatLinesD[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 12;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Closes scene 12's first run on ending branch 3 and sets cueB = 1. Steps 70
                    // and 79 set cueB to 2 and 3.
                    case 12:
                        drawBanner(chatLinesD[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            blocked = true;
                            endingType = 3;
                            cueB = 1;
                        }
                        break;
                    // Timed close with no key check. Once actionPressed is set, comboCount climbs
                    // by one per call, and the 21st call closes the conversation and sets cueO =
                    // 1.
                    case 15:
                        drawBanner(chatLinesD[idx], iconImageB, true, speakerNames[2]);
                        // actionPressed is not cleared until the count is reached, so the count
                        // keeps running on every call after the first action.
                        if (actionPressed) {
                            comboCount++;
                            if (comboCount > 20) {
                                updateKeyState();
                                levelIndex = 0;
                                actionPressed = false;
                                animSpeed = 1;
                                animFrame2 = 0;
                                flashTimer = -1;
                                animTick = 0;
                                animPending = false;
                                frozen = false;
                                cueO = 1;
                                comboCount = 0;
                            }
                        }
                        break;
                    // Single-line conversation showing chatLinesD[12], a fixed index, since idx
                    // would be 19 here. It closes and switches to scene 8.
                    case 20:
                        drawBanner(chatLinesD[12], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            changeScene(8);
                        }
                        break;
                    // Single-line conversation showing chatLinesD[13]. It closes with cueG = 1 and
                    // busyFlag set.
                    case 21:
                        drawBanner(chatLinesD[13], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            cueG = 1;
                            frozen = false;
                            busyFlag = true;
                        }
                        break;
                    // Steps 22 to 33 and 51 to 59 read chatLinesE at step minus 22 and step minus
                    // 39, not idx. Step 22 shows E[0] and step 51 shows E[12].
                    case 22:
                        drawBanner(chatLinesE[0], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 23;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 23:
                        drawBanner(chatLinesE[1], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 24:
                        drawBanner(chatLinesE[2], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            // Detours through step 60 for chatLinesE[3], because step 25 already
                            // holds E[4]. The order shown stays E[0] to E[7].
                            flashTimer = 60;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 25:
                        drawBanner(chatLinesE[4], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 26;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 26:
                        drawBanner(chatLinesE[5], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 27;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 27:
                        drawBanner(chatLinesE[6], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 28;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 28:
                        drawBanner(chatLinesE[7], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            // Leaves scene 12 for scene 31 with courtGate and cueI set to 1. Scene
                            // 31 step 60 later sets cueI to 2.
                            courtGate = 1;
                            cueI = 1;
                            changeScene(31);
                        }
                        break;
                    // Second entry into the chatLinesE text. It runs E[8] to E[11], then the day
                    // screen at step 50, then E[12] to E[20].
                    case 30:
                        drawBanner(chatLinesE[8], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 31;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 31:
                        drawBanner(chatLinesE[9], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 32;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 32:
                        // Passes null for the image and uses speakerNames[3].
                        drawBanner(chatLinesE[10], null, false, speakerNames[3]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 33;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 33:
                        drawBanner(chatLinesE[11], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            // Goes to the full-screen step 50 before the lines from step 51.
                            flashTimer = 50;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Steps 40, 41 and 42 share step 15's timed close. Each closes on the 21st
                    // call after actionPressed and resets comboCount, with no other flags.
                    case 40:
                        drawBanner(chatLinesD[15], iconImageB, false, speakerNames[2]);
                        if (actionPressed) {
                            comboCount++;
                            if (comboCount > 20) {
                                updateKeyState();
                                levelIndex = 0;
                                actionPressed = false;
                                animSpeed = 1;
                                animFrame2 = 0;
                                flashTimer = -1;
                                animTick = 0;
                                animPending = false;
                                frozen = false;
                                comboCount = 0;
                            }
                        }
                        break;
                    case 41:
                        drawBanner(chatLinesD[16], iconImageB, true, speakerNames[2]);
                        if (actionPressed) {
                            comboCount++;
                            if (comboCount > 20) {
                                updateKeyState();
                                levelIndex = 0;
                                actionPressed = false;
                                animSpeed = 1;
                                animFrame2 = 0;
                                flashTimer = -1;
                                animTick = 0;
                                animPending = false;
                                frozen = false;
                                comboCount = 0;
                            }
                        }
                        break;
                    case 42:
                        // Shows chatLinesD[36], a fixed index, since idx would be 41 here.
                        drawBanner(chatLinesD[36], iconImageB, true, speakerNames[2]);
                        if (actionPressed) {
                            comboCount++;
                            if (comboCount > 20) {
                                updateKeyState();
                                levelIndex = 0;
                                actionPressed = false;
                                animSpeed = 1;
                                animFrame2 = 0;
                                flashTimer = -1;
                                animTick = 0;
                                animPending = false;
                                frozen = false;
                                comboCount = 0;
                            }
                        }
                        break;
                    // Day-change screen. Like scene 6 step 20 it ignores actionPressed, draws
                    // nothing for the first 9 calls, and starts drawing on the 10th.
                    case 50:
                        comboCount++;
                        if (comboCount < 10) {
                            break;
                        }
                        if (isAnyKeyHeld()) {
                            updateKeyState();
                            // chapter is raised only here, once per pass through this screen.
                            chapter++;
                            flashTimer = 51;
                            comboCount = 0;
                        }
                        // Unlike scene 6 step 20, no setClip precedes this fill, so it covers only
                        // whatever clip is in effect.
                        screenGraphics.setColor(0);//黑色
                        screenGraphics.fillRect(0, 0, 240, 320);
                        screenGraphics.setColor(16777215);// 白色
                        // Anchor 17 is Graphics.TOP | Graphics.HCENTER (16 + 1). The text is
                        // centred on x = 120, half of the 240-pixel width.
                        screenGraphics.drawString("第二天", 120, 160, 17);
                        break;
                    case 51:
                        drawBanner(chatLinesE[12], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 52;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 52:
                        drawBanner(chatLinesE[13], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 53;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 53:
                        drawBanner(chatLinesE[14], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 54;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 54:
                        drawBanner(chatLinesE[15], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 55;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 55:
                        drawBanner(chatLinesE[16], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 56;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 56:
                        drawBanner(chatLinesE[17], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 57;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 57:
                        drawBanner(chatLinesE[18], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 58;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 58:
                        drawBanner(chatLinesE[19], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 59;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 59:
                        drawBanner(chatLinesE[20], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            courtGate = 1;
                            cueI = 1;
                            changeScene(31);
                        }
                        break;
                    // Reached only from step 24. It shows chatLinesE[3] and then returns to step
                    // 25.
                    case 60:
                        drawBanner(chatLinesE[3], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 25;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Single-line conversation. It closes with busy set and cueB = 2.
                    case 70:
                        drawBanner(chatLinesD[17], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            busy = true;
                            cueB = 2;
                        }
                        break;
                    // Run from step 71 to step 79 over chatLinesD[18] to [26], at fixed index step
                    // minus 53.
                    case 71:
                        drawBanner(chatLinesD[18], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 72;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 72:
                        drawBanner(chatLinesD[19], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 73;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 73:
                        drawBanner(chatLinesD[20], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 74;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 74:
                        drawBanner(chatLinesD[21], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 75;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 75:
                        drawBanner(chatLinesD[22], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 76;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 76:
                        drawBanner(chatLinesD[23], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 77;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 77:
                        drawBanner(chatLinesD[24], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 78;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 78:
                        drawBanner(chatLinesD[25], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 79;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 79:
                        drawBanner(chatLinesD[26], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // End of the run from step 71. It sets cueB = 3 and flagExE, and
                            // closes on ending branch 5.
                            cueB = 3;
                            flagExE = true;
                            blocked = true;
                            endingType = 5;
                        }
                        break;
                    // Run from step 80 to step 88 over chatLinesD[27] to [35]. Steps 100 to 108
                    // show the same lines.
                    case 80:
                        drawBanner(chatLinesD[27], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 81;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 81:
                        drawBanner(chatLinesD[28], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 82;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 82:
                        drawBanner(chatLinesD[29], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 83;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 83:
                        drawBanner(chatLinesD[30], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 84;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 84:
                        drawBanner(chatLinesD[31], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 85;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 85:
                        drawBanner(chatLinesD[32], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 86;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 86:
                        drawBanner(chatLinesD[33], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 87;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 87:
                        drawBanner(chatLinesD[34], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 88;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 88:
                        drawBanner(chatLinesD[35], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // End of the run from step 80. It clears hasRested and closes on
                            // ending branch 5, the same branch as step 79.
                            hasRested = false;
                            blocked = true;
                            endingType = 5;
                        }
                        break;
                    // Same lines as steps 80 to 88, chatLinesD[27] to [35]. The hero lines pass
                    // false as the third drawBanner argument, and the run closes without setting
                    // any flag.
                    case 100:
                        drawBanner(chatLinesD[27], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 101;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 101:
                        drawBanner(chatLinesD[28], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 102;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 102:
                        drawBanner(chatLinesD[29], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 103;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 103:
                        drawBanner(chatLinesD[30], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 104;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 104:
                        drawBanner(chatLinesD[31], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 105;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 105:
                        drawBanner(chatLinesD[32], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 106;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 106:
                        drawBanner(chatLinesD[33], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 107;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 107:
                        drawBanner(chatLinesD[34], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 108;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 108:
                        drawBanner(chatLinesD[35], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    // Single-line conversation showing chatLinesD[37]. It closes and switches to
                    // scene 8, like step 20.
                    case 110:
                        drawBanner(chatLinesD[37], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            changeScene(8);
                        }
                        break;
                }
                break;
            // Scene 13 script. Steps 2 to 23 can be skipped to step 24. The runs that start at
            // steps 25, 26, 27, 44, 50, 56 and later are entered from outside.
            case 13:
                switch (flashTimer) {
                    case 1:
                        // While showNameReward is set, only the reward text is drawn and the
                        // line's advance check is skipped.
                        if (showNameReward) {
                            screenGraphics.drawString("您的名字很不错哦", 20, 265, 20);
                            screenGraphics.drawString("系统奖励27总积分", 20, 285, 20);
                            // Any held key dismisses the overlay. actionPressed and the key state
                            // are not touched, and the line is shown from the next call.
                            if (isAnyKeyHeld()) {
                                showNameReward = false;
                            }
                            break;
                        }
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 2:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        // Steps 2 to 23 draw the skip control and also check isCancelPressed().
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 3;
                            animTick = 0;
                            animPending = false;
                            // cueC = 1 is set on both ways out of step 2, so leaving step 2 always
                            // sets it.
                            cueC = 1;
                        }
                        // Checked after the advance. If both fire on one call, this assignment
                        // wins and the step becomes 24 rather than step + 1.
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                            cueC = 1;
                        }
                        break;
                    case 3:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 4;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 4:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 5;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 5:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 6;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 6:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 7;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 7:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 8;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 8:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 9;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 9:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 10;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 10:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 11;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 11:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 12;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 12:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 13;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 13:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 14;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 14:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 15;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 15:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 16;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 16:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 17;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 17:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 18;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 18:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 19;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 19:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 20;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 20:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[1]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 21;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 21:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 22:
                        // Steps 22 and 24 use speakerNames[2] with iconImageB. The earlier
                        // iconImageB steps use speakerNames[1].
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[2]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 23;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 23:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // Step 24 is where skipping lands and has no skip control. It closes and
                    // switches to scene 7.
                    case 24:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            changeScene(7);
                        }
                        break;
                    // Single-line conversation. It closes on ending branch 0 with cueC = 3 and
                    // cueD = 2.
                    case 25:
                        drawBanner(chatLinesA[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            cueC = 3;
                            cueD = 2;
                            blocked = true;
                            endingType = 0;
                        }
                        break;
                    // Single-line conversation. It closes with coachGate = 1 and firstStageDone
                    // set.
                    case 26:
                        drawBanner(chatLinesA[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            coachGate = 1;
                            firstStageDone = true;
                        }
                        break;
                    case 27:
                        // Start of the run from step 27 to step 42. cueN is set to 1 here, and the
                        // run ends by switching to scene 52.
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 28;
                            animTick = 0;
                            animPending = false;
                            cueN = 1;
                        }
                        break;
                    case 28:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 29;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 29:
                        drawBanner(chatLinesA[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 30;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 30:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 31;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 31:
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 32;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 32:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 33;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 33:
                        drawBanner(chatLinesA[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 34;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 34:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 35;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 35:
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 36;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 36:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 37;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 37:
                        drawBanner(chatLinesA[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 38;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 38:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 39;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 39:
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 40;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 40:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 41;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 41:
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 42;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 42:
                        drawBanner(chatLinesA[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            changeScene(52);
                        }
                        break;
                    // Start of the run from step 44 to step 48. cueN = 3 is set here, and the run
                    // ends by switching to scene 51.
                    case 44:
                        drawBanner(chatLinesA[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 45;
                            animTick = 0;
                            animPending = false;
                            cueN = 3;
                        }
                        break;
                    case 45:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 46;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 46:
                        drawBanner(chatLinesA[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 47;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 47:
                        drawBanner(chatLinesA[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 48;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 48:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 49;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Switches to scene 51. Scene 31 step 28 makes the same switch.
                            changeScene(51);
                        }
                        break;
                    case 50:
                        // Start of the run from step 50 to step 55. cueN = 5 is set here.
                        drawBanner(chatLinesA[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 51;
                            animTick = 0;
                            animPending = false;
                            cueN = 5;
                        }
                        break;
                    case 51:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 52;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 52:
                        drawBanner(chatLinesA[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 53;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 53:
                        drawBanner(chatLinesA[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 54;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 54:
                        // Passes null for the image and uses speakerNames[10].
                        drawBanner(chatLinesA[idx], null, false, speakerNames[10]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 55;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 55:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // End of the run from step 50. It sets flagExC, flagExB and cueA = 2.
                            flagExC = true;
                            flagExB = true;
                            cueA = 2;
                        }
                        break;
                    case 56:
                        // The runs starting at steps 56, 58, 60, 65, 74, 82, 86 and 93 each set
                        // cueA = 3 on their first line. The run starting at step 97 sets cueA = 4.
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 57;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 57:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 58:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 59;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 59:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 60:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 61;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 61:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 62;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 62:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 63;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 63:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 64;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 64:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 65:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 66;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 66:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 67;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 67:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 68;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 68:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 69;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 69:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 70;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 70:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 71;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 71:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 72;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 72:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 73;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 73:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 74:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 75;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 75:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 76;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 76:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 77;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 77:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 78;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 78:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 79;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 79:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 80;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 80:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 81;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 81:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 82:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 83;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 83:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 84;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 84:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 85;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 85:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 86:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 87;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 87:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 88;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 88:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 89;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 89:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 90;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 90:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 91;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 91:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 92;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 92:
                        drawBanner(chatLinesA[idx], image22, true, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 93:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 94;
                            animTick = 0;
                            animPending = false;
                            cueA = 3;
                        }
                        break;
                    case 94:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 95;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 95:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 96;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 96:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 97:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 98;
                            animTick = 0;
                            animPending = false;
                            cueA = 4;
                        }
                        break;
                    case 98:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 99;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 99:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 100;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 100:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 101;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 101:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 102;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 102:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 103;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 103:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 104;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 104:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 105;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 105:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 106;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 106:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 107;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 107:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 108;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 108:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 109;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 109:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 110;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 110:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 111;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 111:
                        drawBanner(chatLinesA[idx], image22, false, speakerNames[1]);
                        // Same gate as scene 6 step 9. It waits 61 calls with isReady or takes a
                        // key without it, then awards bonusD = 7000 and moves to step 112.
                        if (actionPressed) {
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            waitTicks++;
                            if (isReady) {
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 112;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    bonusD = 7000;
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 112;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    bonusD = 7000;
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                    case 112:
                        drawBanner(chatLinesA[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 113:
                        drawBanner(chatLinesA[idx], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 114;
                            animTick = 0;
                            animPending = false;
                            // Start of the run from step 113 to step 120. bonusGate = 1 is set
                            // here.
                            bonusGate = 1;
                        }
                        break;
                    case 114:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 115;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 115:
                        drawBanner(chatLinesA[idx], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 116;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 116:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 117;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 117:
                        drawBanner(chatLinesA[idx], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 118;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 118:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 119;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 119:
                        drawBanner(chatLinesA[idx], guanlanImage, true, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 120;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 120:
                        drawBanner(chatLinesA[idx], heroImage, false, speakerNames[0]);
                        // Gate on the last line of the run. Passing it closes the conversation and
                        // awards bonusC = 4000.
                        if (actionPressed) {
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            waitTicks++;
                            if (isReady) {
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = -1;
                                    animTick = 0;
                                    animPending = false;
                                    frozen = false;
                                    counter++;
                                    bonusC = 4000;
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = -1;
                                    animTick = 0;
                                    animPending = false;
                                    frozen = false;
                                    counter++;
                                    bonusC = 4000;
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                }
                break;
            // Scene 16 script. Its mid-run steps advance without calling updateKeyState(); only
            // the closing steps 7, 14, 22, 32 and 38 call it.
            case 16:
                switch (flashTimer) {
                    case 1:
                        drawBanner(chatLinesF[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 2;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 2:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 3;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 3:
                        drawBanner(chatLinesF[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 4;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 4:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 5;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 5:
                        drawBanner(chatLinesF[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 6;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 6:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 7;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 7:
                        drawBanner(chatLinesF[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            // bridgeUnlocked is set here and cleared again by scene 31 step 28.
                            bridgeUnlocked = true;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 8:
                        drawBanner(chatLinesF[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 9;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 9:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 10;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 10:
                        drawBanner(chatLinesF[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 11;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 11:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 12;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 12:
                        drawBanner(chatLinesF[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 13;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 13:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 14;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 14:
                        drawBanner(chatLinesF[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            // fastBreakUnlocked is set here and cleared again by scene 31 step 44.
                            fastBreakUnlocked = true;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 15:
                        drawBanner(chatLinesF[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 16;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 16:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 17;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 17:
                        drawBanner(chatLinesF[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 18;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 18:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 19;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 19:
                        drawBanner(chatLinesF[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 20;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 20:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 21;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 21:
                        drawBanner(chatLinesF[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 22:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            // hasStored is set here and cleared again by scene 31 step 53.
                            hasStored = true;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 23:
                        drawBanner(chatLinesF[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 24;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 24:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 25;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 25:
                        drawBanner(chatLinesF[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 26;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 26:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 27;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 27:
                        drawBanner(chatLinesF[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 28;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 28:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 29;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 29:
                        drawBanner(chatLinesF[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 30;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 30:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 31;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 31:
                        drawBanner(chatLinesF[idx], iconImageB, false, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 32;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 32:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 33:
                        drawBanner(chatLinesF[idx], guanlanImage, false, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 34;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 34:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 35;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 35:
                        drawBanner(chatLinesF[idx], guanlanImage, false, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 36;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 36:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 37;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 37:
                        drawBanner(chatLinesF[idx], guanlanImage, false, speakerNames[9]);
                        if (actionPressed && isAnyKeyHeld()) {
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 38;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 38:
                        drawBanner(chatLinesF[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                }
                break;
            // Scene 31 script. Steps 1 to 21 can be skipped to step 22, and steps 22 and 23 always
            // play. Step 60 is the entry that leads into step 1.
            case 31:
                switch (flashTimer) {
                    case 1:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 2;
                            animTick = 0;
                            animPending = false;
                        }
                        // Checked after the advance, so cancel wins when both fire on one call.
                        // Step 21 leads to 22 either way.
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 2:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[4]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 3;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 3:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 4;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 4:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 5;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 5:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 6;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 6:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 7;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 7:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 8;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 8:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 9;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 9:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 10;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 10:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 11;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 11:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 12;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 12:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 13;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 13:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 14;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 14:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 15;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 15:
                        // Passes null for the image and uses speakerNames[6].
                        drawBanner(chatLinesB[idx], null, true, speakerNames[6]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 16;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 16:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 17;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 17:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 18;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 18:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 19;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 19:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 20;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 20:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 21;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 21:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    // No skip control from here on. Step 23 closes the conversation.
                    case 22:
                        drawBanner(chatLinesB[idx], iconImageC, false, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 23;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 23:
                        drawBanner(chatLinesB[idx], iconImageB, true, speakerNames[2]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Closes on ending branch 1 and sets defenseUnlocked.
                            blocked = true;
                            endingType = 1;
                            defenseUnlocked = true;
                        }
                        break;
                    case 24:
                        // Start of the run from step 24 to step 28. Nothing earlier in this method
                        // moves to 24.
                        drawBanner(chatLinesB[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 25;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 25:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 26;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 26:
                        drawBanner(chatLinesB[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 27;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 27:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 28;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 28:
                        drawBanner(chatLinesB[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Clears the flag set by scene 16 step 7, then switches to scene 51.
                            bridgeUnlocked = false;
                            changeScene(51);
                        }
                        break;
                    case 29:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 30;
                            animTick = 0;
                            animPending = false;
                            // The runs starting at steps 29 and 31 reset cueP to 0 on their first
                            // line.
                            cueP = 0;
                        }
                        break;
                    case 30:
                        drawBanner(chatLinesB[idx], image24, true, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 31:
                        drawBanner(chatLinesB[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 32;
                            animTick = 0;
                            animPending = false;
                            cueP = 0;
                        }
                        break;
                    case 32:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 33;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 33:
                        drawBanner(chatLinesB[idx], image24, false, speakerNames[7]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 34;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 34:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 35;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 35:
                        drawBanner(chatLinesB[idx], image24, false, speakerNames[7]);
                        // Gate that closes the conversation. The first pass sets bonusA = 5000 and
                        // bonusPoints = 1, and every later pass sets bonusB = 20000.
                        if (actionPressed) {
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            waitTicks++;
                            if (isReady) {
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = -1;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    frozen = false;
                                    // Reads bonusPoints before changing it, so a single pass never
                                    // pays both bonusA and bonusB.
                                    if (bonusPoints == 0) {
                                        bonusA = 5000;
                                        bonusPoints = 1;
                                    } else if (bonusPoints == 1) {
                                        bonusB = 20000;
                                    }
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = -1;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    frozen = false;
                                    if (bonusPoints == 0) {
                                        bonusA = 5000;
                                        bonusPoints = 1;
                                    } else if (bonusPoints == 1) {
                                        bonusB = 20000;
                                    }
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                    case 36:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 37;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 37:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 38;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 38:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 39;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 39:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 40;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 40:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 41;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 41:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 42;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 42:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 43;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 43:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 44;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 44:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Clears the flag set by scene 16 step 14, then switches to scene 52.
                            fastBreakUnlocked = false;
                            changeScene(52);
                        }
                        break;
                    case 45:
                        drawBanner(chatLinesB[idx], heroImage, true, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 46;
                            animTick = 0;
                            animPending = false;
                            // The runs starting at steps 45 and 47 reset cueQ to 0 on their first
                            // line.
                            cueQ = 0;
                        }
                        break;
                    case 46:
                        drawBanner(chatLinesB[idx], digitImage, false, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                        }
                        break;
                    case 47:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 48;
                            animTick = 0;
                            animPending = false;
                            cueQ = 0;
                        }
                        break;
                    case 48:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 49;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 49:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 50;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 50:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 51;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 51:
                        drawBanner(chatLinesB[idx], digitImage, true, speakerNames[8]);
                        // Same payout rule as step 35, but passing it moves on to step 52 instead
                        // of closing.
                        if (actionPressed) {
                            if (isReady) {
                                isTransitioning = true; // 设置为阻塞状态
                            }
                            waitTicks++;
                            if (isReady) {
                                if (waitTicks > 60) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 52;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    if (bonusPoints == 0) {
                                        bonusPoints = 1;
                                        bonusA = 5000;
                                    } else if (bonusPoints == 1) {
                                        bonusB = 20000;
                                    }
                                    waitTicks = 0;
                                    isTransitioning = false; // 结束阻塞
                                }
                            } else {
                                if (isAnyKeyHeld()) {
                                    updateKeyState();
                                    levelIndex = 0;
                                    actionPressed = false;
                                    animSpeed = 1;
                                    animFrame2 = 0;
                                    flashTimer = 52;
                                    animTick = 0;
                                    counter++;
                                    animPending = false;
                                    if (bonusPoints == 0) {
                                        bonusPoints = 1;
                                        bonusA = 5000;
                                    } else if (bonusPoints == 1) {
                                        bonusB = 20000;
                                    }
                                    waitTicks = 0;
                                }
                            }
                        }
                        break;
                    case 52:
                        drawBanner(chatLinesB[idx], iconImageC, true, speakerNames[5]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 53;
                            animTick = 0;
                            animPending = false;
                        }
                        break;
                    case 53:
                        drawBanner(chatLinesB[idx], heroImage, false, speakerNames[0]);
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Clears the flag set by scene 16 step 22, then switches to scene 6.
                            hasStored = false;
                            changeScene(6);
                        }
                        break;
                    // Entry step for this script. It shows chatLinesB[53], a fixed index, since
                    // idx would be 59 here. It sets cueI = 2 on both exits, whether continuing to
                    // step 1 or skipping to step 22.
                    case 60:
                        drawBanner(chatLinesB[53], iconImageC, false, speakerNames[5]);
                        drawSkipButton();
                        if (actionPressed && isAnyKeyHeld()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 1;
                            animTick = 0;
                            animPending = false;
                            cueI = 2;
                        }
                        if (isCancelPressed()) {
                            updateKeyState();
                            levelIndex = 0;
                            actionPressed = false;
                            animSpeed = 1;
                            animFrame2 = 0;
                            flashTimer = 22;
                            animTick = 0;
                            animPending = false;
                            cueI = 2;
                        }
                        break;
                }
                break;
        }
    }
}
