import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//MIDP的画布，必须从这里派生
public final class GameCanvas extends Canvas implements Runnable
{
    public static long frameStart;
    public static boolean settingFlag;
    public static boolean statusFlag;
    public static boolean modeFlag;
    public static boolean toggleFlag;
    //当前一步（标记来回一趟或首轮）是否已完成
    public static boolean stepDone;
    private static byte digitStage;
    private static byte moveSpeed;
    private static Image scoreComboImage;
    private static Image digitImage;
    private static byte score;
    private static int[] digits;
    private static byte digitIndex;
    private static int lastKey;
    public static Sprite characterSprite;
    public static String[] texts;
    public static final String[] messages;
    public static boolean activeFlag;
    public static Sprite hitEffectSprite;
    public static Sprite promptSprite;
    public static Sprite courtSprite;
    public static Sprite playerSprite;
    public static Sprite cursorSprite;
    public static Sprite spriteAlpha;
    public static Sprite spriteBeta;
    public static Sprite shotSprite;
    public static Sprite missSprite;
    public static Sprite spriteGamma;
    public static Sprite spriteDelta;
    public static Sprite spriteEpsilon;
    public static Sprite spriteZeta;
    public static Sprite spriteEta;
    public static Sprite heroSprite;
    public static Sprite spriteTheta;
    public static Sprite spriteIota;
    public static Sprite hoopSprite;
    public static Sprite spriteKappa;
    private static Graphics bufferGraphics;
    public static int dialogIndex;
    private static Image menuBackground;
    public static int subState;
    private static Image courtBackground;
    private static Image digitImageLarge;
    private static Image auxImage;
    private static Image attributeImage;
    static boolean busyFlag;
    private static int shotStage;
    private static int horizontalDirection;
    private static int verticalDirection;
    private static int horizontalOffset;
    private static int verticalOffset;
    static int dialogResult;
    static boolean dialogReady;
    static int dialogScroll;
    static int dialogLine;
    boolean dialogOpen;
    private static String[] tipTexts;
    private boolean hudHidden;
    public static String[] buttonLabels;
    private static int returnGame;
    private static boolean typingHelpShown;
    private static boolean shootingHelpShown;
    private static int shootingTipState;
    private static int typingTipState;
    private static int lockedX;
    private static int lockedY;
    private static boolean shotFinished;
    private static boolean missPending;
    private static int tickCounter;
    private static int shootingResult;
    private static int typingResult;
    private static boolean exitEnabled;
    private static boolean paused;
    private static int pausedGame;
    public static Image panelImage;
    private static int clearProgress;
    int selection;
    public static Image cutsceneBackground;
    public static Image skyImage;
    public static Sprite cutsceneEndSprite;
    public static Sprite cutsceneSkySprite;
    public static Sprite cutsceneMainSprite;
    public static Sprite cutsceneOverlaySprite;

    //投篮小游戏的绘制
    public final void paintShooting()
    {
        // Anchor 20 is TOP|LEFT. The yellow (0xFFFF00) rectangles are the top, bottom and right
        // panels.
        bufferGraphics.drawImage(courtBackground, 0, 70, 20);
        bufferGraphics.setColor(16776960);
        bufferGraphics.fillRect(15, 0, 215, 63);
        bufferGraphics.fillRect(15, 258, 215, 63);
        bufferGraphics.fillRect(213, 86, 25, 150);
        courtSprite.paint(bufferGraphics, 120, 160);
        drawRegion(attributeImage, 0, 0, 188, 41, 19, 14, 20);
        bufferGraphics.drawImage(scoreComboImage, 100, 80, 0);
        bufferGraphics.drawImage(scoreComboImage, 101, 79, 0);
        if (!paused && !hudHidden) {
            drawPauseButton();
        }
        drawNumber(score, 160, 80, digitImage, bufferGraphics);
        hoopSprite.paint(bufferGraphics, 120, 160);
        // While aiming (stages 0 to 4), the shot sprite plays action 4 as an idle loop behind the
        // player.
        if (shotStage <= 4) {
            shotSprite.setAction(4, false);
            shotSprite.paint(bufferGraphics, 120, 160);
            shotSprite.nextFrame();
        }
        switch (shotStage) {
            case 0:
                promptSprite.paint(bufferGraphics, 121, 234);
                promptSprite.nextFrame();
                playerSprite.paint(bufferGraphics, 50, 120);
                playerSprite.setAction(0, false);
                break;
            case 1:
            case 2:
                if (stepDone) {
                    promptSprite.paint(bufferGraphics, 121, 234);
                    promptSprite.nextFrame();
                }
                playerSprite.paint(bufferGraphics, 50, 120);
                playerSprite.setAction(1, false);
                break;
            case 3:
            case 4:
                if (stepDone) {
                    promptSprite.paint(bufferGraphics, 121, 234);
                    promptSprite.nextFrame();
                }
                playerSprite.paint(bufferGraphics, 50, 120);
                playerSprite.setAction(2, false);
                break;
            default:
                playerSprite.paint(bufferGraphics, 50, 120);
                playerSprite.setAction(2, false);
                break;
        }
        //标记在竖直方向来回移动一趟
        if (shotStage == 1) {
            if (verticalDirection == 0) {
                if (verticalOffset < 87) {
                    verticalOffset += moveSpeed;
                } else {
                    verticalDirection = 1;
                }
            } else if (verticalDirection == 1) {
                if (verticalOffset > 0) {
                    verticalOffset -= moveSpeed;
                } else {
                    verticalDirection = 0;
                    stepDone = true;
                }
            }
            // Once the round trip is done the cursor is hidden, but the offset keeps moving and
            // can still be locked, so the lock lands wherever the invisible marker is.
            if (!stepDone) {
                cursorSprite.paint(bufferGraphics, 50, 75 + verticalOffset);
                cursorSprite.setAction(1, false);
                cursorSprite.nextFrame();
            }
        //标记在水平方向来回移动一趟
        } else if (shotStage == 3) {
            if (horizontalDirection == 0) {
                if (horizontalOffset < 87) {
                    horizontalOffset += moveSpeed;
                } else {
                    horizontalDirection = 1;
                }
            } else if (horizontalDirection == 1) {
                if (horizontalOffset > 0) {
                    horizontalOffset -= moveSpeed;
                } else {
                    horizontalDirection = 0;
                    stepDone = true;
                }
            }
            if (!stepDone) {
                cursorSprite.paint(bufferGraphics, 10 + horizontalOffset, 120);
                cursorSprite.setAction(0, false);
                cursorSprite.nextFrame();
            }
        }
        // Stage 2 is advanced here, not in update: the locked cursor is drawn for one frame only,
        // because stepDone becomes true right after. When the hit effect finishes, horizontal
        // aiming begins with stepDone cleared.
        if (shotStage == 2) {
            if (!stepDone) {
                cursorSprite.paint(bufferGraphics, 50, 75 + lockedY);
            }
            stepDone = true;
            hitEffectSprite.setAction(0, false);
            hitEffectSprite.nextFrame();
            if (!hitEffectSprite.finished) {
                hitEffectSprite.paint(bufferGraphics, 50, 75 + lockedY);
            } else {
                shotStage = 3;
                stepDone = false;
            }
        }
        // Same as stage 2, but on finishing it jumps to stage 10 so the shot result block below
        // (stage above 5) takes over.
        if (shotStage == 4) {
            if (!stepDone) {
                cursorSprite.paint(bufferGraphics, 10 + lockedX, 120);
            }
            stepDone = true;
            hitEffectSprite.setAction(0, false);
            hitEffectSprite.nextFrame();
            if (!hitEffectSprite.finished) {
                hitEffectSprite.paint(bufferGraphics, 10 + lockedX, 120);
            } else {
                shotStage = 10;
                stepDone = false;
            }
        }
        if (shotStage > 5) {
            //两个方向都停在篮筐范围内才算投中
            if (lockedX > 30 && lockedX < 46 && lockedY > 30 && lockedY < 46) {
                shotSprite.setAction(0, false);
                if (shotSprite.frame == 25) {
                    shotFinished = true;
                } else {
                    shotSprite.nextFrame();
                    shotSprite.paint(bufferGraphics, 120, 160);
                }
                // The point is scored when the ball animation reaches frame 9; frame 25 ends the
                // shot, and updateShooting then starts the next ball.
                if (shotSprite.frame == 9) {
                    score++;
                }
            } else {
                // missPending stays true while the miss animation runs; updateShooting waits for
                // it to finish before ending the round.
                missSprite.paint(bufferGraphics, 120, 160);
                if (!missSprite.finished) {
                    missSprite.nextFrame();
                    missPending = true;
                }
                missSprite.loop = false;
            }
        }
        drawOverlay();
        if (!shootingHelpShown) {
            // The help dialog is redrawn each frame until it is ready and a key is pressed.
            // Dismissing it resets the shared dialog fields and sets the flag that stops it being
            // drawn.
            showDialog(tipTexts[48], null, true, buttonLabels[11]);
            if (dialogReady && isAnyKeyPressed()) {
                clearKeys();
                dialogIndex = 0;
                dialogReady = false;
                dialogResult = 1;
                dialogScroll = 0;
                shootingHelpShown = true;
                dialogLine = 0;
                dialogOpen = false;
            }
        }
    }

    //按数字键小游戏的绘制
    public final void paintTyping()
    {
        bufferGraphics.drawImage(courtBackground, 0, 70, 20);
        bufferGraphics.setColor(16776960);
        bufferGraphics.fillRect(15, 0, 215, 63);
        bufferGraphics.fillRect(15, 258, 215, 63);
        bufferGraphics.fillRect(213, 86, 25, 150);
        courtSprite.paint(bufferGraphics, 120, 160);
        drawRegion(attributeImage, 0, 0, 188, 41, 19, 14, 20);
        playerSprite.setAction(3, false);
        playerSprite.paint(bufferGraphics, 190, 160);
        bufferGraphics.drawImage(scoreComboImage, 120, 80, 0);
        bufferGraphics.drawImage(scoreComboImage, 119, 79, 0);
        drawNumber(score, 180, 80, digitImage, bufferGraphics);
        if (!paused && !hudHidden) {
            drawPauseButton();
        }
        switch (digitStage) {
            case 0:
                promptSprite.paint(bufferGraphics, 121, 234);
                promptSprite.nextFrame();
                break;
            case 1:
                if (score == 0) {
                    characterSprite.setAction(0, false);
                } else {
                    characterSprite.setAction(2, false);
                    if (!paused) {
                        characterSprite.nextFrame();
                    }
                }
                characterSprite.paint(bufferGraphics, 70, 110);
                if (!paused) {
                    // The typing cursor moves in paint, not in update, so its speed follows the
                    // paint rate. It is frozen only through the paused check.
                    verticalOffset -= moveSpeed;
                }
                cursorSprite.paint(bufferGraphics, 190, verticalOffset);
                cursorSprite.setAction(1, false);
                if (!paused) {
                    cursorSprite.nextFrame();
                }
                // Once the cursor rises past y 110 the round times out and goes to stage 2, the
                // fail animation.
                if (verticalOffset < 110) {
                    digitStage = 2;
                }
                // Only digits not yet matched are drawn. Alternate digits sit at y 200 and 210, 35
                // pixels apart.
                for (int i = digitIndex; i < digits.length; i++) {
                    if (i % 2 == 0) {
                        drawNumber(digits[i], 15 + 35 * i, 200, digitImage, bufferGraphics);
                    } else {
                        drawNumber(digits[i], 15 + 35 * i, 210, digitImage, bufferGraphics);
                    }
                }
                // The first time the score passes 10, the tip state 13 is shown, with returnGame 2
                // to come back here. The return skips the overlay and help dialog for this frame.
                if (typingTipState == 0 && score > 10) {
                    returnGame = 2;
                    setState(13);
                    typingTipState = 1;
                    return;
                }
                break;
            // Stage 2 ends the round. With no points yet, it plays action 1 until frame 19.
            // Otherwise it waits 6 ticks, and a score of exactly 25 counts as a clear (result 4)
            // instead of a fail (result 2).
            case 2:
                if (score == 0) {
                    characterSprite.setAction(1, false);
                    if (!paused) {
                        characterSprite.nextFrame();
                    }
                    characterSprite.paint(bufferGraphics, 70, 110);
                    if (characterSprite.frame == 19) {
                        playEffect(1);
                        if (typingTipState == 0) {
                            setState(13);
                            returnGame = 2;
                            typingTipState = 1;
                            break;
                        }
                        setState(31);
                        typingResult = 2;
                    }
                    break;
                }
                characterSprite.setAction(3, false);
                if (!paused) {
                    characterSprite.nextFrame();
                }
                characterSprite.paint(bufferGraphics, 70, 110);
                if (!paused) {
                    tickCounter++;
                }
                if (tickCounter > 5) {
                    tickCounter = 0;
                    playEffect(1);
                    if (score == 25) {
                        setState(31);
                        typingResult = 4;
                        // clearProgress steps 0 to 2 on the first clear and 2 to 3 on a later one;
                        // other values are left alone.
                        if (clearProgress == 0) {
                            clearProgress = 2;
                            break;
                        }
                        if (clearProgress == 2) {
                            clearProgress = 3;
                        }
                        break;
                    }
                    if (typingTipState == 0) {
                        setState(13);
                        returnGame = 2;
                        typingTipState = 1;
                        break;
                    }
                    setState(31);
                    typingResult = 2;
                }
                break;
            // In the between-round pause, action 0 plays before the first pause ends and action 2
            // after it.
            case 3:
                if (!stepDone) {
                    characterSprite.setAction(0, false);
                } else {
                    characterSprite.setAction(2, false);
                }
                if (!paused) {
                    characterSprite.nextFrame();
                }
                characterSprite.paint(bufferGraphics, 70, 110);
                break;
            default:
                break;
        }
        drawOverlay();
        if (!typingHelpShown) {
            showDialog(tipTexts[42], null, true, buttonLabels[11]);
            if (dialogReady && isAnyKeyPressed()) {
                clearKeys();
                dialogIndex = 0;
                dialogReady = false;
                dialogResult = 1;
                dialogScroll = 0;
                typingHelpShown = true;
                dialogLine = 0;
                dialogOpen = false;
            }
        }
    }

    public static final void releaseShooting()
    {
        courtSprite = null;
        playerSprite = null;
        cursorSprite = null;
        hitEffectSprite = null;
        courtBackground = null;
        attributeImage = null;
        missSprite = null;
        shotSprite = null;
        heroSprite = null;
        hoopSprite = null;
        promptSprite = null;
        digitImageLarge = null;
        auxImage = null;
        scoreComboImage = null;
        digitImage = null;
        // Nulling the references before System.gc lets the images and sprites be reclaimed between
        // games.
        releaseCommon();
        System.gc();
    }

    public static final void releaseTyping()
    {
        courtSprite = null;
        playerSprite = null;
        cursorSprite = null;
        hitEffectSprite = null;
        courtBackground = null;
        attributeImage = null;
        digitImageLarge = null;
        auxImage = null;
        promptSprite = null;
        releaseCommon();
        System.gc();
    }

    public static final void initShooting()
    {
        moveSpeed = 3;
        shotStage = 0;
        horizontalOffset = 0;
        verticalOffset = 0;
        horizontalDirection = 0;
        verticalDirection = 0;
        lockedX = 0;
        lockedY = 0;
        score = 0;
        stepDone = false;
        clearKeys();
        courtBackground = loadImage("/baskballbg.png");
        attributeImage = loadImage("/shuxing.png");
        scoreComboImage = loadImage("/fenshulianji.png");
        digitImage = loadImage("/num2.png");
        initCourtSprite();
        initPromptSprite();
        initPlayerSprite();
        initCursorSprite();
        initHitEffectSprite();
        initShotSprite();
        initMissSprite();
        initHoopSprite();
        initHeroSprite();
        // This is set after the sprite is created so the looping flag is the one that stays.
        heroSprite.loop = true;
        digitImageLarge = loadImage("/num3.png");
        loadExtraResources();
    }

    public static final void initTyping()
    {
        stepDone = false;
        // −1 means no key has been pressed yet. initTyping sets it before play, because the match
        // checks compare against it.
        lastKey = -1;
        digitIndex = 0;
        digitStage = 0;
        moveSpeed = 1;
        // The cursor starts at y 220 and climbs toward 110.
        verticalOffset = 220;
        lockedY = 0;
        score = 0;
        clearKeys();
        scoreComboImage = loadImage("/fenshulianji.png");
        digitImage = loadImage("/num2.png");
        courtBackground = loadImage("/baskballbg.png");
        attributeImage = loadImage("/shuxing.png");
        initCourtSprite();
        initPlayerSprite();
        initCursorSprite();
        initHitEffectSprite();
        initPromptSprite();
        initCharacterSprite();
        digitImageLarge = loadImage("/num3.png");
        loadExtraResources();
    }

    //投篮小游戏的逻辑
    public final void updateShooting()
    {
        if (!paused) {
            switch (shotStage) {
                case 0:
                    if (isKeyPressed(256)) {
                        shotStage++;
                        // Each ball picks one of three marker speeds: 3, 5 or 7 pixels per frame.
                        switch (random(0, 2)) {
                            case 0:
                                moveSpeed = 3;
                                break;
                            case 1:
                                moveSpeed = 5;
                                break;
                            case 2:
                                moveSpeed = 7;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 1:
                    if (isKeyPressed(256) && stepDone) {
                        stepDone = false;
                        shotStage++;
                        lockedY = verticalOffset;
                    }
                    break;
                case 3:
                    if (isKeyPressed(256) && stepDone) {
                        stepDone = false;
                        shotStage++;
                        lockedX = horizontalOffset;
                        // Clearing finished lets stage 4 replay the hit effect. Otherwise the
                        // effect would still read as done from stage 2.
                        hitEffectSprite.finished = false;
                    }
                    break;
                default:
                    break;
            }
            //投中动画结束后稍等片刻，开始下一球
            if (shotFinished) {
                tickCounter++;
                if (tickCounter > 3) {
                    tickCounter = 0;
                    shotFinished = false;
                    switch (random(0, 2)) {
                        case 0:
                            moveSpeed = 3;
                            break;
                        case 1:
                            moveSpeed = 5;
                            break;
                        case 2:
                            moveSpeed = 7;
                            break;
                        default:
                            break;
                    }
                    stepDone = false;
                    horizontalDirection = 0;
                    verticalDirection = 0;
                    shotStage = 1;
                    horizontalOffset = 0;
                    verticalOffset = 0;
                    lockedX = 0;
                    lockedY = 0;
                    hitEffectSprite.finished = false;
                    shotSprite.frame = 0;
                }
            }
            // Reaching 25 points ends the shooting game as a clear, with the same clearProgress
            // stepping as the typing game.
            if (score == 25) {
                setState(31);
                if (clearProgress == 0) {
                    clearProgress = 2;
                } else if (clearProgress == 2) {
                    clearProgress = 3;
                }
                shootingResult = 4;
            }
            if (shootingTipState == 0 && score > 10) {
                setState(13);
                shootingTipState = 1;
                returnGame = 4;
            }
            // The first miss, like the first score above 10, goes to tip state 13 with returnGame
            // 4. After that, a miss ends the game with result 2.
            if (missPending && missSprite.finished) {
                missPending = false;
                playEffect(1);
                if (shootingTipState == 0) {
                    setState(13);
                    shootingTipState = 1;
                    returnGame = 4;
                } else {
                    setState(31);
                    shootingResult = 2;
                }
            }
            // pausedGame records which game was paused: 1 for shooting, 0 for typing.
            if (isPausePressed()) {
                paused = true;
                pausedGame = 1;
            }
            // Back only works while exitEnabled is set, and it is cleared on use.
            if (exitEnabled && isBackPressed()) {
                setState(2);
                setSubState(0);
                exitEnabled = false;
            }
        }
    }

    //按数字键小游戏的逻辑
    public final void updateTyping()
    {
        if (!paused) {
            switch (digitStage) {
                case 0:
                    if (isKeyPressed(256)) {
                        lastKey = -1;
                        digitStage = 1;
                        for (int i = 0; i < digits.length; i++) {
                            digits[i] = random(0, 9);
                        }
                    }
                    break;
                case 1:
                    //按键码 48 对应数字键 0
                    hitEffectSprite.frame = random(0, 2);
                    // Key codes for the number keys are 48 to 57, so the digit plus 48 is the
                    // expected code. The five checks assume digits has at least five entries;
                    // reaching index 5 completes the round.
                    if (digitIndex == 0 && lastKey == digits[digitIndex] + 48) {
                        hitEffectSprite.paint(bufferGraphics, 25 + 35 * digitIndex, 210);
                        lastKey = -1;
                        digitIndex = 1;
                        break;
                    }
                    if (digitIndex == 1 && lastKey == digits[digitIndex] + 48) {
                        hitEffectSprite.paint(bufferGraphics, 25 + 35 * digitIndex, 220);
                        lastKey = -1;
                        digitIndex = 2;
                        break;
                    }
                    if (digitIndex == 2 && lastKey == digits[digitIndex] + 48) {
                        hitEffectSprite.paint(bufferGraphics, 25 + 35 * digitIndex, 210);
                        lastKey = -1;
                        digitIndex = 3;
                        break;
                    }
                    if (digitIndex == 3 && lastKey == digits[digitIndex] + 48) {
                        hitEffectSprite.paint(bufferGraphics, 25 + 35 * digitIndex, 220);
                        lastKey = -1;
                        digitIndex = 4;
                        break;
                    }
                    if (digitIndex == 4 && lastKey == digits[digitIndex] + 48) {
                        hitEffectSprite.paint(bufferGraphics, 25 + 35 * digitIndex, 210);
                        lastKey = -1;
                        digitIndex = 5;
                        break;
                    }
                    if (digitIndex == 5) {
                        digitStage = 3;
                        score++;
                        digitIndex = 0;
                        verticalOffset = 220;
                        lockedY = 0;
                        for (int i = 0; i < digits.length; i++) {
                            digits[i] = random(0, 9);
                        }
                        //每得 5 分加快一次
                        if (score % 5 == 0) {
                            moveSpeed++;
                        }
                        break;
                    }
                    // Any other key counts as a wrong answer and fails the round, except the pause
                    // key, so pausing is never scored as a miss.
                    if (lastKey != -1 && !isPausePressed()) {
                        digitStage = 2;
                    }
                    break;
                // This is the pause between rounds. The first pause lasts 13 ticks (tickCounter
                // above 12), and later pauses last 4 ticks. stepDone records that the first pause
                // is over.
                case 3:
                    if (stepDone) {
                        if (!paused) {
                            tickCounter++;
                        }
                        if (tickCounter > 3) {
                            tickCounter = 0;
                            digitStage = 1;
                        }
                        break;
                    }
                    if (!paused) {
                        tickCounter++;
                    }
                    if (tickCounter > 12) {
                        tickCounter = 0;
                        digitStage = 1;
                        stepDone = true;
                    }
                    break;
                default:
                    break;
            }
            if (isPausePressed()) {
                paused = true;
                pausedGame = 0;
            }
        }
    }

    /**
     * Sprite data is shared through SpriteData.cache and built only on first use for id 38. Each
     * Sprite keeps its own action, frame and loop state.
     */
    private static void initCharacterSprite()
    {
        characterSprite = new Sprite();
        characterSprite.id = 38;
        if (SpriteData.cache[38] == null) {
            SpriteData.cache[38] = new SpriteData(characterSprite.id);
        }
        characterSprite.data = SpriteData.cache[38];
        characterSprite.loop = true;
        characterSprite.setAction(0, false);
    }

    private static void initCutsceneEndSprite()
    {
        cutsceneEndSprite = new Sprite();
        cutsceneEndSprite.id = 40;
        if (SpriteData.cache[40] == null) {
            SpriteData.cache[40] = new SpriteData(cutsceneEndSprite.id);
        }
        cutsceneEndSprite.data = SpriteData.cache[40];
        cutsceneEndSprite.loop = false;
        cutsceneEndSprite.setAction(0, false);
    }

    private static void initCutsceneSkySprite()
    {
        cutsceneSkySprite = new Sprite();
        cutsceneSkySprite.id = 41;
        if (SpriteData.cache[41] == null) {
            SpriteData.cache[41] = new SpriteData(cutsceneSkySprite.id);
        }
        cutsceneSkySprite.data = SpriteData.cache[41];
        cutsceneSkySprite.loop = true;
        cutsceneSkySprite.setAction(0, false);
    }

    private static void initCutsceneMainSprite()
    {
        cutsceneMainSprite = new Sprite();
        cutsceneMainSprite.id = 42;
        if (SpriteData.cache[42] == null) {
            SpriteData.cache[42] = new SpriteData(cutsceneMainSprite.id);
        }
        cutsceneMainSprite.data = SpriteData.cache[42];
        cutsceneMainSprite.loop = true;
        cutsceneMainSprite.setAction(0, false);
    }

    private static void initCutsceneOverlaySprite()
    {
        cutsceneOverlaySprite = new Sprite();
        cutsceneOverlaySprite.id = 43;
        if (SpriteData.cache[43] == null) {
            SpriteData.cache[43] = new SpriteData(cutsceneOverlaySprite.id);
        }
        cutsceneOverlaySprite.data = SpriteData.cache[43];
        cutsceneOverlaySprite.loop = true;
        cutsceneOverlaySprite.setAction(0, false);
    }

    public static final void initCutscene()
    {
        initCutsceneOverlaySprite();
        initCutsceneMainSprite();
        initCutsceneSkySprite();
        initCutsceneEndSprite();
        initHeroSprite();
        initCharacterSprite();
        cutsceneBackground = loadImage("/beijing4.png");
        skyImage = loadImage("/pttiankong.png");
        // initCutscene must run before paintCutscene, which draws these images and sprites without
        // null checks. lastKey starts at 0 as the frame counter.
        menuBackground = loadImage("/mainmenubg.png");
        score = 0;
        lastKey = 0;
    }

    public static final void releaseCutscene()
    {
        cutsceneEndSprite = null;
        cutsceneSkySprite = null;
        cutsceneMainSprite = null;
        cutsceneOverlaySprite = null;
        cutsceneBackground = null;
        skyImage = null;
        heroSprite = null;
        characterSprite = null;
        menuBackground = null;
        // lastKey goes back to −1, the "no key" value the typing game expects.
        lastKey = -1;
        releaseCommon();
        System.gc();
    }

    //过场动画，lastKey 在此作为帧计数
    public static final void paintCutscene()
    {
        lastKey++;
        if (lastKey <= 70) {
            // Over frames 1 to 50 the background scrolls up 3 pixels a frame, from y 83 to 86 −
            // 150 = −64, matching the fixed −64 used after that.
            if (lastKey <= 50) {
                bufferGraphics.drawImage(cutsceneBackground, 0, 86 - lastKey * 3, 0);
            } else {
                bufferGraphics.drawImage(cutsceneBackground, 0, -64, 0);
            }
            // Over frames 29 to 49, score runs 1 to 21, so the hero rises 4 pixels a frame from y
            // 212 to 132, then holds at 130.
            if (lastKey >= 29 && lastKey < 50) {
                score++;
                heroSprite.paint(bufferGraphics, 70, 216 - score * 4);
            } else if (lastKey >= 50 && lastKey < 52) {
                heroSprite.paint(bufferGraphics, 70, 130);
            } else if (lastKey >= 52) {
                heroSprite.paint(bufferGraphics, 70, 130);
                heroSprite.nextFrame();
            }
            // Frame 28 switches the hero to looping action 7 just before it starts rising.
            if (lastKey == 28) {
                heroSprite.setAction(7, false);
                heroSprite.loop = true;
            }
        } else if (lastKey > 70 && lastKey < 119) {
            bufferGraphics.drawImage(cutsceneBackground, 0, 86, 0);
            if (lastKey > 75) {
                cutsceneMainSprite.paint(bufferGraphics, 120, 150);
                cutsceneMainSprite.nextFrame();
            }
            if (lastKey > 90) {
                cutsceneOverlaySprite.paint(bufferGraphics, 120, 150);
                cutsceneOverlaySprite.nextFrame();
            }
            if (lastKey == 115) {
                cutsceneMainSprite.setAction(2, false);
            }
        } else if (lastKey >= 119 && lastKey < 123) {
            bufferGraphics.drawImage(cutsceneBackground, 0, -64, 0);
            characterSprite.setAction(4, false);
            characterSprite.paint(bufferGraphics, 120, 150);
            characterSprite.nextFrame();
        } else if (lastKey >= 123 && lastKey < 142) {
            if (lastKey == 123) {
                cutsceneMainSprite.setAction(1, false);
            }
            bufferGraphics.drawImage(cutsceneBackground, 0, 46, 0);
            cutsceneMainSprite.paint(bufferGraphics, 120, 150);
            cutsceneMainSprite.nextFrame();
        } else if (lastKey >= 142 && lastKey < 168) {
            bufferGraphics.drawImage(skyImage, 0, 31, 0);
            cutsceneSkySprite.paint(bufferGraphics, 120, 150);
            cutsceneSkySprite.nextFrame();
            // score is reset at frame 142 so the sky scroll below starts from 0.
            if (lastKey == 142) {
                score = 0;
            }
        } else if (lastKey >= 168 && lastKey < 170) {
            // Frames 168 and 169 put the sky at y 36 and 41. From 170 the base becomes 56, so
            // frames 170 to 174 run from 71 to 91, and 91 holds while score stays 7.
            score++;
            bufferGraphics.drawImage(skyImage, 0, 31 + score * 5, 0);
            cutsceneSkySprite.paint(bufferGraphics, 120, 150);
            cutsceneSkySprite.nextFrame();
        } else if (lastKey >= 170 && lastKey < 175) {
            score++;
            bufferGraphics.drawImage(skyImage, 0, 56 + score * 5, 0);
        } else if (lastKey >= 175 && lastKey < 180) {
            bufferGraphics.drawImage(skyImage, 0, 56 + score * 5, 0);
            cutsceneEndSprite.paint(bufferGraphics, 120, 150);
            cutsceneEndSprite.nextFrame();
        } else if (lastKey >= 180 && lastKey < 184) {
            bufferGraphics.drawImage(menuBackground, 0, 0, 0);
            cutsceneEndSprite.paint(bufferGraphics, 120, 150);
            cutsceneEndSprite.nextFrame();
        } else {
            bufferGraphics.drawImage(menuBackground, 0, 0, 0);
        }
        //上下黑边
        if (lastKey < 184) {
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, 240, 86);
            bufferGraphics.fillRect(0, 212, 240, 120);
        }
        // This resets the clip to the full 240 by 320 screen each frame.
        bufferGraphics.setClip(0, 0, 240, 320);
        if (isAnyKeyPressed() || lastKey >= 215) {
            setState(2);
            setSubState(0);
        }
    }
}
