import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also serves as the game's Runnable. Nearly all state is static and shared across
 * scenes, and each scene is an int code held in currentScene. Memory is handled by hand: a scene's
 * images are dropped on leaving it and reloaded on entering the next.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static long startTime;
    public static boolean debugMode;
    public static boolean isPaused;
    public static boolean ready;
    public static Sprite buttonA;
    public static String[] labels;
    public static boolean dialogOpen;
    public static Sprite backgroundSprite3;
    public static Sprite bonusSprite2;
    public static Sprite activePanel;
    public static Sprite effectSprite2;
    public static Sprite courtSprite2;
    public static Sprite ballSprite4;
    public static Sprite boardSprite;
    public static Sprite gameSprite;
    public static Sprite buttonSprite;
    public static Sprite counterSprite;
    public static Sprite charSprite;
    public static Sprite flashSprite;
    public static Sprite enemySprite;
    public static Sprite itemSprite;
    public static Sprite iconSprite;
    public static Sprite backgroundSprite;
    public static Sprite arrowSprite2;
    public static Sprite dialogSprite2;
    public static Sprite failSprite;
    public static Sprite[] ballSprites;
    public static Sprite ballVariant1;
    public static Sprite ballVariant2;
    public static Sprite ballVariant3;
    public static Sprite ballVariant4;
    public static Sprite ballVariant5;
    public static Sprite ballVariant6;
    public static Sprite ballVariant7;
    public static Sprite ballVariant8;
    public static Sprite cursorSprite3;
    public static Sprite netSprite;
    public static Sprite cloudSprite;
    public static Sprite introSprite;
    public static Sprite coinSprite;
    public static Sprite exitWidget;
    public static Sprite jumpSprite;
    public static Sprite fadeSprite;
    public static Sprite dialogSprite;
    public static Sprite arrowSprite3;
    public static Sprite dotSprite;
    public static Sprite cardSprite;
    public static Sprite crowdSprite;
    public static Sprite buttonSprite3;
    public static Sprite backdropSprite;
    public static int currentScene;
    public static int frameCounter;
    private static Graphics screenGraphics;
    public static Font smallFont;
    private static int ballCount;
    static Font smallFont2;
    public static Font boldFont;
    public static String[] textLines;
    public static int levelIndex;
    public static int comboCount;
    public static int roundTimer;
    public static int roundScore;
    public static int goalCount;
    public static int choiceIndex;
    private static int cursorIndex;
    private static int cursorRow2;
    private static Image bgImage;
    private static Image ballImage;
    private static Image rimImage;
    public static int sceneCounter;
    static int creditsScroll;
    public static int bestScore;
    private static Image buttonImage;
    private static Image buttonPressedImage;
    private static Image disabledButtonImage;
    private static Image hoverButtonImage;
    private static int maxBalls;
    private static int pointsCounter;
    private static int frameTick;
    static int showCount;
    static int hitCount;
    static int animFrame;
    private static Image bgImage2;
    private static Image mapImage;
    private static Image kfcBackgroundImage;
    private static Image backgroundImage;
    private static Image clawBackgroundImage;
    private static Image clawImage;
    private static Image scoreImage;
    private static Image num1Image;
    private static Image num2Image;
    private static Image num3Image;
    private static Image arrowImage;
    private static Image ballImage2;
    private static Image schoolImage;
    private static Image homeImage;
    private static Image heroImage;
    private static Image xiaoaiImage;
    private static Image hailongImage;
    private static Image guanlanImage;
    private static Image manfeiImage;
    private static Image intruderImage;
    private static Image kfcOverlayImage;
    private static Image attributeImage;
    private static Image twinElderImage;
    private static Image twinYoungerImage;
    private static Image kfcImage;
    public static Random random;
    private static int eventRoll;
    private static int firstVariantPicks;
    static boolean sceneVisible;
    static boolean wipeActive;
    static int wipeStyle;
    static int wipeStep;
    private static int menuCursor;
    private static int menuIndex;
    private static int shotCount;
    private static int menuIndex2;
    private static int dirB;
    private static int dirA;
    private static int introIndex;
    private static int dropY;
    static int ballsCaught;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    static int animTick;
    boolean animPending;
    public static String[] speakerNames;
    private static int cueA;
    private static int cueB;
    private static int bonusCount;
    private static int dropCounter;
    private static int cueO;
    private static boolean bonusUsed;
    private static int branchIndex;
    static boolean animFrozen;
    private static boolean isTransitioning;
    private static boolean endingFlag;
    int cursorRow;
    static int flashTimer;
    private static boolean firstRun;
    private static int aimAngle;
    static int accumulatedScore;
    static int aimOffsetY;
    private static int bonusScore;
    public static int activeBall;
    static int combo;
    int animationPhase;
    public static boolean isSoundPlaying;
    public static Image operatorLogoImage;
    public static Image splashLogoImage;
    public static Image titleLogoImage;
    public static Image sponsorLogoImage;
    public static Image kfcLogoImage;
    public static Image publisherLogoImage;
    public static Image publisherLogoImage2;
    public static boolean isReady;
    public static int currentMusic;
    private static Random musicRandom;
    boolean finished;
    int frameCount2;
    private static String[] encodedStrings;
    private int stringIndex = 0;
    private Image loadingImage;
    private long loadStartTime;
    private static int dataOffset;

    /**
     * Order matters here: start a screen wipe, free what the outgoing scene held, load what the
     * incoming one needs, and only then record the new code in currentScene. The teardown switch
     * reads currentScene, so assigning it earlier would tear down the wrong scene. For codes with
     * no case below and no loading branch, nothing is freed or loaded, but currentScene still
     * changes.
     */
    public static final void changeScene(int scene) {
        // Hiding the scene makes paint draw only the wipe until the covering half ends and sets
        // sceneVisible back to true.
        wipeActive = true;
        sceneVisible = false;
        // Only the covering styles 0 to 2 are chosen here; paint adds 3 to move on to the matching
        // uncovering style.
        wipeStyle = Math.abs(random.nextInt()) % 3;
        isTransitioning = false;
        // Keyed on the scene being left, since currentScene still holds it at this point.
        switch (currentScene) {
            case 2:
                bgImage = null;
                ballImage = null;
                rimImage = null;
                cursorIndex = 0;
                menuIndex = 0;
                courtSprite2 = null;
                ballSprite4 = null;
                updateKeyState();
                // The gc call comes after the references are cleared, so the dropped images can be
                // reclaimed before the incoming scene loads its own.
                System.gc();
                bonusSprite2 = null;
                break;
            case 3:
                counterSprite = null;
                break;
            case 6:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 7:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 8:
                cursorIndex = 0;
                shotCount = 0;
                creditsScroll = 0;
                shotCount = 0;
                cursorRow2 = 0;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 10:
                operatorLogoImage = null;
                splashLogoImage = null;
                titleLogoImage = null;
                sponsorLogoImage = null;
                kfcLogoImage = null;
                publisherLogoImage = null;
                publisherLogoImage2 = null;
                updateKeyState();
                System.gc();
                break;
            case 11:
                // With endingFlag set, scenes 11, 26, 51 and 52 take a separate path both here and
                // in the loading branches below. Both halves test the same flag, so a scene is
                // freed and loaded along matching paths only if the flag holds one value for the
                // whole call.
                if (endingFlag) {
                    tearDownStage();
                    break;
                }
                // Restores the defaults the entry branch also sets (20, 7 and aim angle 20).
                // Clearing firstVariantPicks here is what lets the once-only limit on the first
                // ball variant apply again on the next entry.
                maxBalls = 20;
                pointsCounter = 0;
                frameTick = 0;
                ballCount = 7;
                firstRun = true;
                aimAngle = 20;
                firstVariantPicks = 0;
                bonusScore = 0;
                activeBall = -1;
                initClawState();
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 12:
                cueO = 0;
                roundTimer = 0;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 13:
                menuCursor = 0;
                branchIndex = 0;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 14:
                reset();
                updateKeyState();
                releaseResources();
                System.gc();
                break;
            case 15:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 16:
                cursorIndex = 0;
                menuIndex = 0;
                cursorSprite3 = null;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 17:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 18:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 21:
                reset();
                releaseResources();
                System.gc();
                break;
            case 22:
                reset();
                releaseResources();
                System.gc();
                break;
            case 23:
                boardSprite = null;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 25:
                reset();
                releaseResources();
                System.gc();
                break;
            case 26:
                if (endingFlag) {
                    releaseSpecialAssets();
                    break;
                }
                menuIndex2 = 0;
                introIndex = 0;
                dropY = 0;
                bonusCount = 0;
                dropCounter = 0;
                reset();
                releaseResources();
                System.gc();
                break;
            case 27:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 28:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 30:
                updateKeyState();
                reset();
                releaseResources();
                System.gc();
                break;
            case 31:
                choiceIndex = 0;
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 33:
                reset();
                releaseResources();
                updateKeyState();
                System.gc();
                break;
            case 51:
                if (endingFlag) {
                    releaseSpecialStage();
                    break;
                }
                releaseAll();
                break;
            case 52:
                if (endingFlag) {
                    resetGame();
                    break;
                }
                releaseSome();
                break;
            case 53:
                updateKeyState();
                releaseTitle();
                releaseResources();
                System.gc();
                break;
            case 54:
                stopGame();
                break;
            default:
                break;
        }
        // Each branch first loads the images for the incoming scene and then runs its sprite setup
        // calls. Shared images such as num3Image are reloaded on every entry rather than kept
        // between scenes.
        if (scene == 30) {
            updateKeyState();
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene30Sprites();
        } else if (scene == 23) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene23Sprites();
            initStatusSprites();
        } else if (scene == 18) {
            updateKeyState();
            bgImage2 = loadImage("/beijing.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene18Sprites();
            initStatusSprites();
        } else if (scene == 28) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene28Sprites();
            initStatusSprites();
        } else if (scene == 27) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene27Sprites();
        } else if (scene == 21) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScene21Sprites();
            initStatusSprites();
        } else if (scene == 26) {
            if (endingFlag) {
                loadRoundAssets();
            } else {
                attributeImage = loadImage("/shuxing.png");
                bgImage2 = loadImage("/beijing.png");
                num3Image = loadImage("/num3.png");
                initNumberSprites();
                updateKeyState();
                initCommonSprites();
                initDefenderSprites();
                initTeammateSprites();
                initHoopSprites();
                initCourtSprites();
                initDialogSprites();
                initStatusSprites();
                initBallSprites();
                initScoreboardSprites();
                dirB = 0;
                dirA = 0;
                introIndex = 0;
                dropY = 0;
                menuIndex2 = 0;
            }
        } else if (scene == 22) {
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            updateKeyState();
            initCommonSprites();
            initScene22Sprites();
            initStatusSprites();
        } else if (scene == 25) {
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            updateKeyState();
            initCommonSprites();
            initScene25Sprites();
        } else if (scene == 17) {
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            updateKeyState();
            initCommonSprites();
            initScene17Sprites();
            initStatusSprites();
        } else if (scene == 31) {
            updateKeyState();
            cursorIndex = 0;
            menuIndex = 0;
            initCommonSprites();
            attributeImage = loadImage("/shuxing.png");
            schoolImage = loadImage("/school.png");
            heroImage = loadImage("/zhujue.png");
            manfeiImage = loadImage("/manfei.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            twinYoungerImage = loadImage("/shuangzidi.png");
            twinElderImage = loadImage("/shuangzixiong.png");
            buttonImage = loadImage("/anniu.png");
            buttonPressedImage = loadImage("/daanniu.png");
            hoverButtonImage = loadImage("/anniudahui.png");
            disabledButtonImage = loadImage("/anniuhui.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initSchoolHeroSprites();
            initSchoolManfeiSprites();
            initSchoolXiaoaiSprites();
            initSchoolTwinSprites();
            initButtonSprites();
            initSchoolChoiceSprites();
            initSchoolPanelSprites();
            initSchoolEventSprites();
            choiceIndex = 0;
            initDialogSprites();
            initDialogText();
            choiceIndex = 0;
        } else if (scene == 16) {
            updateKeyState();
            cursorIndex = 0;
            menuIndex = 0;
            attributeImage = loadImage("/shuxing.png");
            homeImage = loadImage("/home.png");
            buttonImage = loadImage("/anniu.png");
            buttonPressedImage = loadImage("/daanniu.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            heroImage = loadImage("/zhujue.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            manfeiImage = loadImage("/manfei.png");
            twinYoungerImage = loadImage("/shuangzidi.png");
            twinElderImage = loadImage("/shuangzixiong.png");
            hailongImage = loadImage("/hailong.png");
            guanlanImage = loadImage("/guanlannan.png");
            initCommonSprites();
            initHomeSprites();
            initHomeVisitorSprites();
            initButtonSprites();
            initHomeEventSprites();
            initPrizePreviewSprites();
            initHomePanelSprites();
            initDialogSprites();
            initDialogText();
        } else if (scene == 15) {
            clawBackgroundImage = loadImage("/zhuazhuabeijing.png");
            arrowImage = loadImage("/zz08.png");
            ballImage2 = loadImage("/zhuazhua3v3.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            updateKeyState();
            initCommonSprites();
            initPrizePreviewSprites();
        } else if (scene == 14) {
            updateKeyState();
            flashTimer = 0;
            heroImage = loadImage("/zhujue.png");
            homeImage = loadImage("/home.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
        } else if (scene == 10) {
            updateKeyState();
            operatorLogoImage = loadImage("/yidong.png");
            splashLogoImage = loadImage("/splogo.png");
            titleLogoImage = loadImage("/logo.png");
            sponsorLogoImage = loadImage("/logobbx.png");
            kfcLogoImage = loadImage("/logokfc2.png");
            publisherLogoImage = loadImage("/logosuiqu.png");
            publisherLogoImage2 = loadImage("/logosuiqu2.png");
        } else if (scene == 6) {
            updateKeyState();
            bgImage2 = loadImage("/beijing.png");
            buttonImage = loadImage("/anniu.png");
            buttonPressedImage = loadImage("/daanniu.png");
            disabledButtonImage = loadImage("/anniuhui.png");
            hoverButtonImage = loadImage("/anniudahui.png");
            heroImage = loadImage("/zhujue.png");
            manfeiImage = loadImage("/manfei.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            hailongImage = loadImage("/hailong.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initMatchPlayerSprites();
            initHailongSprites();
            initMatchPartnerSprites();
            initMatchBallSprites();
            initManfeiSprites();
            initMatchArrowSprites();
            initMatchPanelSprites();
            initRivalSprites();
            initMatchCursorSprites();
            initRivalEffectSprites();
            initMatchEffectSprites();
            initRivalPanelSprites();
            initMatchScoreSprites();
            initRivalResultSprites();
            initMatchTimerSprites();
            initMatchResultSprites();
            initButtonSprites();
        } else if (scene == 7) {
            updateKeyState();
            backgroundImage = loadImage("/baskballbg.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            initCommonSprites();
            initScoreboardSprites();
            initHoopSprites();
            initCourtSprites();
            initDialogSprites();
            initStatusSprites();
            initShooterSprites();
            initBallSprites();
            menuIndex2 = 0;
            introIndex = 0;
            dropY = 0;
            bonusCount = 0;
            dropCounter = 0;
        } else if (scene == 51) {
            if (endingFlag) {
                setUpSpecialStage();
            } else {
                initStageOne();
            }
        } else if (scene == 52) {
            if (endingFlag) {
                initGame();
            } else {
                initStageTwo();
            }
        } else if (scene == 53) {
            initTitleScene();
        } else if (scene == 54) {
            startGame2();
        } else if (scene == 8) {
            shotCount = 0;
            cursorRow2 = 0;
            mapImage = loadImage("/ditu.png");
            num3Image = loadImage("/num3.png");
            updateKeyState();
            initMapSprites();
            initMapMarkers();
            initNumberSprites();
        } else if (scene == 12) {
            roundTimer = 0;
            attributeImage = loadImage("/shuxing.png");
            kfcBackgroundImage = loadImage("/kfcbg.png");
            heroImage = loadImage("/zhujue.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            manfeiImage = loadImage("/manfei.png");
            guanlanImage = loadImage("/guanlannan.png");
            kfcOverlayImage = loadImage("/jnglgs2.png");
            buttonImage = loadImage("/anniu.png");
            buttonPressedImage = loadImage("/daanniu.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            bonusUsed = false;
            kfcImage = loadImage("/KFC.png");
            scoreImage = loadImage("/fenshu.png");
            num2Image = loadImage("/num2.png");
            updateKeyState();
            initCommonSprites();
            initButtonSprites();
            initKfcSprites();
            // Entering scene 12 turns a cueB of 2 back into 1; any other value is kept.
            if (cueB == 2) {
                cueB = 1;
            }
        } else if (scene == 33) {
            kfcBackgroundImage = loadImage("/kfcbg.png");
            heroImage = loadImage("/zhujue.png");
            manfeiImage = loadImage("/manfei.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            initCommonSprites();
            updateKeyState();
        } else if (scene == 13) {
            updateKeyState();
            menuCursor = 0;
            backgroundImage = loadImage("/baskballbg.png");
            heroImage = loadImage("/zhujue.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            guanlanImage = loadImage("/guanlannan.png");
            twinYoungerImage = loadImage("/shuangzidi.png");
            twinElderImage = loadImage("/shuangzixiong.png");
            intruderImage = loadImage("/luanru.png");
            buttonImage = loadImage("/anniu.png");
            buttonPressedImage = loadImage("/daanniu.png");
            disabledButtonImage = loadImage("/anniuhui.png");
            hoverButtonImage = loadImage("/anniudahui.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initNumberSprites();
            // branchIndex is re-rolled only when eventRoll comes out as 2. Otherwise it keeps its
            // current value, which leaving scene 13 resets to 0.
            eventRoll = randomInRange(0, 2);
            if (eventRoll == 2) {
                branchIndex = randomInRange(0, 7);
            }
            initCommonSprites();
            initGuanlanSprites();
            initMatchPlayerSprites();
            initTwinSprites();
            initIntruderSprites();
            initMatchPartnerSprites();
            initEncounterPanelSprites();
            initMatchBallSprites();
            initMatchArrowSprites();
            initEncounterEffectSprites();
            initMatchPanelSprites();
            initMatchCursorSprites();
            initMatchEffectSprites();
            initMatchScoreSprites();
            initMatchTimerSprites();
            initMatchResultSprites();
            initButtonSprites();
            // Entering scene 13 turns any cueA other than 0 or 4 into 2.
            if (cueA != 4 && cueA != 0) {
                cueA = 2;
            }
        } else if (scene == 11) {
            if (endingFlag) {
                setUpStage();
            } else {
                updateKeyState();
                maxBalls = 20;
                pointsCounter = 0;
                frameTick = 0;
                ballCount = 7;
                clawBackgroundImage = loadImage("/zhuazhuabeijing.png");
                clawImage = loadImage("/zhuazi2.png");
                arrowImage = loadImage("/zz08.png");
                ballImage2 = loadImage("/zhuazhua3v3.png");
                scoreImage = loadImage("/fenshu.png");
                num1Image = loadImage("/num1.png");
                num2Image = loadImage("/num2.png");
                initClawSprites();
                initClawHudSprites();
                initFirstPrize();
                initSecondPrize();
                initThirdPrize();
                initFourthPrize();
                initFifthPrize();
                initSixthPrize();
                initSeventhPrize();
                initEighthPrize();
                initClawState();
                Sprite[] candidates = {ballVariant1, ballVariant2, ballVariant3, ballVariant4, ballVariant5, ballVariant6, ballVariant7, ballVariant8};
                ballSprites = new Sprite[7];
                for (int i = 0; i < ballSprites.length; i++) {
                    int pick;
                    // firstVariantPicks counts every draw of index 0 and is not cleared in this
                    // loop. Once it passes 1, every later slot is re-drawn from randomInRange(1,
                    // 7), even when that slot's own first draw was not 0.
                    if ((pick = randomInRange(0, 7)) == 0) {
                        firstVariantPicks++;
                    }
                    // the first variant may be drawn at most once
                    if (firstVariantPicks > 1) {
                        pick = randomInRange(1, 7);
                    }
                    ballSprites[i] = candidates[pick].copy();
                }
                // Matches the aimAngle reset done when scene 11 is left.
                aimAngle = 20;
                // Runs only after all seven slots are filled, because each ball is checked only
                // against the ones before it. It may leave null slots and lower ballCount.
                separateBalls();
            }
        }
        // Assigned only after teardown and loading; see the note on the switch above.
        currentScene = scene;
        // While isReady is false, music is stopped instead of being chosen for the new scene.
        if (isReady) {
            loadSceneMusic();
        } else {
            stopMusic(true);
        }
        // The new scene's frame count starts from 0.
        frameCounter = 0;
    }

    // Places the balls at random spots, retrying on overlap; after too many retries a ball is dropped.
    private static void separateBalls() {
        // Ball 0 is never tested, since the inner loop only runs for outer above 0. A later ball
        // gets a fresh spot from randomInRange(20, 170) and randomInRange(150, 255) each time it
        // overlaps an earlier one.
        int first = 0;
        int second = 0;
        boolean hit = false;
        // collisions is cleared only when a ball is dropped, not when one is placed. So the
        // 200-retry budget is shared by every ball placed since the last drop.
        int collisions = 0;
        for (int outer = 0; outer < ballSprites.length; outer++) {
            int x = randomInRange(20, 170);
            int y = randomInRange(150, 255);
            ballSprites[outer].setPosition(x, y);
            for (int inner = 0; inner < outer; inner++) {
                if (ballSprites[inner] != null && ballSprites[outer] != null) {
                    hit = ballSprites[outer].collidesWithAttackBox(ballSprites[inner]);
                }
                // On the 201st counted retry the current slot is left null and ballCount falls by
                // one. Code reading ballSprites has to skip null slots.
                if (collisions > 200) {
                    hit = false;
                    collisions = 0;
                    ballSprites[outer] = null;
                    ballCount--;
                }
                // Stepping outer back and breaking makes the for loop's increment land on the same
                // slot again, which then gets a new position.
                if (hit) {
                    outer--;
                    collisions++;
                    break;
                }
            }
        }
    }

    /**
     * One frame: loading screen until dataOffset reaches 1; otherwise the music restart check,
     * scene draw and update, the wipe overlay, and a low-memory gc.
     */
    protected final void paint(Graphics g) {
        // Loading screen: one string is decoded per frame.
        if (dataOffset < 1) {
            if (stringIndex < 20) {
                encodedStrings[stringIndex] = decodeString(encodedStrings[stringIndex]);
                stringIndex++;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (loadingImage != null) {
                // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen midpoint.
                g.drawImage(loadingImage, getWidth() / 2, getHeight() / 2, 3);
            }
            return;
        }
        // If showCount moved since the last paint, it is only recorded. If it held still for a
        // paint and sits exactly 2 above animFrame, currentMusic is replayed after a 100 ms sleep,
        // which holds up this paint. Any other steady value just clears the three counters.
        // Example: with showCount 2 and animFrame 0, one paint sets hitCount to 2, and the next
        // paint with no change plays the music.
        if (showCount != hitCount) {
            hitCount = showCount;
        } else if (showCount - animFrame == 2) {
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {}
            playMusic(currentMusic);
            showCount = 0;
            hitCount = 0;
            animFrame = 0;
        } else {
            showCount = 0;
            hitCount = 0;
            animFrame = 0;
        }
        g.setFont(smallFont2);
        // The Graphics handed to paint is kept in a static field for use outside this call.
        screenGraphics = g;
        if (sceneVisible) {
            g.setColor(0);
            // Scene drawing assumes a fixed 240 by 320 screen, as do all the wipe rectangles
            // below. The loading screen instead uses getWidth and getHeight.
            g.fillRect(0, 0, 240, 320);
            drawScene(g);
            // Update runs after drawing, so each frame shows the state from before this tick's
            // update.
            updateScene();
            g.setColor(16711680);
        }
        // Screen wipe: styles 0-2 cover the screen, then switch to 3-5 which uncover it.
        if (wipeActive) {
            g.setColor(0);
            switch (wipeStyle) {
                case 0:
                    for (int col = 15; col >= 0; col--) {
                        // Sixteen 16-pixel columns, each filled outward from its centre by
                        // wipeStep pixels on both sides. At step 8 each is 16 wide and the screen
                        // is covered.
                        g.fillRect(col * 16 + 8 - wipeStep, 0, wipeStep << 1, 320);
                    }
                    if (wipeStep << 1 >= 16) {
                        wipeStyle += 3;
                        wipeStep = 0;
                        sceneVisible = true;
                    }
                    break;
                case 1:
                    // Two full-screen rectangles slide in from opposite corners by 30 and 40
                    // pixels per step (240/8, 320/8) and meet at step 8. The switch comes only at
                    // step 9, since 2 * 9 > 16.
                    g.fillRect(240 - 30 * wipeStep, 40 * wipeStep - 320, 240, 320);
                    g.fillRect(30 * wipeStep - 240, 320 - 40 * wipeStep, 240, 320);
                    if (wipeStep << 1 > 16) {
                        wipeStyle += 3;
                        wipeStep = 0;
                        sceneVisible = true;
                    }
                    break;
                case 2:
                    // Four corner rectangles grow to 240*step/16 by 320*step/16. At step 8 each is
                    // 120 by 160, a quarter of the screen, so together they cover it.
                    g.fillRect(0, 0, 240 * wipeStep / 16, 320 * wipeStep / 16);
                    g.fillRect(240 - 240 * wipeStep / 16, 0, 240 * wipeStep / 16, 320 * wipeStep / 16);
                    g.fillRect(0, 320 - 320 * wipeStep / 16, 240 * wipeStep / 16, 320 * wipeStep / 16);
                    g.fillRect(240 - 240 * wipeStep / 16, 320 - 320 * wipeStep / 16, 240 * wipeStep / 16, 320 * wipeStep / 16);
                    if (wipeStep << 1 > 16) {
                        wipeStyle += 3;
                        wipeStep = 0;
                        sceneVisible = true;
                    }
                    break;
                case 3:
                    for (int col = 15; col >= 0; col--) {
                        // Each column shrinks toward its centre by wipeStep on both sides. It is 0
                        // wide at step 8, and the wipe ends at step 9.
                        g.fillRect(col * 16 + wipeStep, 0, 16 - (wipeStep << 1), 320);
                    }
                    if (wipeStep << 1 > 16) {
                        wipeActive = false;
                        wipeStep = 0;
                    }
                    break;
                case 4:
                    // The reverse of style 1: at step 0 the first rectangle sits at 0,0 covering
                    // the screen, and both slide off until the screen is clear at step 8.
                    g.fillRect(240 - 30 * (8 - wipeStep), 320 - 40 * (8 - wipeStep), 240, 320);
                    g.fillRect(30 * (8 - wipeStep) - 240, 40 * (8 - wipeStep) - 320, 240, 320);
                    if (wipeStep << 1 >= 16) {
                        wipeActive = false;
                        wipeStep = 0;
                    }
                    break;
                case 5:
                    // Four quarters, each 120 by 160 at step 0, shrink toward their outer corners
                    // and reach zero size at step 8.
                    g.fillRect(0, 0, 120 - 240 * wipeStep / 16, 160 - 320 * wipeStep / 16);
                    g.fillRect(120 + 240 * wipeStep / 16, 0, 120 - 240 * wipeStep / 16, 160 - 320 * wipeStep / 16);
                    g.fillRect(0, 160 + 320 * wipeStep / 16, 120 - 240 * wipeStep / 16, 160 - 320 * wipeStep / 16);
                    g.fillRect(120 + 240 * wipeStep / 16, 160 + 320 * wipeStep / 16, 120 - 240 * wipeStep / 16, 160 - 320 * wipeStep / 16);
                    if (wipeStep << 1 >= 16) {
                        wipeActive = false;
                        wipeStep = 0;
                    }
                    break;
                default:
                    break;
            }
            // One step per paint. Ending a wipe also sets 0 here and then increments, so later
            // wipes start at step 1. Example: style 1 then 4 takes steps 1 to 9 and then 1 to 8,
            // 17 paints; the very first wipe starts at 0 and takes 18.
            wipeStep++;
        }
        // Checked on every paint, so while free memory stays under 100000 bytes a gc is requested
        // each frame.
        if (Runtime.getRuntime().freeMemory() < 100000L) {
            System.gc();
        }
    }
}
