import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import java.io.IOException;
import javax.microedition.media.Manager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Screen and game-loop holder. Nearly all state here is static, so every GameCanvas instance reads
 * and writes the same fields. Implementing Runnable lets an instance be handed to a Thread as its
 * body.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * Static, so the width and height are shared by all instances. Each starts at 0 until set, so
     * sizes derived from them before then come out as 0.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Both flags are static and start false. A newly created instance therefore sees whatever
     * values an earlier instance left behind.
     */
    private static boolean running;
    private static boolean musicPaused;

    public static String playerName;

    public static long startTime;
    public static CheerScreen controller;
    public static boolean loaded;
    public static boolean showingDialog;
    public static boolean debugMode;
    public static boolean isPaused;
    /**
   * Scroll offset of the message panel, counted in whole lines. The text is shifted up by
   * listIndex * lineHeight pixels.
   */

    private int listIndex;
    /**
   * Number of wrapped lines that fit the 130-pixel-high text area, recomputed on every paint from
   * lineHeight.
   */
    private int listVisibleCount;
    /**
   * Pixel height of one message line: the default font height plus 3 pixels of spacing.
   */
    private int lineHeight;
    /**
   * Wrapped message text, built once from CheerScreen.msgBody and reused while it stays non-null.
   * A new message only shows after this is set back to null.
   */
    private String[] menuItems ;
    private int loadTick;

    //当前一步（标记来回一趟或首轮）是否已完成
    public static boolean ready;

    /**
     * Arithmetic on these byte fields is carried out in int. Storing the result back needs a cast
     * that keeps only the low 8 bits, so 127 + 1 stored here becomes -128.
     */
    private static byte keyMode;
    private static byte fallSpeed;
    private static Image overlayImage;
    private static Image shadowImage;
    private static byte animFrame3;
    private static int[] digits;
    private static byte digitIndex;
    private static int digitCount;
    public static Sprite buttonA;
    public static String[] labels;
    /**
     * These static final arrays get no initializer on their declaration. Java therefore requires
     * each to be assigned exactly once while the class initializes. After that the reference never
     * changes, though individual elements can.
     */
    private static final String[] loadTextsA;
    public static final String[] labels2;
    public static boolean dialogOpen;
    /**
	 * These sprites are filled only by the initSpriteSet methods. Calling a method again replaces
	 * its sprite with a new instance but keeps the shared sheet.
	 */
    public static Sprite backgroundSprite3;
    public static Sprite courtSprite;
    public static Sprite iconSprite2;
    public static Sprite helpWidget;
    public static Sprite bonusSprite2;
    public static Sprite activePanel;
    public static Sprite optionSprite;
    public static Sprite hudWidget;
    public static Sprite effectSprite2;
    public static Sprite courtSprite2;
    public static Sprite ballSprite4;
    public static Sprite boardSprite;
    public static Sprite buttonSprite;
    public static Sprite ballSprite;
    public static Sprite counterSprite;
    public static Sprite frameSprite;
    public static Sprite charSprite;
    public static Sprite flashSprite;
    public static Sprite glowSprite;
    public static Sprite highlightSprite;
    public static Sprite enemySprite;
    public static Sprite itemSprite;
    public static Sprite effectSprite;
    public static Sprite bonusSprite;
    public static Sprite kickWidget;
    public static Sprite confirmSprite;
    public static Sprite iconSprite;
    public static Sprite slot22;
    public static Sprite buttonSprite2;
    public static Sprite backSprite;
    public static Sprite buySprite;
    public static Sprite cancelSprite;
    public static Sprite backgroundSprite;
    public static Sprite arrowSprite;
    public static Sprite arrowSprite2;
    public static Sprite ballSprite2;
    public static Sprite hudScene;
    public static Sprite shadowSprite;
    public static Sprite netSprite;
    public static Sprite hoopSprite;
    public static Sprite playerSprite;
    public static Sprite rivalSprite;
    public static Sprite coachSprite;
    public static Sprite crowdSprite;
    public static Sprite scoreSprite;
    public static Sprite timerSprite;
    public static Sprite titleSprite;
    public static Sprite menuSprite;
    public static Sprite cursorSprite;
    public static Sprite dialogSprite;
    public static Sprite portraitSprite;
    /**
     * Like every Sprite field here, this array is null until assigned. Code that draws from it
     * must run after it is filled.
     */
    public static Sprite[] sprites;
    public static Sprite bannerSprite;
    public static Sprite badgeSprite;
    public static Sprite starSprite;
    public static Sprite medalSprite;
    public static Sprite trophySprite;
    public static Sprite fieldSprite;
    public static Sprite lineSprite;
    public static Sprite markSprite;
    public static Sprite tipSprite;
    public static Sprite popupSprite;
    public static Sprite statusSprite;
    public static Sprite meterSprite;
    public static Sprite gaugeSprite;
    public static Sprite barSprite;
    public static Sprite tabSprite;
    public static Sprite pageSprite;
    public static Sprite signSprite;
    public static Sprite noteSprite;
    public static Sprite iconSprite3;
    public static Sprite faceSprite;
    public static Sprite handSprite;
    public static Sprite shoeSprite;
    public static Sprite jerseySprite;
    public static Sprite pennantSprite;
    private String creditLines[] = {
        "“3对3篮王争霸-", "梦幻组合”是一部", "体育类养成游戏您", "要通过各种训练及", "触发事件提高各项", "数值，达到最好的", "效果方能过关", "", "请随时注意游戏的", "剧情提示及人物对", "话。", "", "操作说明", "游戏键2：上移", "游戏键4：左移", "游戏键6：右移", "游戏键8：下移", "游戏键5：确认", "左键：确认", "右键：菜单/返回",
        "", "音效可以通过", "主菜单“游戏", "设置”来修改", "", "发行: 星海互娱", "网络科技公司", "客服电话:", "010-00000000", "客服邮箱", "service@mail.example", "游戏版本:V1.00"
    };
    private String creditsTexts[] = {
        "“3对3篮王争霸”", "是由橙叶(示例)", "餐饮集团官方", "授权开发的“蓝橙", "杯全国青少年三人", "篮球冠军挑战赛”", "手机游戏系列产品", "", "“梦幻组合”是该", "系列的第一部为体", "育类养成游戏。", "", "蓝橙荣誉出品", "", "游戏发行：", "星海互娱网络", "科技公司", "", "游戏开发：", "晨星游戏组", "", "开发团队：", "制作总监：", "青石 ", "总美术师：", "Alder ", "副总美术师：", "木舟 ", "主工程师：", "远山 ", "副总工程师：", "Falcon ", "夜鸦 ", "技术顾问：", "Morgan ", "质量监督：",
        "静水 ", "云影 ", "Spark ", "后期效果:", "晨风 ", "统筹：", "River ", "白桦 ", "星岚 "
    };
    public static int sceneCounter;
    public static int creditsScroll;
    private static Graphics screenGraphics;
    public static Font smallFont;
    private static int ballCount;
    static Font smallFont2;
    public static Font boldFont;
    public static String[] textLines;
    public static int levelIndex;
    /**
     * Call counter shared by every timed step in updateStory. Each timed step resets it to 0 when
     * it leaves, so the next timed step starts counting from zero.
     */
    public static int comboCount;
    public static int roundTimer;
    public static int roundScore;
    public static int goalCount;
    public static int choiceIndex;
    private static int cursorIndex;
    private static int cursorRow2;
    private static int cursorPos;
    private static boolean running2;
    private static Image bgImage;
    private static Image ballImage;
    private static Image rimImage;
    private static Image pauseImage;
    public static int highScore;
    static int stageNumber;
    private static int day;
    private static int month;
    private static int yearTens;
    private static int yearOnes;
    private static int elapsedDays;
    private static int staminaScore;
    private static int dribbleScore;
    private static int shootingScore;
    private static int layupScore;
    private static int threePointScore;
    private static int dunkScore;
    private static int blockScore;
    private static int twoOnOneScore;
    private static int stealScore;
    private static int passScore;
    public static int bestScore;
    private static boolean coachUnlocked;
    private static boolean flagStrengthB;
    private static boolean flagDribble;
    private static boolean flagSteal;
    private static boolean boostUnlocked;
    private static boolean flagShootB;
    private static boolean flagThreePoint;
    private static boolean dunkUnlocked;
    private static boolean alleyUnlocked;
    private static Image buttonImage;
    private static Image buttonPressedImage;
    private static Image disabledButtonImage;
    private static Image hoverButtonImage;
    private static int maxBalls;
    private static int defaultTimeLimit;
    private static int pointsCounter;
    private static int frameTick;
    private static boolean countDone;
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
    private static Image hoopImage;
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
    static boolean gameOver;
    static boolean paused;
    static int state;

    static int levelIndex2;
    private static int menuCursor;
    private static int menuIndex;
    private static int shotCount;
    private static int shopIndex;
    private static int menuIndex2;
    private static int dirB;
    private static int dirA;
    private static int introIndex;
    private static int dropY;
    /**
   * Set when the selection moves. The paint code then draws the pressed or hover frame over the
   * selected button for a few paints and clears the flag itself.
   */
    private static boolean inputChanged;
    private static int stepCount;
    static int ballsCaught;
    private static int endChoice;
    private static String[] weekNames;
    private static int weekday;
    private static boolean staminaDone;
    private static boolean dribbleDone;
    private static boolean shootingDone;
    private static boolean twoOnOneDone;
    private static boolean layupDone;
    private static boolean blockDone;
    private static boolean threePointDone;
    private static boolean passDone;
    private static boolean stealDone;
    private static boolean dunkDone;
    private static int animFrame4;
    private static int animTick2;
    private static int savedStat01;
    private static int savedStat02;
    private static int bonusA;
    private static int bonusB;
    private static int bonusC;
    private static int bonusD;
    private static int randomRoll;
    private static boolean dayChanged;
    private static boolean monthChanged;
    private String dialogTexts[] = {
        "A好消息", "B坏消息", "A：怎么能以多欺少？", "B：好，那就较量一下。", "A：当然欢迎 ", "B：我要征求曼飞的意见 ", "A：是 ", "B：否"
    };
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
    private static boolean phoneBookOpen;
    private static boolean dialogPending;
    private boolean inDialog;
    private static int endingIndex;
    private static final String[] trainingNames;
    /**
     * Set to true only together with endingType, when a conversation ends on one of the ending
     * branches.
     */
    private static boolean blocked;
    private static boolean canAdvance;
    /**
     * Written only next to blocked = true. Scene 13 step 25 writes 0, scene 31 step 23 writes 1,
     * scene 6 step 10 writes 2, scene 12 step 12 writes 3, scene 6 step 32 writes 4, and scene 12
     * steps 79 and 88 both write 5.
     */
    private static int endingType;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    private static int leftBound;
    private static int rightBound;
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
    private static int points;
    private static int cueN;
    private static boolean gameOverDone;
    private static boolean needsLoadPanel;
    private static int savedStat43;
    private static int bonusCount;
    private static int dropCounter;
    private static int powerMode;
    private static boolean holdPending;
    private static boolean missPending;
    private int messageTimer;
    private boolean actionPending;
    /**
     * Frame count shared by all the training scenes. Every exit from them zeroes it, because their
     * one-time gains test for 0.
     */
    private static int frameCounter2;
    private static int cueO;
    private static boolean menuLocked;
    private static int cueP;
    private static int cueQ;
    /**
     * Set by any shop sale and not cleared in this section.
     */
    private static boolean bonusUsed;
    private static int branchIndex;
    static boolean animFrozen;
    private static boolean needsCleanup;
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
    private static String[] helpTexts;
    private String[] labelsA;
    private String[] labelsB;
    private String[] labelsC;
    private String[] labelsD;
    private static boolean endingFlag;
    private static boolean finished2;
    private static int endReason;
    private static int bottomY;
    private static int rightX;
    private static int demoStage;
    private boolean afterFlag;
    private static String[] birthdayLines;
    /**
     * Cue number to show next. Cancel opens the pause menu only when this is -1.
     */
    /**
     * Current step of the running conversation. -1 is the closed value that every exit writes. In
     * the sequential runs, step n shows line n-1 of that scene's chat array.
     */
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
    static int combo;
    int animationPhase;


    /**
     * The camera coordinates start at 0 and are shared by all instances.
     */
    private static int cameraX;
    private static int cameraY;
    private static int cameraZ;


    public static boolean isSoundPlaying;
    public static Image operatorLogoImage, splashLogoImage, titleLogoImage, sponsorLogoImage, kfcLogoImage, publisherLogoImage, publisherLogoImage2;
    static int frameCount;
    public static boolean isReady;
    public static int currentMusic;


    /**
     * A single static Player is shared by every instance. Assigning a new one drops this field's
     * reference to the previous Player.
     */
    private static Player player;
    private static String[] musicFiles;
    /**
	 * randomInRange draws only from this generator, never from random, so the two sequences
	 * advance independently.
	 */
    /**
     * This Random is separate from the shared random field, so drawing from one does not advance
     * the other. Both stay null until created.
     */
    private static Random musicRandom;
    /**
	 * This is the quarter-wave table that sin reads for 0 to 90 degrees. Every index from 0 to 90
	 * is used, so it must hold at least 91 entries.
	 */



    /**
     * Entries are limited to -32768..32767. The reference is fixed once the class initializes, but
     * its contents are not. Any index into it, such as easeIndex, must stay below the table
     * length, or the access throws ArrayIndexOutOfBoundsException.
     */
    private static final short[] easeTable;
    private static int easeIndex;
    /**
     * Incremented once each time one of the gated lines is passed.
     */

    private static int counter;


    private static int endCount;
    /**
     * While true, scene 13 step 1 shows the name-reward text instead of its line.
     */
    boolean finished;
    int frameCount2;
    boolean dragging;
    boolean enabledB;
    public static Image logoImage;
    public static Image titleImage;
    public static Sprite endingSprite;
    public static Sprite logoSprite;
    public static Sprite slideSprite;
    public static Sprite overlayScreen;



    public static boolean doubleBonus;
    public static Sprite currentScreen;

    public static int totalScore;



    private static String[] encodedStrings;
    private static byte[] data;
    private int stringIndex =0;
    private int frameDelay;
    private long endTime;
    private static long elapsedTime;
    /**
     * One MIDlet reference is shared by all instances. It stays null until assigned.
     */
    private static MIDlet midlet;
    private Image loadingImage;
    /**
     * Each new instance begins at 2 rather than the byte default of 0.
     */
    private byte loopState =2;
    /**
     * Holds one entry per possible byte value. Java bytes are signed (-128 to 127), so a byte used
     * as an index here must be masked with 0xFF first. For example, (byte)0x90 is -112, while 0x90
     * & 0xFF gives 144. The reference is final, but the entries can still be rewritten.
     */
    private final byte[] rc4State =new byte[256];
    /**
     * Both indices start at 0 for each new instance, as Java's defaults give. Unlike most state in
     * this class, they belong to the instance.
     */
    private int rc4I;
    private int rc4J;
    private int sha1A;
    private int sha1B;
    private int sha1C;
    private int loaderId;
    private int sha1E;
    private long loadStartTime;
    private int sha1Pending;
    /**
     * This buffer stays null until allocated, and so does sha1Words below. Any read or write
     * before allocation throws NullPointerException.
     */
    private byte[] sha1Buffer;
    private int[] sha1Words;
    private static int dataOffset;
    /**
     * Each pair mixes an int with a long. Comparing an int against a long widens the int by sign
     * extension, so an int -1 equals -1L but not 4294967295L. A negative int only matches a long
     * holding the same negative value.
     */
    private static int expectedHash0 = 911820069;
    private static long expectedHash1 = -136150828L;
    private static int expectedHash2 = 19526;
    private static long expectedHash3 = 1319798952L;
    private static int expectedHash4 = 2041162680;
    private static long expectedHash5 = 19546L;
    private static int expectedHash6 = 3172577;
    private static long expectedHash7 = -270746416L;
    private static int expectedHash8 = 19546;
    private static long expectedHash9 = -956485776L;
    private static int expectedHash10 = -1620181059;
    private static long expectedHash11 = -72193853L;
    private static int expectedHash12 = 19526;
    private static long expectedHash13 = 2041371898L;
    private static int expectedHash14 = -93731927;
    private static long expectedHash15 = 1788025160L;
    private static int expectedHash16 = 1181748058;
    private static long expectedHash17 = -531976851L;
    private static int expectedHash18 = -500986963;
    private static long expectedHash19 = -126577053L;
    public static Sprite backgroundSprite2;

    public static int currentScene;
    int cursorRow;

    static
    {
        random = new Random();
        musicRandom = new Random();
        // Every line of a conversation starts on its first page, the first line too.
        animSpeed = 1;
        smallFont2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        controller = new CheerScreen();
        digits = new int[5];
        // The centre of the 240x320 screen.
        screenWidth = 120;
        screenHeight = 160;
        // The help text rises from the bottom of its 44..244 clip and leaves at the top.
        bottomY = 244;
        rightX = 210;
        // Portraits slide in from just off either side of the screen.
        leftBound = -100;
        rightBound = 240;
        defaultTimeLimit = 20;
        // The year's two digits; the first day, 3月1日 of that year, is a Saturday.
        yearTens = 0;
        yearOnes = 8;
        weekNames = new String[] {"六", "日", "一", "二", "三", "四", "五"};
        speakerNames = placeholders("speakerNames", 12);
        speakerNames[0] = "晓征：";
        speakerNames[2] = "小爱：";
        speakerNames[5] = "曼飞：";
        helpTexts = placeholders("helpTexts", 4);
        musicFiles = new String[10];
        for (int k = 0; k < 10; k++)
        {
            musicFiles[k] = "music" + k + ".mid";
        }
        chatLinesA = placeholders("chatLinesA", 120);
        chatLinesB = placeholders("chatLinesB", 54);
        chatLinesC = placeholders("chatLinesC", 37);
        chatLinesD = placeholders("chatLinesD", 38);
        chatLinesE = placeholders("chatLinesE", 21);
        chatLinesF = placeholders("chatLinesF", 38);
        birthdayLines = placeholders("birthdayLines", 21);
        loadTextsA = placeholders("loadTextsA", 3);
        labels2 = placeholders("labels2", 2);
        trainingNames = new String[] {"跑步 投篮", "上篮", "抢断 传球", "远投 封盖", "2过1", "灌篮"};
        // Quarter sine wave in 1/256 units, one entry per degree from 0 to 90.
        easeTable = new short[91];
        for (int k = 0; k <= 90; k++)
        {
            easeTable[k] = (short) Math.floor(256 * Math.sin(Math.toRadians(k)) + 0.5);
        }
    }

    /**
     * Stands in for a text table whose words are lost: each entry names the table and its index,
     * followed by the padding space the typewriter never types.
     */
    private static String[] placeholders(String table, int length)
    {
        String[] texts = new String[length];
        for (int k = 0; k < length; k++)
        {
            texts[k] = table + "[" + k + "] ";
        }
        return texts;
    }

    public GameCanvas(MIDlet MIDlet)
    {
        running = true;
        messageTimer = 0;
        loopState = 2;
        // helpTexts must already hold at least four entries, each wrapped to width 114.
        labelsA = TextWrapper.wrapText(helpTexts[0], 114);
        labelsB = TextWrapper.wrapText(helpTexts[1], 114);
        labelsC = TextWrapper.wrapText(helpTexts[2], 114);
        labelsD = TextWrapper.wrapText(helpTexts[3], 114);
        cursorRow = 0;
        angleUp = true;
        bounceTimer = 0;
        animationPhase = 173;
        finished = true;
        frameCount2 = 0;
        dragging = true;
        enabledB = true;
        setFullScreenMode(true);
        loadProgress();
        initSpriteSet4B();
        changeScene(3);
    }

    public final void run()
    {
        // First phase: fixed-rate loop until elapsedTime reaches endTime, then start the game
        if (dataOffset < 1)
        {
            // elapsedTime grows by frameDelay per frame, not by measured time, so this phase lasts
            // a fixed number of frames. A frame that overruns does not shorten it.
            while (elapsedTime < endTime)
            {
                // While the canvas is hidden, no frame runs and elapsedTime stays put, so the
                // countdown to startGame pauses.
                if (!isShown())
                {
                    continue;
                }
                long timeMs = System.currentTimeMillis();
                onIdle();
                repaint();
                serviceRepaints();
                int deltaTime = (int) (System.currentTimeMillis() - timeMs);
                // Sleep only for what is left of the frame. With frameDelay 100 and a 30 ms frame,
                // it sleeps 70 ms.
                if (deltaTime < frameDelay)
                {
                    try
                    {
                        Thread.sleep(frameDelay - deltaTime);
                    } catch (Exception _ex) { }
                    elapsedTime += frameDelay;
                } else
                {
                    elapsedTime += frameDelay;
                }
            }
            // This phase ends in one startGame call and then returns, so the 80 ms loop below
            // never runs in the same call.
            incrementStartCount();
            try
            {
                startGame();
            } catch (Exception _ex) { }
            return;
        }
        // Main loop: repaint every 80 ms while running, then shut the MIDlet down
        try
        {
            do
            {
                if (!running)
                {
                    break;
                }
                // While paused, no repaint happens and startTime does not advance.
                if (musicPaused)
                {
                    Thread.yield();
                } else
                {
                    long targetTime = System.currentTimeMillis() + 80L;
                    repaint();
                    if (System.currentTimeMillis() < targetTime)
                    {
                        Thread.sleep(targetTime - System.currentTimeMillis());
                    }
                    // startTime counts 80 ms ticks, not milliseconds.
                    startTime++;
                }
            } while (true);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The loop ends when running is cleared by stopLoop or when an exception escapes. Either
        // way the MIDlet is destroyed and the shared instance cleared.
        try
        {
            KFC.instance.destroyApp(true);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        KFC.instance = null;
    }

    private static void stopLoop()
    {
        running = false;
    }

    protected final void hideNotify()
    {
        // When dataOffset is exactly 1, one hide only moves it to 2 and pauses nothing.
        if (dataOffset == 1)
        {
            dataOffset++;
            return;
        }
        // A hide while a dialog is open leaves music and animation running. The next showNotify
        // then only clears dialogOpen.
        if (!dialogOpen)
        {
            musicPaused = true;
            cameraX = 0;
            // Scenes 2, 53, 9 and 10 keep animating while hidden.
            if (currentScene != 2 && currentScene != 53 && currentScene != 9 && currentScene != 10)
            {
                animFrozen = true;
            }
            stopMusic(true);
        }
    }

    protected final void showNotify()
    {
        if (!dialogOpen)
        {
            musicPaused = false;
        } else
        {
            dialogOpen = false;
        }
        showCount++;
    }
    /**
     * Canvas that also serves as the game's Runnable. Nearly all state is static and shared across
     * scenes, and each scene is an int code held in currentScene. Memory is handled by hand: a scene's
     * images are dropped on leaving it and reloaded on entering the next.
     */
    public static Sprite gameSprite;
    public static Sprite dialogSprite2;
    public static Sprite failSprite;
    public static Sprite[] ballSprites;
    public static Sprite ballVariant1;
    public static Sprite ballVariant2;
    public static Sprite arrowSprite4;
    public static Sprite ballVariant4;
    public static Sprite ballVariant5;
    public static Sprite ballVariant6;
    public static Sprite ballVariant7;
    public static Sprite ballVariant8;
    public static Sprite cursorSprite3;
    public static Sprite cloudSprite;
    public static Sprite introSprite;
    public static Sprite coinSprite;
    public static Sprite exitWidget;
    public static Sprite jumpSprite;
    public static Sprite fadeSprite;
    public static Sprite arrowSprite3;
    public static Sprite dotSprite;
    public static Sprite cardSprite;
    public static Sprite buttonSprite3;
    public static Sprite backdropSprite;
    public static int frameCounter;
    static boolean sceneVisible;
    static boolean wipeActive;
    static int wipeStyle;
    static int wipeStep;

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
                    resetGame3();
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
                initSpriteSet35A();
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
                    releaseAssets();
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
                    releaseSpecialAssets();
                    break;
                }
                releaseShooting();
                break;
            case 52:
                if (endingFlag) {
                    resetGame();
                    break;
                }
                releaseTyping();
                break;
            case 53:
                updateKeyState();
                releaseCutscene();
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
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet33A();
        } else if (scene == 23) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet15E();
            initSpriteSet19A();
        } else if (scene == 18) {
            updateKeyState();
            bgImage2 = loadImage("/beijing.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet15B();
            initSpriteSet19A();
        } else if (scene == 28) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet15F();
            initSpriteSet19A();
        } else if (scene == 27) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            bgImage2 = loadImage("/beijing.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet18A();
        } else if (scene == 21) {
            updateKeyState();
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet15C();
            initSpriteSet19A();
        } else if (scene == 26) {
            if (endingFlag) {
                loadRoundAssets();
            } else {
                attributeImage = loadImage("/shuxing.png");
                bgImage2 = loadImage("/beijing.png");
                num3Image = loadImage("/num3.png");
                initSpriteSet44A();
                updateKeyState();
                initSpriteSet3A();
                initSpriteSet17D();
                initSpriteSet17C();
                initSpriteSet0A();
                initSpriteSet2A();
                initSpriteSet4A();
                initSpriteSet19A();
                initSpriteSet17A();
                initSpriteSet34A();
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
            initSpriteSet44A();
            updateKeyState();
            initSpriteSet3A();
            initSpriteSet15D();
            initSpriteSet19A();
        } else if (scene == 25) {
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            updateKeyState();
            initSpriteSet3A();
            initSpriteSet16A();
        } else if (scene == 17) {
            attributeImage = loadImage("/shuxing.png");
            backgroundImage = loadImage("/baskballbg.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            updateKeyState();
            initSpriteSet3A();
            initSpriteSet15A();
            initSpriteSet19A();
        } else if (scene == 31) {
            updateKeyState();
            cursorIndex = 0;
            menuIndex = 0;
            initSpriteSet3A();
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
            initSpriteSet44A();
            initSpriteSet20A();
            initSpriteSet32A();
            initSpriteSet20B();
            initSpriteSet32B();
            initSpriteSet21A();
            initSpriteSet29A();
            initSpriteSet30A();
            initSpriteSet37A();
            choiceIndex = 0;
            initSpriteSet4A();
            initSpriteSet14D();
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
            initSpriteSet44A();
            heroImage = loadImage("/zhujue.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            manfeiImage = loadImage("/manfei.png");
            twinYoungerImage = loadImage("/shuangzidi.png");
            twinElderImage = loadImage("/shuangzixiong.png");
            hailongImage = loadImage("/hailong.png");
            guanlanImage = loadImage("/guanlannan.png");
            initSpriteSet3A();
            initSpriteSet22A();
            initSpriteSet23A();
            initSpriteSet21A();
            initSpriteSet36A();
            initSpriteSet14A();
            initSpriteSet14C();
            initSpriteSet4A();
            initSpriteSet14D();
        } else if (scene == 15) {
            clawBackgroundImage = loadImage("/zhuazhuabeijing.png");
            arrowImage = loadImage("/zz08.png");
            ballImage2 = loadImage("/zhuazhua3v3.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            updateKeyState();
            initSpriteSet3A();
            initSpriteSet14A();
        } else if (scene == 14) {
            updateKeyState();
            flashTimer = 0;
            heroImage = loadImage("/zhujue.png");
            homeImage = loadImage("/home.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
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
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet24D();
            initSpriteSet24E();
            initSpriteSet24A();
            initSpriteSet27B();
            initSpriteSet7A();
            initSpriteSet26A();
            initSpriteSet24B();
            initSpriteSet1C();
            initSpriteSet24C();
            initSpriteSet6A();
            initSpriteSet25A();
            initSpriteSet9A();
            initSpriteSet28A();
            initSpriteSet8B();
            initSpriteSet27A();
            initSpriteSet11A();
            initSpriteSet21A();
        } else if (scene == 7) {
            updateKeyState();
            backgroundImage = loadImage("/baskballbg.png");
            attributeImage = loadImage("/shuxing.png");
            num3Image = loadImage("/num3.png");
            initSpriteSet44A();
            initSpriteSet3A();
            initSpriteSet34A();
            initSpriteSet0A();
            initSpriteSet2A();
            initSpriteSet4A();
            initSpriteSet19A();
            initSpriteSet17B();
            initSpriteSet17A();
            menuIndex2 = 0;
            introIndex = 0;
            dropY = 0;
            bonusCount = 0;
            dropCounter = 0;
        } else if (scene == 51) {
            if (endingFlag) {
                setUpSpecialStage();
            } else {
                initShooting();
            }
        } else if (scene == 52) {
            if (endingFlag) {
                initGame();
            } else {
                initTyping();
            }
        } else if (scene == 53) {
            initCutscene();
        } else if (scene == 54) {
            startGame2();
        } else if (scene == 8) {
            shotCount = 0;
            cursorRow2 = 0;
            mapImage = loadImage("/ditu.png");
            num3Image = loadImage("/num3.png");
            updateKeyState();
            initSpriteSet3B();
            initSpriteSet14B();
            initSpriteSet44A();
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
            initSpriteSet44A();
            bonusUsed = false;
            kfcImage = loadImage("/KFC.png");
            scoreImage = loadImage("/fenshu.png");
            num2Image = loadImage("/num2.png");
            updateKeyState();
            initSpriteSet3A();
            initSpriteSet21A();
            initSpriteSet45A();
            // Entering scene 12 turns a cueB of 2 back into 1; any other value is kept.
            if (cueB == 2) {
                cueB = 1;
            }
        } else if (scene == 33) {
            kfcBackgroundImage = loadImage("/kfcbg.png");
            heroImage = loadImage("/zhujue.png");
            manfeiImage = loadImage("/manfei.png");
            xiaoaiImage = loadImage("/xiaoai.png");
            initSpriteSet3A();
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
            initSpriteSet44A();
            // branchIndex is re-rolled only when eventRoll comes out as 2. Otherwise it keeps its
            // current value, which leaving scene 13 resets to 0.
            eventRoll = randomInRange(0, 2);
            if (eventRoll == 2) {
                branchIndex = randomInRange(0, 7);
            }
            initSpriteSet3A();
            initSpriteSet1D();
            initSpriteSet24D();
            initSpriteSet1E();
            initSpriteSet1A();
            initSpriteSet24A();
            initSpriteSet8A();
            initSpriteSet27B();
            initSpriteSet26A();
            initSpriteSet1B();
            initSpriteSet24B();
            initSpriteSet24C();
            initSpriteSet25A();
            initSpriteSet28A();
            initSpriteSet27A();
            initSpriteSet11A();
            initSpriteSet21A();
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
                initSpriteSet3C();
                initSpriteSet12A();
                initSpriteSet13A();
                initSpriteSet13B();
                initSpriteSet13C();
                initSpriteSet13D();
                initSpriteSet13E();
                initSpriteSet13F();
                initSpriteSet13G();
                initSpriteSet13H();
                initSpriteSet35A();
                Sprite[] candidates = {ballVariant1, ballVariant2, arrowSprite4, ballVariant4, ballVariant5, ballVariant6, ballVariant7, ballVariant8};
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
            drawScreen(g);
            // Update runs after drawing, so each frame shows the state from before this tick's
            // update.
            updateGame2();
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
    /**
     * Main canvas for the game. drawScreen paints the whole 240x320 screen for whichever scene
     * currentScene selects. Most scenes share one frame: a backdrop at y=70, yellow bands at the top,
     * bottom and right, and boardSprite centred at (120,160).
     */
  public static Sprite panelSprite;
  public static Sprite exitSprite;
  public static Sprite slot34;
  public static Sprite blockSprite;
  public static Sprite passSprite;
  public static Sprite callSprite;
  public static Sprite phoneSprite;
  public static Sprite cursorSprite2;
  public static Sprite ballSprite3;
  /**
   * Counts paints while inputChanged is set. Scenes 6, 13 clear the flag once this passes 1, which
   * gives two paints of highlight. Scenes 12, 16, 31 wait until it passes 2, which gives three.
   */
  private static int inputTimer;

  /**
   * Paints one frame of the current scene. Input state is polled first, so the scene code sees
   * this frame's keys. When animFrozen is set, nothing is drawn, but frameCounter still advances
   * at the end.
   */
  protected final void drawScreen(Graphics graphics)
  { updateKeyState();
    // A frozen frame skips every scene, so the last painted image is whatever the display keeps.
    if (!animFrozen)
      switch (currentScene)
      { case 2:
          paintScene();
          break;
        // Scene 3 clears to black and hands the whole frame to updateState, passing the running
        // frame count.
        case 3:
          graphics.setColor(0);
          graphics.fillRect(0, 0, 240, 320);
          // The font is only filled in when still null, so a font chosen elsewhere is never
          // replaced here.
          if (smallFont == null)
          { smallFont = Font.getDefaultFont();
          }
          updateState(frameCounter);
          break;
        // Scene 6 is a 3x4 training grid. Buttons are 38x38 at x = 10 + 40*column and y = 75 +
        // 40*row. Locked entries use disabledButtonImage.
        case 6:
          if (bgImage2 != null)
          { graphics.drawImage(bgImage2, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          graphics.setColor(0xFF0000);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          // Every button is drawn through its own 38x38 clip, and the full-screen clip is restored
          // afterwards. Without the reset, later drawing would stay confined to the last button.
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(10, 75, 38, 38);
          graphics.drawImage(disabledButtonImage, 10, 75, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(50, 75, 38, 38);
          graphics.drawImage(disabledButtonImage, 50, 75, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(90, 75, 38, 38);
          graphics.drawImage(disabledButtonImage, 90, 75, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(10, 115, 38, 38);
          graphics.drawImage(disabledButtonImage, 10, 115, 20);
          graphics.setClip(0, 0, 240, 320);
          if (boostUnlocked)
          { graphics.setClip(50, 115, 38, 38);
            graphics.drawImage(buttonImage, 50, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(50, 115, 38, 38);
            graphics.drawImage(disabledButtonImage, 50, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          graphics.setClip(90, 115, 38, 38);
          graphics.drawImage(disabledButtonImage, 90, 115, 20);
          graphics.setClip(0, 0, 240, 320);
          if (flagShootB)
          { graphics.setClip(10, 155, 38, 38);
            graphics.drawImage(buttonImage, 10, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(10, 155, 38, 38);
            graphics.drawImage(disabledButtonImage, 10, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          if (flagThreePoint)
          { graphics.setClip(50, 155, 38, 38);
            graphics.drawImage(buttonImage, 50, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(50, 155, 38, 38);
            graphics.drawImage(disabledButtonImage, 50, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          if (dunkUnlocked)
          { graphics.setClip(90, 155, 38, 38);
            graphics.drawImage(buttonImage, 90, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(90, 155, 38, 38);
            graphics.drawImage(disabledButtonImage, 90, 155, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          if (alleyUnlocked)
          { graphics.setClip(10, 195, 38, 38);
            graphics.drawImage(buttonImage, 10, 195, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(10, 195, 38, 38);
            graphics.drawImage(disabledButtonImage, 10, 195, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          graphics.setClip(50, 195, 38, 38);
          graphics.drawImage(buttonImage, 50, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(90, 195, 38, 38);
          graphics.drawImage(buttonImage, 90, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          // The 47x47 highlight sits 4 pixels up and left of its 38x38 button. For menuIndex 7,
          // column 7 % 3 = 1 and row 7 / 3 = 2 give (46, 151), which wraps the button at (50,
          // 155).
          if (inputChanged)
          { inputTimer++;
            // Entries that are never trainable here always get the hover frame. Unlockable entries
            // get the pressed frame only while their flag is set.
            if (menuIndex == 0 || menuIndex == 1 || menuIndex == 2 || menuIndex == 3 || menuIndex == 5)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 4 && boostUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 4 && !boostUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 6 && flagShootB)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 6 && !flagShootB)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 7 && flagThreePoint)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 7 && !flagThreePoint)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 8 && dunkUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 8 && !dunkUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 9 && alleyUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 9 && !alleyUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 10 || menuIndex == 11 || menuIndex == 12 || menuIndex == 13)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            // Two paints of highlight per selection change, then the flag and the counter reset
            // together.
            if (inputTimer > 1)
            { inputChanged = false;
              inputTimer = 0;
            }
          }
          // Both branches draw the same thing, so these icons look the same whether or not they
          // are selected.
          if (menuIndex == 0)
          { glowSprite.draw(graphics, 13, 77);
          } else
          { glowSprite.draw(graphics, 13, 77);
          }
          if (menuIndex == 1)
          { charSprite.draw(graphics, 52, 77);
          } else
          { charSprite.draw(graphics, 52, 77);
          }
          if (menuIndex == 2)
          { enemySprite.draw(graphics, 98, 74);
          } else
          { enemySprite.draw(graphics, 98, 74);
          }
          if (menuIndex == 3)
          { buttonSprite2.draw(graphics, 10, 118);
          } else
          { buttonSprite2.draw(graphics, 10, 118);
          }
          // The selected unlocked icon animates unless frozen. When it is not selected, it is
          // pinned to a fixed frame so it rests in a still pose.
          if (menuIndex == 4)
          { if (boostUnlocked)
            { panelSprite.draw(graphics, 50, 116);
              if (!frozen)
                panelSprite.nextFrame();
            } else
            { backSprite.draw(graphics, 50, 116);
            }
          } else
          { if (boostUnlocked)
            { panelSprite.frame = 0;
              panelSprite.draw(graphics, 50, 116);
            } else
            { backSprite.draw(graphics, 50, 116);
            }
          }
          if (menuIndex == 5)
          { effectSprite.draw(graphics, 93, 120);
          } else
          { effectSprite.draw(graphics, 93, 120);
          }
          if (menuIndex == 6)
          { if (flagShootB)
            { bonusSprite.setSequence(2, false);
              bonusSprite.draw(graphics, 10, 154);
              if (!frozen)
                bonusSprite.nextFrame();
            } else
            { kickWidget.draw(graphics, 10, 154);
            }
          } else
          { if (flagShootB)
            { bonusSprite.setSequence(2, false);
              bonusSprite.frame = 7;
              bonusSprite.draw(graphics, 10, 154);
            } else
            { kickWidget.draw(graphics, 10, 154);
            }
          }
          if (menuIndex == 7)
          { if (flagThreePoint)
            { buySprite.draw(graphics, 51, 154);
              if (!frozen)
                buySprite.nextFrame();
            } else
            { cancelSprite.draw(graphics, 51, 154);
            }
          } else
          { if (flagThreePoint)
            { buySprite.frame = 0;
              buySprite.draw(graphics, 51, 154);
            } else
            { cancelSprite.draw(graphics, 51, 154);
            }
          }
          if (menuIndex == 8)
          { if (dunkUnlocked)
            { backgroundSprite.draw(graphics, 91, 157);
              if (!frozen)
                backgroundSprite.nextFrame();
            } else
            { arrowSprite.draw(graphics, 91, 157);
            }
          } else
          { if (dunkUnlocked)
            { backgroundSprite.frame = 3;
              backgroundSprite.draw(graphics, 91, 157);
            } else
            { arrowSprite.draw(graphics, 91, 157);
            }
          }
          if (menuIndex == 9)
          { if (alleyUnlocked)
            { confirmSprite.setSequence(0, false);
              confirmSprite.draw(graphics, 10, 197);
              if (!frozen)
                confirmSprite.nextFrame();
            } else
            { iconSprite.draw(graphics, 10, 197);
            }
          } else
          { if (alleyUnlocked)
            { confirmSprite.setSequence(0, false);
              confirmSprite.frame = 0;
              confirmSprite.draw(graphics, 10, 197);
            } else
            { iconSprite.draw(graphics, 10, 197);
            }
          }
          if (menuIndex == 10)
          { ballSprite2.draw(graphics, 51, 197);
            if (!frozen)
              ballSprite2.nextFrame();
          } else
          { ballSprite2.frame = 0;
            ballSprite2.draw(graphics, 51, 197);
          }
          if (menuIndex == 11)
          { menuSprite.draw(graphics, 98, 198);
            if (!frozen)
              menuSprite.nextFrame();
          } else
          { menuSprite.draw(graphics, 98, 198);
          }
          // The calendar and the side buttons go on top of the grid. The popup menus and the
          // message that follow are drawn after them, so they cover the grid.
          drawCalendar();
          drawMenuButtons();
          // endingIndex picks which pair of option labels the two-option popup shows: 0 gives 2/3,
          // 1 gives 4/5.
          if (busyFlag && endingIndex == 0)
          { drawTwoOptionMenu(2, 3);
          } else if (busyFlag && endingIndex == 1)
          { drawTwoOptionMenu(4, 5);
          }
          if (blocked && !frozen)
          { showMessage(endingType);
          }
          // The hint line at y=265 only shows when no popup or message is covering the bottom
          // band. Anchor 17 is TOP|HCENTER, so the text is centred on x=120.
          if (!frozen && !blocked && !busyFlag)
          { graphics.setColor(0);
            switch (menuIndex)
            { case 0:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 1:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 2:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 3:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 4:
                if (boostUnlocked)
                { graphics.drawString("\u8fdb\u884c\u8fdc\u6295\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 5:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 6:
                if (flagShootB)
                { graphics.drawString("\u8fdb\u884c\u5c01\u76d6\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 7:
                if (flagThreePoint)
                { graphics.drawString("\u8fdb\u884c2\u8fc71\u7684\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 8:
                if (dunkUnlocked)
                { graphics.drawString("\u8fdb\u884c\u62a2\u65ad\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 9:
                if (alleyUnlocked)
                { graphics.drawString("\u8fdb\u884c\u4f20\u7403\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 10:
                graphics.drawString("\u5bb9\u59ff\u6253\u7406\uff0c\u4f7f\u4f60\u66f4\u52a0\u6f02\u4eae", 120, 265, 17);
                break;
              case 11:
                graphics.drawString("\u8fd4\u56de\u5730\u56fe", 120, 265, 17);
                break;
            }
          }
          break;
        // Scene 7 is a timing minigame. introIndex and dropY each bounce between 0 and 87 in steps
        // of 3, which is 29 steps each way. 87 is a multiple of 3, so the bounds are hit exactly.
        case 7:
          // While finished2 is set, the positions hold still. A value already at a bound still
          // flips its direction.
          if (dirB == 0)
          { if (introIndex < 87)
            { if (!finished2)
                introIndex = introIndex + 3;
            } else
            { dirB = 1;
            }
          } else if (dirB == 1)
          { if (introIndex > 0)
            { if (!finished2)
                introIndex = introIndex - 3;
            } else
            { dirB = 0;
            }
          }
          if (dirA == 0)
          { if (dropY < 87)
            { if (!finished2)
                dropY = dropY + 3;
            } else
            { dirA = 1;
            }
          } else if (dirA == 1)
          { if (dropY > 0)
            { if (!finished2)
                dropY = dropY - 3;
            } else
            { dirA = 0;
            }
          }
          graphics.drawImage(backgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          if (!finished2)
            drawHelpExitButtons();
          drawHeader();
          // Up to stage 4, the background loop (sequence 4) and the court keep animating behind
          // the shot.
          if (menuIndex2 <= 4)
          { gameSprite.setSequence(4, false);
            gameSprite.draw(graphics, 120, 160);
            if (!animFrozen && !finished2)
              gameSprite.nextFrame();
            crowdSprite.draw(graphics, 120, 160);
            courtSprite.draw(graphics, 121, 234);
            courtSprite.nextFrame();
          }
          // The shooter pose follows the stage: sequence 0 before the first press, 1 during the
          // vertical phase (1–2), and 2 for the horizontal phase and after.
          switch (menuIndex2)
          { case 0:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(0, false);
              break;
            case 1: case 2:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(1, false);
              buttonSprite.loop = true;
              break;
            case 3: case 4:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(2, false);
              buttonSprite.loop = true;
              break;
            default:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(2, false);
              buttonSprite.loop = true;
              break;
          }
          // Stage 1 shows the ball sliding vertically at dropY. Stage 3 shows it sliding
          // horizontally at introIndex.
          if (menuIndex2 == 1)
          { ballSprite.draw(graphics, 50, 75 + dropY);
            ballSprite.setSequence(1, false);
            if (!animFrozen && !finished2)
              ballSprite.nextFrame();
          } else if (menuIndex2 == 3)
          { ballSprite.draw(graphics, 10 + introIndex, 120);
            ballSprite.setSequence(0, false);
            if (!animFrozen && !finished2)
              ballSprite.nextFrame();
          }
          // Stage 2 plays backgroundSprite3 at the locked-in dropCounter. When that animation
          // finishes, the game moves to stage 3 on its own.
          if (menuIndex2 == 2)
          { backgroundSprite3.setSequence(0, false);
            if (!animFrozen && !finished2)
              backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished)
            { backgroundSprite3.draw(graphics, 50, 75 + dropCounter);
            } else
            { menuIndex2 = 3;
            }
          }
          // Stage 4 plays the same animation at the locked-in bonusCount. When it finishes, the
          // stage jumps to 10, past the outcome threshold of 5.
          if (menuIndex2 == 4)
          { backgroundSprite3.setSequence(0, false);
            if (!animFrozen && !finished2)
              backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished)
            { backgroundSprite3.draw(graphics, 10 + bonusCount, 120);
            } else
            { menuIndex2 = 10;
            }
          }
          // Outcome: a hit needs both locked values strictly between 30 and 46, that is 31..45.
          // For example, bonusCount 33 and dropCounter 45 is a hit, and dropCounter 46 is a miss.
          if (menuIndex2 > 5 && !finished2)
          { if (bonusCount > 30 && bonusCount < 46 && dropCounter > 30 && dropCounter < 46)
            { gameSprite.setSequence(0, false);
              gameSprite.draw(graphics, 120, 160);
              crowdSprite.draw(graphics, 120, 160);
              if (!gameSprite.finished)
              { if (!animFrozen && !finished2)
                  gameSprite.nextFrame();
                // holdPending and missPending stay set for as long as their outcome animation is
                // still running. loop is cleared, so each animation plays once and then ends.
                holdPending = true;
              }
              gameSprite.loop = false;
            } else
            { cursorSprite2.draw(graphics, 120, 160);
              crowdSprite.draw(graphics, 120, 160);
              if (!cursorSprite2.finished)
              { if (!animFrozen && !finished2)
                  cursorSprite2.nextFrame();
                missPending = true;
              }
              cursorSprite2.loop = false;
            }
          }
          drawCalendar();
          break;
        // Scene 8 is the town map. shotCount (0–3) picks the highlighted location, its marker, its
        // label and its description lines.
        case 8:
          // creditsScroll counts up on every map paint.
          creditsScroll++;
          if (mapImage != null)
          { graphics.drawImage(mapImage, 0, 0, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          buttonSprite3.draw(graphics, 120, 160);
          // The outline around the selected location is drawn only when creditsScroll % 4 == 1,
          // which is one paint in four. This makes it blink.
          if (creditsScroll % 4 == 1)
          { graphics.setColor(0xFFF000);
            switch (shotCount)
            { case 0:
                graphics.drawLine(161, 61, 167, 130);
                graphics.drawLine(167, 130, 112, 181);
                graphics.drawLine(112, 181, 89, 186);
                graphics.drawLine(89, 186, 93, 104);
                graphics.drawLine(93, 104, 130, 76);
                break;
              case 1:
                graphics.drawLine(162, 187, 162, 175);
                graphics.drawLine(162, 175, 192, 159);
                graphics.drawLine(192, 159, 228, 179);
                graphics.drawLine(228, 179, 229, 193);
                graphics.drawLine(229, 193, 199, 210);
                graphics.drawLine(199, 210, 162, 187);
                break;
              case 2:
                graphics.drawLine(0, 249, 82, 190);
                graphics.drawLine(82, 190, 51, 168);
                graphics.drawLine(51, 168, 0, 203);
                break;
              case 3:
                graphics.drawLine(0, 182, 56, 138);
                graphics.drawLine(56, 138, 17, 111);
                graphics.drawLine(17, 111, 0, 126);
                break;
            }
          }
          graphics.setColor(0);
          switch (shotCount)
          { case 0:
              netSprite.draw(graphics, 192, 67);
              graphics.drawString("\u5feb\u4e50\u9e21", 192, 59, 17);
              // enabledB and dragging act as "just arrived" flags for the two locations with paged
              // text. Leaving one of those locations re-arms its flag, so coming back starts again
              // on the first page.
              enabledB = true;
              dragging = true;
              graphics.drawString("\u6b22\u8fce\u5149\u4e34\u5feb\u4e50\u9e21\u5feb\u9910\u5e97", 20, 265, 20);
              break;
            case 1:
              netSprite.draw(graphics, 170, 226);
              graphics.drawString("\u5b66\u6821", 170, 218, 17);
              // The page timer restarts only on the first paint after arriving from another
              // location.
              if (dragging)
              { frameCount2 = 0;
                dragging = false;
              }
              enabledB = true;
              frameCount2++;
              // Pages change on frameCount2: 1–30 shows the first page, 31–60 the second, 61–80
              // the third. At 81 the counter wraps to 0.
              if (frameCount2 <= 30)
              { graphics.drawString("\u8fd9\u91cc\u80fd\u770b\u5230\u201c\u5feb\u4e50\u9e21\u5168\u56fd", 20, 265, 20);
                graphics.drawString("\u9752\u5c11\u5e74\u4e09\u4eba\u7bee\u7403\u51a0\u519b\u6311\u6218", 20, 285, 20);
              } else if (frameCount2 > 30 && frameCount2 <= 60)
              { graphics.drawString("\u8d5b\u201c\u7684\u6700\u65b0\u6d88\u606f\u3002\u7bee\u7403\u9986", 20, 265, 20);
                graphics.drawString("\u4e5f\u5728\u5b66\u6821\u91cc\uff0c\u60f3\u53bb\u7bee\u7403\u9986", 20, 285, 20);
              } else if (frameCount2 > 60)
              { graphics.drawString("\u5fc5\u987b\u6ee1\u8db3\u4e00\u5b9a\u7684\u6761\u4ef6\u3002", 20, 265, 20);
              }
              if (frameCount2 > 80)
                frameCount2 = 0;
              break;
            case 2:
              netSprite.draw(graphics, 48, 243);
              graphics.drawString("\u7bee\u7403\u573a", 48, 235, 17);
              enabledB = true;
              dragging = true;
              graphics.drawString("\u4f60\u7ec3\u7403\u7684\u5730\u65b9\uff0c\u597d\u591a\u65b0", 20, 265, 20);
              graphics.drawString("\u670b\u53cb\u4e5f\u662f\u5728\u8fd9\u91cc\u8ba4\u8bc6\u7684\u3002", 20, 285, 20);
              break;
            case 3:
              netSprite.draw(graphics, 47, 116);
              graphics.drawString("\u5bb6", 47, 108, 17);
              if (enabledB)
              { frameCount2 = 0;
                enabledB = false;
              }
              dragging = true;
              frameCount2++;
              if (frameCount2 <= 30)
              { graphics.drawString("\u8fd9\u91cc\u53ef\u4ee5\u7ed9\u4f19\u4f34\u548c\u670b\u53cb\u6253", 20, 265, 20);
                graphics.drawString("\u7535\u8bdd\uff0c\u7ea6\u5927\u5bb6\u7ec3\u7403\uff0c\u4e5f\u662f", 20, 285, 20);
              } else if (frameCount2 > 30 && frameCount2 <= 60)
              { graphics.drawString("\u4f11\u606f\u8bb0\u5f55\u7684\u5730\u65b9\u3002\u540c\u65f6\uff0c", 20, 265, 20);
                graphics.drawString("\u60a8\u7684\u79ef\u5206\u4ece\u8fd9\u91cc\u4e5f\u80fd\u4e0a\u4f20", 20, 285, 20);
              } else if (frameCount2 > 60)
              { graphics.drawString("\u7f51\u7edc\uff0c\u53c2\u52a0\u6709\u5956\u6392\u884c\u699c\u3002", 20, 265, 20);
              }
              if (frameCount2 > 80)
                frameCount2 = 0;
              break;
          }
          drawCalendar();
          drawMenuButtons();
          break;
        case 9:
          paintSoundPrompt();
          break;
        case 10:
          paintSplash();
          break;
        // Scene 11 is the claw game. With endingFlag set, the result playfield replaces the whole
        // scene.
        case 11:
          if (endingFlag)
          { drawPlayfield();
            if (!finished2)
              drawHelpExitButtons();
            break;
          }
          graphics.drawImage(clawBackgroundImage, 0, 70, 20);
          drawImageClip(scoreImage, 0, 0, 41, 19, 110, 290, 20);
          drawImageClip(scoreImage, 0, 19, 41, 19, 9, 81, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          // The top counter shows the balls left, maxBalls - pointsCounter. For example, 10 and 3
          // shows 7.
          drawNumber(maxBalls - pointsCounter, 80, 81, num1Image, graphics);
          drawNumber(points, 210, 290, num2Image, graphics);
          backdropSprite.draw(graphics, 120, 160);
          if (!finished2)
            drawHelpExitButtons();
          // Until the first drop, a static arrow is shown and the claw frame animates. After that,
          // optionSprite animates instead.
          if (firstRun)
          { graphics.drawImage(arrowImage, 52, 9, 20);
          } else
          { optionSprite.draw(graphics, 52, 9);
            optionSprite.nextFrame();
          }
          graphics.drawImage(ballImage2, 89, 9, 20);
          // pick the claw frame from the aim angle
          if (aimAngle >= 20 && aimAngle <= 34)
          { ballSprite3.frame = 0;
          } else if (aimAngle > 34 && aimAngle <= 48)
          { ballSprite3.frame = 1;
          } else if (aimAngle > 48 && aimAngle <= 62)
          { ballSprite3.frame = 2;
          } else if (aimAngle > 62 && aimAngle <= 76)
          { ballSprite3.frame = 3;
          } else if (aimAngle > 76 && aimAngle < 90)
          { ballSprite3.frame = 4;
          } else if (aimAngle > 78 && aimAngle < 104)
          { ballSprite3.frame = 5;
          } else if (aimAngle > 104 && aimAngle <= 118)
          { ballSprite3.frame = 6;
          } else if (aimAngle > 118 && aimAngle <= 132)
          { ballSprite3.frame = 7;
          } else if (aimAngle > 132 && aimAngle <= 146)
          { ballSprite3.frame = 8;
          } else if (aimAngle > 146 && aimAngle <= 160)
          { ballSprite3.frame = 9;
          }
          graphics.drawImage(clawImage, 116, 72, 20);
          // ballSprite3.frame was set above from aimAngle in bands 14 wide starting at 20. For
          // example, 40 falls in 35..48 and gives frame 1. An angle outside every band keeps the
          // previous frame.
          ballSprite3.draw(graphics, 120 + accumulatedScore, 77 + aimOffsetY);
          if (firstRun)
            ballSprite3.nextFrame();
          graphics.setColor(0xFF00FF);
          // Slots in ballSprites may be null, for balls already taken, and are skipped.
          for (int n = 0; n < ballSprites.length; n++)
          { if (ballSprites[n] != null)
            { if (bonusScore == 0)
              { ballSprites[n].draw(graphics, ballSprites[n].x, ballSprites[n].y);
              } else if (activeBall == n)
              { if (aimAngle < 90)
                { ballSprites[n].draw(graphics, 120 + accumulatedScore - 6, 77 + aimOffsetY + 10);
                } else if (aimAngle == 90)
                { ballSprites[n].draw(graphics, 120 + accumulatedScore, 77 + aimOffsetY + 10);
                } else if (aimAngle > 90)
                { ballSprites[n].draw(graphics, 120 + accumulatedScore + 6, 77 + aimOffsetY + 10);
                }
              } else
              { ballSprites[n].draw(graphics, ballSprites[n].x, ballSprites[n].y);
              }
              // Scoring runs once bounceTimer has run out for the active ball. The value depends
              // on its sequence: 0→9, 1→20, 2→2, 3→5, 4→3, 5→5, 6→7, 7→7.
              if (activeBall == n && bounceTimer <= 0)
              { if (ballSprites[n].sequence == 0)
                { points += 9;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 2)
                { points += 2;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 4)
                { points += 3;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 3)
                { points += 5;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 5)
                { points += 5;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 1)
                { points += 20;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 7)
                { points += 7;
                  activeBall = -1;
                } else if (ballSprites[n].sequence == 6)
                { points += 7;
                  activeBall = -1;
                }
                // The slot is cleared and counted whatever its sequence. Slot n is not visited
                // again in this loop, so nulling it here is fine.
                ballSprites[n] = null;
                ballsCaught++;
              }
            }
          }
          // After the first drop, a black cable runs from the pivot (120,77) to the claw's current
          // offset.
          if (!firstRun)
          { graphics.setColor(0);
            graphics.drawLine(120, 77, 120 + accumulatedScore, 77 + aimOffsetY);
          }
          break;
        // Scene 12 is the shop: a 3x3 item grid, indices 0–8, plus a back button at (50,195),
        // index 9.
        case 12:
          graphics.drawImage(kfcBackgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          for (int k = 0; k < 3; k++)
          { for (int l = 0; l < 3; l++)
            { graphics.setClip(k * 40 + 10, l * 40 + 75, 38, 38);
              graphics.drawImage(buttonImage, k * 40 + 10, l * 40 + 75, 20);
              graphics.setClip(0, 0, 240, 320);
            }
          }
          graphics.setClip(50, 195, 38, 38);
          graphics.drawImage(buttonImage, 50, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          // The shop highlight lasts three paints (timer > 2) instead of two.
          if (inputChanged)
          { inputTimer++;
            if (shopIndex == 0 || shopIndex == 1 || shopIndex == 2 || shopIndex == 3 || shopIndex == 4 || shopIndex == 5 || shopIndex == 6 || shopIndex == 7 || shopIndex == 8)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
            }
            // Index 9 uses a fixed (46,191), the slot left of the formula's column 0. The formula
            // would give (6,191) for 9.
            if (shopIndex == 9)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 46, 191, 20);
            }
            if (inputTimer > 2)
            { inputChanged = false;
              inputTimer = 0;
            }
          }
          // The points total is shown only while no popup, message or dialog is open.
          if (!frozen && !blocked && !busyFlag && !inDialog && !busy)
          { drawImageClip(scoreImage, 0, 0, 41, 19, 100, 220, 20);
            drawNumber(points, 180, 220, num2Image, graphics);
          }
          if (!frozen && !blocked && !busyFlag && !inDialog && !busy)
            switch (shopIndex)
            { case 0:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 1:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 2:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 3:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 4:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 5:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 6:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 7:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 8:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (shopIndex % 3) * 40, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
              case 9:
                roundTimer++;
                if (roundTimer % 8 == 0)
                { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 46, 71 + (shopIndex / 3) * 40, 20);
                }
                break;
            }
          // Item pictures are cut from one sheet. The arguments are source x, y, w, h, then screen
          // x, y.
          drawImageClip(kfcImage, 33, 37, 18, 35, 20, 76, 20);
          drawImageClip(kfcImage, 0, 75, 24, 20, 57, 84, 20);
          drawImageClip(kfcImage, 51, 32, 24, 37, 97, 75, 20);
          drawImageClip(kfcImage, 24, 75, 23, 21, 17, 123, 20);
          drawImageClip(kfcImage, 37, 0, 42, 29, 48, 119, 20);
          drawImageClip(kfcImage, 47, 70, 33, 28, 92, 120, 20);
          drawImageClip(kfcImage, 0, 37, 33, 37, 12, 155, 20);
          drawImageClip(kfcImage, 0, 0, 37, 38, 50, 155, 20);
          // The last item shows a locked picture until hasRested is set. When it is selected and
          // unlocked, its animation runs.
          if (shopIndex == 8)
          { if (!hasRested)
            { drawImageClip(kfcOverlayImage, 0, 0, 33, 29, 92, 158, 20);
            } else
            { hudWidget.draw(graphics, 92, 159);
              hudWidget.nextFrame();
            }
          } else
          { if (!hasRested)
            { drawImageClip(kfcOverlayImage, 0, 0, 33, 29, 92, 158, 20);
            } else
            { hudWidget.draw(graphics, 92, 159);
            }
          }
          if (shopIndex == 9)
          { menuSprite.draw(graphics, 59, 199);
          } else
          { menuSprite.draw(graphics, 59, 199);
          }
          // Overlays go after the grid so they cover it: the two-option popups, then the message,
          // then the buy menu.
          if (busyFlag)
          { drawTwoOptionMenu(0, 1);
          }
          if (busy)
          { drawTwoOptionMenu(6, 7);
          }
          if (blocked && !frozen)
          { showMessage(endingType);
          }
          if (inDialog && !frozen)
          { drawBuyMenu();
          }
          drawCalendar();
          drawMenuButtons();
          // Each item's text cycles through its lines on frameCount2. Counts 1–19 show line one,
          // 21–39 line two, and so on. The exact boundary counts (20, 40) draw nothing, and the
          // count after the last line resets to 0.
          if (!frozen && !blocked && !busyFlag && !inDialog && !busy)
          { graphics.setColor(0);
            switch (shopIndex)
            { case 0:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u8106\u76ae\u751c\u7b52,\u9700\u89817\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("2\u5bf91\u3001\u4e0a\u7bee\uff0c\u589e\u957f3\u70b9", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 1:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u8461\u5f0f\u86cb\u631e,\u9700\u89819\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u4e09\u5206\u3001\u704c\u7bee\u589e\u957f5\u70b9", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 2:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u8349\u8393\u5723\u4ee3,\u9700\u898110\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u4f53\u529b\u589e\u52a08\u70b9", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 3:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u542e\u6307\u539f\u5473\u9e21,\u9700\u898115\u5206,", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u62a2\u65ad\u3001\u4f20\u7403\u3001", 120, 265, 17);
                } else if (frameCount2 > 40 && frameCount2 < 60)
                { graphics.drawString("\u5c01\u76d6\uff0c\u589e\u957f5\u70b9\u3002", 120, 265, 17);
                } else if (frameCount2 > 60)
                { frameCount2 = 0;
                }
                break;
              case 4:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u65b0\u5965\u5c14\u826f\u70e4\u7fc5\u9700\u898120\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u4f53\u529b\u3001\u8fd0\u7403\u3001\u6295\u7bee", 120, 265, 17);
                } else if (frameCount2 > 40 && frameCount2 < 60)
                { graphics.drawString("\u589e\u957f8\u70b9", 120, 265, 17);
                } else if (frameCount2 > 60)
                { frameCount2 = 0;
                }
                break;
              case 5:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u9999\u8fa3\u9e21\u817f\u5821,\u9700\u898125\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u4e0a\u7bee\u3001\u4e09\u5206\uff0c\u589e\u957f10\u70b9", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 6:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u5ae9\u725b\u4e94\u65b9,\u9700\u898130\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u704c\u7bee\u589e\u957f9\u70b9,", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 7:
                frameCount2++;
                if (frameCount2 < 20)
                { graphics.drawString("\u5916\u5e26\u5168\u5bb6\u6876,\u9700\u898160\u5206", 120, 265, 17);
                } else if (frameCount2 > 20 && frameCount2 < 40)
                { graphics.drawString("\u6240\u6709\u5c5e\u6027\u589e\u957f15.", 120, 265, 17);
                } else if (frameCount2 > 40)
                { frameCount2 = 0;
                }
                break;
              case 9:
                graphics.drawString("\u8fd4\u56de\u5730\u56fe", 120, 265, 17);
                break;
            }
          }
          break;
        // Scene 13 is the second training grid, same layout and highlight rules as scene 6 but
        // with its own unlock flags.
        case 13:
          if (backgroundImage != null)
          { graphics.drawImage(backgroundImage, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          drawMenuButtons();
          if (coachUnlocked)
          { graphics.setClip(10, 75, 38, 38);
            graphics.drawImage(buttonImage, 10, 75, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(10, 75, 38, 38);
            graphics.drawImage(disabledButtonImage, 10, 75, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          graphics.setClip(50, 75, 38, 38);
          graphics.drawImage(buttonImage, 50, 75, 20);
          graphics.setClip(0, 0, 240, 320);
          if (flagStrengthB)
          { graphics.setClip(90, 75, 38, 38);
            graphics.drawImage(buttonImage, 90, 75, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(90, 75, 38, 38);
            graphics.drawImage(disabledButtonImage, 90, 75, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          if (flagDribble)
          { graphics.setClip(10, 115, 38, 38);
            graphics.drawImage(buttonImage, 10, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(10, 115, 38, 38);
            graphics.drawImage(disabledButtonImage, 10, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          graphics.setClip(50, 115, 38, 38);
          graphics.drawImage(disabledButtonImage, 50, 115, 20);
          graphics.setClip(0, 0, 240, 320);
          if (flagSteal)
          { graphics.setClip(90, 115, 38, 38);
            graphics.drawImage(buttonImage, 90, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          } else
          { graphics.setClip(90, 115, 38, 38);
            graphics.drawImage(disabledButtonImage, 90, 115, 20);
            graphics.setClip(0, 0, 240, 320);
          }
          graphics.setClip(10, 155, 38, 38);
          graphics.drawImage(disabledButtonImage, 10, 155, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(50, 155, 38, 38);
          graphics.drawImage(disabledButtonImage, 50, 155, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(90, 155, 38, 38);
          graphics.drawImage(disabledButtonImage, 90, 155, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(10, 195, 38, 38);
          graphics.drawImage(disabledButtonImage, 10, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(50, 195, 38, 38);
          graphics.drawImage(buttonImage, 50, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          graphics.setClip(90, 195, 38, 38);
          graphics.drawImage(buttonImage, 90, 195, 20);
          graphics.setClip(0, 0, 240, 320);
          if (inputChanged)
          { inputTimer++;
            // Entry 0 gets the pressed frame only while coachUnlocked. Locked entries get the
            // hover frame.
            if (menuIndex == 0 && coachUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 0 && !coachUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 1)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 2 && flagStrengthB)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 2 && !flagStrengthB)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 3 && flagDribble)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 3 && !flagDribble)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 4 || menuIndex == 6 || menuIndex == 7 || menuIndex == 8 || menuIndex == 9)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 5 && flagSteal)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            } else if (menuIndex == 5 && !flagSteal)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (menuIndex == 10 || menuIndex == 11)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
            }
            if (inputTimer > 1)
            { inputChanged = false;
              inputTimer = 0;
            }
          }
          // Selected unlocked icons animate unless frozen. Unselected ones are pinned to a resting
          // frame after their sequence is chosen.
          if (menuIndex == 0)
          { if (coachUnlocked)
            { flashSprite.setSequence(3, false);
              flashSprite.draw(graphics, 13, 77);
              if (!frozen)
                flashSprite.nextFrame();
            } else
            { glowSprite.draw(graphics, 13, 77);
            }
          } else
          { if (coachUnlocked)
            { flashSprite.setSequence(3, false);
              flashSprite.frame = 12;
              flashSprite.draw(graphics, 13, 77);
            } else
            { glowSprite.draw(graphics, 13, 77);
            }
          }
          if (menuIndex == 1)
          { frameSprite.setSequence(4, false);
            frameSprite.draw(graphics, 52, 77);
            if (!frozen)
              frameSprite.nextFrame();
          } else
          { frameSprite.setSequence(4, false);
            frameSprite.frame = 16;
            frameSprite.draw(graphics, 52, 77);
          }
          if (menuIndex == 2)
          { if (flagStrengthB)
            { highlightSprite.setSequence(0, false);
              highlightSprite.draw(graphics, 98, 74);
              if (!frozen)
                highlightSprite.nextFrame();
            } else
            { enemySprite.draw(graphics, 98, 74);
            }
          } else
          { if (flagStrengthB)
            { highlightSprite.setSequence(0, false);
              highlightSprite.frame = 0;
              highlightSprite.draw(graphics, 98, 74);
            } else
            { enemySprite.draw(graphics, 98, 74);
            }
          }
          if (menuIndex == 3)
          { if (flagDribble)
            { slot22.setSequence(1, false);
              slot22.draw(graphics, 10, 118);
              if (!frozen)
                slot22.nextFrame();
            } else
            { buttonSprite2.draw(graphics, 10, 118);
            }
          } else
          { if (flagDribble)
            { slot22.setSequence(1, false);
              slot22.frame = 4;
              slot22.draw(graphics, 10, 118);
            } else
            { buttonSprite2.draw(graphics, 10, 118);
            }
          }
          if (menuIndex == 4)
          { backSprite.draw(graphics, 50, 116);
          } else
          { backSprite.draw(graphics, 50, 116);
          }
          if (menuIndex == 5)
          { if (flagSteal)
            { itemSprite.setSequence(1, false);
              itemSprite.draw(graphics, 94, 120);
              if (!frozen)
                itemSprite.nextFrame();
            } else
            { effectSprite.draw(graphics, 94, 120);
            }
          } else
          { if (flagSteal)
            { itemSprite.setSequence(1, false);
              itemSprite.frame = 4;
              itemSprite.draw(graphics, 94, 120);
            } else
            { effectSprite.draw(graphics, 94, 120);
            }
          }
          if (menuIndex == 6)
          { kickWidget.draw(graphics, 10, 154);
          } else
          { kickWidget.draw(graphics, 10, 154);
          }
          if (menuIndex == 7)
          { cancelSprite.draw(graphics, 50, 154);
          } else
          { cancelSprite.draw(graphics, 50, 154);
          }
          if (menuIndex == 8)
          { arrowSprite.draw(graphics, 91, 157);
          } else
          { arrowSprite.draw(graphics, 91, 157);
          }
          if (menuIndex == 9)
          { iconSprite.draw(graphics, 10, 197);
          } else
          { iconSprite.draw(graphics, 10, 197);
          }
          if (menuIndex == 10)
          { ballSprite2.draw(graphics, 51, 197);
            if (!frozen)
              ballSprite2.nextFrame();
          } else
          { ballSprite2.frame = 0;
            ballSprite2.draw(graphics, 51, 197);
          }
          if (menuIndex == 11)
          { menuSprite.draw(graphics, 98, 198);
            if (!frozen)
              menuSprite.nextFrame();
          } else
          { menuSprite.frame = 0;
            menuSprite.draw(graphics, 98, 198);
          }
          drawCalendar();
          if (blocked && !frozen)
          { showMessage(endingType);
          }
          // In this scene, busyFlag does not suppress the hint; only frozen or blocked do.
          if (!frozen && !blocked)
          { graphics.setColor(0);
            switch (menuIndex)
            { case 0: case 12:
                if (coachUnlocked)
                { graphics.drawString("\u901a\u8fc7\u8dd1\u6b65\u6765\u953b\u70bc\u8eab\u4f53", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 1:
                graphics.drawString("\u8bad\u7ec3\u81ea\u5df1\u7684\u8fd0\u7403\u80fd\u529b", 120, 265, 17);
                break;
              case 2:
                if (flagStrengthB)
                { graphics.drawString("\u51c6\u786e\u6027\u8d8a\u597d\uff0c\u5206\u6570\u8d8a\u591a", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 3:
                if (flagDribble)
                { graphics.drawString("\u8fdb\u884c\u4e0a\u7bee\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 4:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 5:
                if (flagSteal)
                { graphics.drawString("\u8fdb\u884c\u704c\u7bee\u7ec3\u4e60", 120, 265, 17);
                } else
                { graphics.drawString("\u7ec3\u4e60\u5c1a\u672a\u5f00\u653e", 120, 265, 17);
                }
                break;
              case 6:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 7:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 8:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 9:
                graphics.drawString("\u4e0d\u80fd\u5728\u8fd9\u91cc\u7ec3\u4e60", 120, 265, 17);
                break;
              case 10:
                graphics.drawString("\u5bb9\u59ff\u6253\u7406\uff0c\u4f7f\u4f60\u66f4\u52a0\u6f02\u4eae\uff01", 120, 265, 17);
                break;
              case 11:
                graphics.drawString("\u8fd4\u56de\u5927\u5730\u56fe", 20, 265, 20);
                break;
            }
          }
          break;
        // Scene 14 is a plain home backdrop with no menu.
        case 14:
          graphics.setColor(0);
          graphics.fillRect(0, 0, 240, 320);
          graphics.drawImage(homeImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawCalendar();
          break;
        // Scene 15 is the save screen drawn over the claw backdrop.
        case 15:
          if (clawBackgroundImage != null)
          { graphics.drawImage(clawBackgroundImage, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          graphics.drawImage(arrowImage, 52, 9, 20);
          graphics.drawImage(ballImage2, 89, 9, 20);
          cursorSprite3.draw(graphics, 120, 160);
          drawGameMenu();
          drawCalendar();
          break;
        // Scene 16 is the home menu, a 2x2 grid. The highlight position uses % 2 and / 2, so
        // menuIndex 3 lands at (46,111).
        case 16:
          if (homeImage != null)
          { graphics.drawImage(homeImage, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 103, 25, 110);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          drawImageClip(buttonImage, 0, 0, 38, 38, 10, 77, 20);
          drawImageClip(buttonImage, 0, 0, 38, 38, 50, 77, 20);
          drawImageClip(buttonImage, 0, 0, 38, 38, 10, 117, 20);
          drawImageClip(buttonImage, 0, 0, 38, 38, 50, 117, 20);
          if (inputChanged)
          { inputTimer++;
            drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            if (inputTimer > 2)
            { inputChanged = false;
              inputTimer = 0;
            }
          }
          // The selected icon animates. The blockSprite rest pose sits 3 pixels lower than its
          // selected draw.
          if (menuIndex == 0)
          { passSprite.draw(graphics, 13, 83);
            passSprite.nextFrame();
          } else
          { passSprite.draw(graphics, 13, 83);
          }
          if (menuIndex == 1)
          { blockSprite.draw(graphics, 57, 80);
            blockSprite.nextFrame();
          } else
          { blockSprite.frame = 2;
            blockSprite.draw(graphics, 57, 83);
          }
          if (menuIndex == 2)
          { iconSprite2.draw(graphics, 16, 120);
            if (!frozen)
              iconSprite2.nextFrame();
          } else
          { iconSprite2.draw(graphics, 16, 120);
          }
          if (menuIndex == 3)
          { menuSprite.draw(graphics, 58, 121);
            if (!frozen)
              menuSprite.nextFrame();
          } else
          { menuSprite.draw(graphics, 58, 121);
          }
          // The phone book and storage panels are drawn under the calendar and side buttons.
          if (phoneBookOpen)
          { cloudSprite.draw(graphics, 120, 160);
            drawPhoneBook();
          }
          if (dialogPending)
          { cursorSprite3.draw(graphics, 120, 160);
            drawStorageMenu();
          }
          drawCalendar();
          drawMenuButtons();
          // The full-panel overlays take priority in this order: network failure, then loading,
          // then leaderboard. Each ends the paint early, so the hint line below is skipped.
          if (showingDialog)
          { graphics.setClip(20, 50, 200, 220);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(20, 50, 200, 220);
            graphics.setClip(0, 0, 240, 320);
            backgroundSprite2.draw(graphics, 120, 160);
            graphics.setColor(0);
            graphics.drawString("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", 120, 160, 17);
            // Anchor 40 is BOTTOM|RIGHT, so the text ends at the panel's lower-right corner.
            graphics.drawString("\u8fd4\u56de", 219, 270, 40);
            break;
          }
          if (loaded)
          { drawLoadingScreen(graphics);
            break;
          }
          // The leaderboard shows the top three rows from CheerScreen. Names are left-anchored at
          // x=50; scores use anchor 24 (TOP|RIGHT) and end at x=214.
          if (isPaused)
          { graphics.setClip(20, 50, 200, 220);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(20, 50, 200, 220);
            graphics.setClip(0, 0, 240, 320);
            backgroundSprite2.draw(graphics, 120, 160);
            graphics.setColor(0);
            graphics.drawString("\u7bee\u738b\u4e89\u9738\u6392\u884c\u699c", 120, 55, 17);
            graphics.drawString("1", 25, 80, 20);
            graphics.drawString(CheerScreen.cellTexts[0], 50, 80, 20);
            graphics.drawString(CheerScreen.scores[0], 214, 80, 24);
            graphics.drawString("2", 25, 105, 20);
            graphics.drawString(CheerScreen.cellTexts[1], 50, 105, 20);
            graphics.drawString(CheerScreen.scores[1], 214, 105, 24);
            graphics.drawString("3", 25, 130, 20);
            graphics.drawString(CheerScreen.cellTexts[2], 50, 130, 20);
            graphics.drawString(CheerScreen.scores[2], 214, 130, 24);
            graphics.drawString(new StringBuffer().append("\u60a8\u5f53\u524d\u79ef\u5206\uff1a").append(CheerScreen.score).toString(), 120, 155, 17);
            graphics.drawString(new StringBuffer().append("\u60a8\u5f53\u524d\u6392\u540d\uff1a").append(CheerScreen.rankText).toString(), 120, 180, 17);
            graphics.drawString("\u8fd4\u56de", 219, 270, 40);
            break;
          }
          // The home hint uses anchor 20 (TOP|LEFT) at x=120, so it starts at mid-screen rather
          // than being centred.
          if (!frozen && !blocked)
          { switch (menuIndex)
            { case 0:
                graphics.drawString("\u6253\u7535\u8bdd\u7ed9\u597d\u53cb", 120, 265, 20);
                break;
              case 1:
                graphics.drawString("\u5b58\u50a8", 120, 265, 20);
                break;
              case 2:
                graphics.drawString("\u4e0a\u4f20\u79ef\u5206", 120, 265, 20);
                break;
              case 3:
                graphics.drawString("\u8fd4\u56de\u5730\u56fe", 120, 265, 20);
                break;
            }
          }
          break;
        // Scenes 17–30 are short animation screens. Each plays one sprite and advances it unless
        // animFrozen.
        case 17:
          graphics.drawImage(backgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, 20);
          crowdSprite.draw(graphics, 120, 160);
          introSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            introSprite.nextFrame();
          drawCalendar();
          drawHeader();
          break;
        case 18:
          if (bgImage2 != null)
          { graphics.drawImage(bgImage2, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          drawCalendar();
          coinSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            coinSprite.nextFrame();
          crowdSprite.draw(graphics, 120, 160);
          break;
        case 21:
          graphics.drawImage(backgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          exitWidget.draw(graphics, 120, 160);
          if (!animFrozen)
            exitWidget.nextFrame();
          crowdSprite.draw(graphics, 120, 160);
          drawHeader();
          drawCalendar();
          break;
        case 22:
          graphics.drawImage(backgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          jumpSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            jumpSprite.nextFrame();
          crowdSprite.draw(graphics, 120, 160);
          drawCalendar();
          drawHeader();
          break;
        case 23:
          if (bgImage2 != null)
          { graphics.drawImage(bgImage2, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          drawCalendar();
          fadeSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            fadeSprite.nextFrame();
          crowdSprite.draw(graphics, 120, 160);
          break;
        case 25:
          graphics.drawImage(backgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, 20);
          // The arrow slides right 8 pixels per step of frameCounter2. For example, 10 puts it at
          // x=80.
          arrowSprite3.draw(graphics, frameCounter2 * 8, 160);
          if (!animFrozen)
            arrowSprite3.nextFrame();
          drawHeader();
          drawCalendar();
          break;
        // Scene 26 follows scene 7's timing game with different artwork. With endingFlag set, it
        // shows the three-point game instead.
        case 26:
          if (endingFlag)
          { drawSpecialScreen();
            if (!finished2)
              drawHelpExitButtons();
            break;
          }
          if (dirB == 0)
          { if (introIndex < 87)
            { if (!finished2)
                introIndex = introIndex + 3;
            } else
            { dirB = 1;
            }
          } else if (dirB == 1)
          { if (introIndex > 0)
            { if (!finished2)
                introIndex = introIndex - 3;
            } else
            { dirB = 0;
            }
          }
          if (dirA == 0)
          { if (dropY < 87)
            { if (!finished2)
                dropY = dropY + 3;
            } else
            { dirA = 1;
            }
          } else if (dirA == 1)
          { if (dropY > 0)
            { if (!finished2)
                dropY = dropY - 3;
            } else
            { dirA = 0;
            }
          }
          graphics.drawImage(bgImage2, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          if (!finished2)
            drawHelpExitButtons();
          drawHeader();
          if (menuIndex2 <= 4)
          { gameSprite.setSequence(5, false);
            gameSprite.draw(graphics, 120, 160);
            if (!animFrozen && !finished2)
              gameSprite.nextFrame();
            courtSprite.draw(graphics, 120, 160);
            courtSprite.nextFrame();
          }
          switch (menuIndex2)
          { case 0:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(0, false);
              break;
            case 1: case 2:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(1, false);
              buttonSprite.loop = true;
              break;
            case 3: case 4:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(2, false);
              buttonSprite.loop = true;
              break;
            default:
              buttonSprite.draw(graphics, 50, 120);
              buttonSprite.setSequence(2, false);
              buttonSprite.loop = true;
              break;
          }
          if (menuIndex2 == 1)
          { ballSprite.draw(graphics, 50, 75 + dropY);
            ballSprite.setSequence(1, false);
            if (!animFrozen)
              ballSprite.nextFrame();
          } else if (menuIndex2 == 3)
          { ballSprite.draw(graphics, 10 + introIndex, 120);
            ballSprite.setSequence(0, false);
            if (!animFrozen)
              ballSprite.nextFrame();
          }
          if (menuIndex2 == 2)
          { backgroundSprite3.setSequence(0, false);
            if (!animFrozen && !finished2)
              backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished)
            { backgroundSprite3.draw(graphics, 50, 75 + dropCounter);
            } else
            { menuIndex2 = 3;
            }
          }
          if (menuIndex2 == 4)
          { backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished)
            { backgroundSprite3.draw(graphics, 10 + bonusCount, 120);
            } else
            { menuIndex2 = 10;
            }
          }
          // Same hit window as scene 7: both locked values must be 31..45.
          if (menuIndex2 > 5 && !finished2)
          { if (bonusCount > 30 && bonusCount < 46 && dropCounter > 30 && dropCounter < 46)
            { dialogSprite2.draw(graphics, 120, 160);
              if (!dialogSprite2.finished)
              { if (!animFrozen && !finished2)
                  dialogSprite2.nextFrame();
                holdPending = true;
              }
              dialogSprite2.loop = false;
              // The crowd is added only after frame 56 of the outcome animation, so it appears
              // late in the clip.
              if (dialogSprite2.frame > 56)
                crowdSprite.draw(graphics, 120, 160);
            } else
            { failSprite.draw(graphics, 120, 160);
              if (!failSprite.finished)
              { if (!animFrozen && !finished2)
                  failSprite.nextFrame();
                missPending = true;
              }
              failSprite.loop = false;
              if (failSprite.frame > 56)
                crowdSprite.draw(graphics, 120, 160);
            }
          }
          drawCalendar();
          break;
        case 27:
          graphics.drawImage(bgImage2, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          dotSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            dotSprite.nextFrame();
          drawCalendar();
          break;
        case 28:
          graphics.drawImage(bgImage2, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          dialogSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            dialogSprite.nextFrame();
          crowdSprite.draw(graphics, 120, 160);
          drawCalendar();
          break;
        case 30:
          if (bgImage2 != null)
          { graphics.drawImage(bgImage2, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 258, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          cardSprite.draw(graphics, 120, 160);
          if (!animFrozen)
            cardSprite.nextFrame();
          drawCalendar();
          break;
        // Scene 31 is the friends list: a 2-column grid of five entries. menuIndex 4 is column 0,
        // row 2, giving (6,151).
        case 31:
          if (schoolImage != null)
          { graphics.drawImage(schoolImage, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          drawHeader();
          graphics.setColor(0xFF0000);
          if (bridgeUnlocked)
          { drawImageClip(buttonImage, 0, 0, 38, 38, 10, 77, 20);
          } else
          { drawImageClip(disabledButtonImage, 0, 0, 38, 38, 10, 77, 20);
          }
          if (fastBreakUnlocked)
          { drawImageClip(buttonImage, 0, 0, 38, 38, 50, 77, 20);
          } else
          { drawImageClip(disabledButtonImage, 0, 0, 38, 38, 50, 77, 20);
          }
          if (hasStored)
          { drawImageClip(buttonImage, 0, 0, 38, 38, 10, 117, 20);
          } else
          { drawImageClip(disabledButtonImage, 0, 0, 38, 38, 10, 117, 20);
          }
          drawImageClip(buttonImage, 0, 0, 38, 38, 50, 117, 20);
          drawImageClip(buttonImage, 0, 0, 38, 38, 10, 157, 20);
          if (inputChanged)
          { inputTimer++;
            // The pressed frame is drawn for any selection. The per-entry checks below then draw
            // again over the same spot.
            drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            if (menuIndex == 0 && bridgeUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            } else if (menuIndex == 0 && !bridgeUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            }
            if (menuIndex == 1 && fastBreakUnlocked)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            } else if (menuIndex == 1 && !fastBreakUnlocked)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            }
            if (menuIndex == 2 && hasStored)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            } else if (menuIndex == 2 && !hasStored)
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            }
            if (menuIndex == 3 || menuIndex == 4)
            { drawImageClip(buttonPressedImage, 0, 0, 47, 47, 6 + (menuIndex % 2) * 40, 71 + (menuIndex / 2) * 40, 20);
            }
            if (inputTimer > 2)
            { inputChanged = false;
              inputTimer = 0;
            }
          }
          if (menuIndex == 0)
          { if (bridgeUnlocked)
            { hudScene.draw(graphics, 13, 77);
              if (!frozen)
                hudScene.nextFrame();
              if (!frozen && !blocked)
                graphics.drawString("\u5929\u6587\uff0c\u8c8c\u4f3c\u7b49\u4f60\u591a\u65f6", 120, 265, 17);
            } else
            { cursorSprite.draw(graphics, 13, 77);
              if (!frozen && !blocked)
                graphics.drawString("\u8fd9\u4e2a\u4eba\u4e0d\u5728\u8fd9\u91cc", 120, 265, 17);
            }
          } else
          { if (bridgeUnlocked)
            { hudScene.draw(graphics, 13, 77);
              if (!frozen)
                hudScene.nextFrame();
            } else
            { cursorSprite.draw(graphics, 13, 77);
            }
          }
          if (menuIndex == 1)
          { if (fastBreakUnlocked)
            { exitSprite.draw(graphics, 52, 77);
              if (!frozen && !blocked)
                graphics.drawString("\u5929\u6b66\uff0c\u8c8c\u4f3c\u7b49\u4f60\u591a\u65f6", 120, 265, 17);
              if (!frozen && !blocked)
                exitSprite.nextFrame();
            } else
            { slot34.draw(graphics, 52, 77);
              if (!frozen && !blocked)
                graphics.drawString("\u8fd9\u4e2a\u4eba\u4e0d\u5728\u8fd9\u91cc", 120, 265, 17);
            }
          } else
          { if (fastBreakUnlocked)
            { exitSprite.draw(graphics, 52, 77);
            } else
            { slot34.draw(graphics, 52, 77);
            }
          }
          if (menuIndex == 2)
          { if (hasStored)
            { callSprite.draw(graphics, 16, 120);
              callSprite.nextFrame();
              if (!frozen && !blocked)
                graphics.drawString("\u66fc\u98de\uff0c\u8c8c\u4f3c\u7b49\u4f60\u591a\u65f6", 120, 265, 17);
            } else
            { phoneSprite.draw(graphics, 16, 120);
              if (!frozen && !blocked)
                graphics.drawString("\u8fd9\u4e2a\u4eba\u4e0d\u5728\u8fd9\u91cc", 120, 265, 17);
            }
          } else
          { if (hasStored)
            { callSprite.draw(graphics, 16, 120);
            } else
            { phoneSprite.draw(graphics, 16, 120);
            }
          }
          if (menuIndex == 3)
          { helpWidget.draw(graphics, 54, 120);
            if (!frozen && !blocked)
              graphics.drawString("\u67e5\u770b\u6d88\u606f", 120, 265, 17);
            if (!frozen)
              helpWidget.nextFrame();
          } else
          { helpWidget.draw(graphics, 54, 120);
          }
          if (menuIndex == 4)
          { if (!frozen && !blocked)
              graphics.drawString("\u9000\u51fa", 120, 265, 17);
            menuSprite.draw(graphics, 18, 161);
            if (!frozen)
              menuSprite.nextFrame();
          } else
          { menuSprite.draw(graphics, 18, 161);
          }
          if (blocked && !frozen)
          { showMessage(endingType);
          }
          drawCalendar();
          drawMenuButtons();
          // As in scene 16, the failure and loading panels end the paint before the message panel.
          if (showingDialog)
          { graphics.setClip(20, 50, 200, 220);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(20, 50, 200, 220);
            graphics.setClip(0, 0, 240, 320);
            backgroundSprite2.draw(graphics, 120, 160);
            graphics.setColor(0);
            graphics.drawString("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", 120, 160, 17);
            graphics.drawString("\u8fd4\u56de", 219, 270, 40);
            break;
          }
          if (loaded)
          { drawLoadingScreen(graphics);
            break;
          }
          // The message panel: a fixed title, then the wrapped body scrolled by listIndex inside a
          // 200x130 clip at y=130.
          if (debugMode)
          { lineHeight = Font.getDefaultFont().getHeight() + 3;
            listVisibleCount = 130 / lineHeight;
            if (menuItems == null)
            { menuItems = TextWrapper.wrapText(CheerScreen.msgBody, 200);
            }
            graphics.setClip(20, 50, 200, 220);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(20, 50, 200, 220);
            graphics.setClip(0, 0, 240, 320);
            backgroundSprite2.draw(graphics, 120, 160);
            graphics.setColor(0);
            graphics.drawString("3\u5bf93\u7bee\u7403\u8d5b\u6700\u65b0\u6d88\u606f", 120, 55, 17);
            graphics.drawString(CheerScreen.msgTitle, 120, 80, 17);
            graphics.setClip(20, 130, 200, 130);
            // Line m is drawn at y = 130 + (m - listIndex) * lineHeight. Lines that fall outside
            // the clip are drawn but hidden.
            for (int m = 0; m < menuItems.length; m++)
            { graphics.drawString(menuItems[m], 120, 130 + m * lineHeight - listIndex * lineHeight, 17);
            }
            // The panel clip is restored before the arrows, which sit outside the text area.
            graphics.setClip(20, 50, 200, 220);
            if (menuItems.length > listVisibleCount)
            { // scroll arrows fade as the list nears either end
              // Shade = 255 / (lines left below + 1). With 10 lines, 6 visible and listIndex 0,
              // that is 255 / 5 = 51, a light grey of 204. At listIndex 4 it reaches 255, which is
              // black. The divisor stays positive only while listIndex is at most length -
              // visibleCount.
              int i1 = 255 / (menuItems.length - listVisibleCount - listIndex + 1);
              graphics.setColor(255 - i1, 255 - i1, 255 - i1);
              graphics.drawLine(120, 120, 120, 125);
              graphics.drawLine(119, 121, 121, 121);
              graphics.drawLine(118, 122, 122, 122);
              // The lower arrow is black at listIndex 0 and lightens as the list scrolls: 255 / 2
              // = 127 at listIndex 1.
              int j1 = 255 / (listIndex + 1);
              graphics.setColor(255 - j1, 255 - j1, 255 - j1);
              graphics.drawLine(120, 260, 120, 265);
              graphics.drawLine(119, 264, 121, 264);
              graphics.drawLine(118, 263, 122, 263);
            }
            graphics.setColor(0);
            graphics.drawString("\u8fd4\u56de", 219, 270, 40);
          }
          break;
        case 33:
          graphics.drawImage(kfcBackgroundImage, 0, 70, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          break;
        // Scenes 51 and 52 switch to their special-stage painters while endingFlag is set. The
        // help and exit buttons hide once finished2 is set.
        case 51:
          if (endingFlag)
          { drawSpecialStage();
          } else
          { paintShooting();
          }
          if (!finished2)
            drawHelpExitButtons();
          break;
        case 52:
          if (endingFlag)
          { drawBonusScreen();
          } else
          { paintTyping();
          }
          if (!finished2)
            drawHelpExitButtons();
          break;
        case 53:
          paintCutscene();
          break;
        case 54:
          renderScene();
          break;
      }
    // Counted on every call, frozen or not, so anything timed on frameCounter keeps running during
    // a freeze.
    frameCounter++;
  }
    /**
     * A 240x320 canvas whose game state lives in static fields. A reset and the draw methods all work
     * on the same shared values.
     */
    public static long runStart;
    public static Sprite numberSprite;
    public static Sprite slotSprite;
    private static int shootingTipState;
    private static int typingTipState;

    private void drawLoadingScreen(Graphics g) {
        lineHeight = Font.getDefaultFont().getHeight();
        // The white panel is filled inside its own clip, and the full 240x320 clip is restored
        // before the rest is drawn.
        g.setClip(20, 50, 200, 220);
        g.setColor(0xffffff);
        g.fillRect(20, 50, 200, 220);
        g.setClip(0, 0, 240, 320);
        backgroundSprite2.draw(g, 120, 160);
        g.setColor(0);
        g.drawString("\u6b63\u5728\u8054\u7F51\u4E2D", 120, 65, Graphics.TOP | Graphics.HCENTER);
        g.drawRect(60, 110, 120, 10);
        if (labels == null) {
            if (currentScene == 31) {
                // The shift clears the sign bit, so the value is never negative and % 3 gives 0 to
                // 2. The text is picked once while labels is null, so it must be cleared before a
                // new one is chosen.
                labels = TextWrapper.wrapText(loadTextsA[(GameCanvas.random.nextInt() >>> 1) % 3], 200);
            } else if (currentScene == 16) {
                labels = TextWrapper.wrapText(labels2[(GameCanvas.random.nextInt() >>> 1) % 2], 200);
            }
            ballSprite.setSequence(0, false);
        }
        ballSprite.draw(g, 60 + loadTick, 115);
        ballSprite.nextFrame();
        for (int i1 = 0; i1 < labels.length; i1++) {
            g.drawString(labels[i1], 120, 130 + i1 * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString("\u53D6\u6D88", 219, 270, Graphics.BOTTOM | Graphics.RIGHT);
        // loadTick runs 0 to 120, the width of the bar drawn from x = 60, so the ball travels the
        // bar and then jumps back.
        if (loadTick < 120) {
            loadTick++;
        } else {
            loadTick = 0;
        }
    }

    private void drawHeader() {
        drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, Graphics.TOP | Graphics.LEFT);
        // The total adds every stat plus 28, minus the days used. With all stats at zero after a
        // reset it is 28 - 1 = 27.
        bestScore = savedStat01 + savedStat02 + bonusA + bonusB + bonusC + bonusD + dribbleScore + staminaScore + shootingScore + layupScore + threePointScore + dunkScore + blockScore + twoOnOneScore + stealScore + passScore + 28 - elapsedDays;
        screenGraphics.setColor(0);
        // Each stat cell works the same way. While its flag is set, the effect sprite plays over
        // the cell and the number is hidden until animFrame4 passes 3. The result line at y = 288
        // names the points from randomRoll.
        if (!staminaDone) {
            drawNumber(staminaScore, 61, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 15 + 48, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(staminaScore, 61, 16, num3Image, screenGraphics);
            }
            screenGraphics.drawString("体力练习成功，获得 " + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!dribbleDone) {
            drawNumber(dribbleScore, 113, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 115, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(dribbleScore, 113, 16, num3Image, screenGraphics);
            }
            screenGraphics.drawString("运球练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!shootingDone) {
            drawNumber(shootingScore, 166, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 168, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(shootingScore, 166, 16, num3Image, screenGraphics);
            }
            // A shooting roll below 5 shows the failure text but still reports the points rolled.
            if (randomRoll < 5) {
                screenGraphics.drawString("投篮练习失败，获得 " + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            } else {
                screenGraphics.drawString("投篮练习成功，获得 " + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (!twoOnOneDone) {
            drawNumber(twoOnOneScore, 215, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 218, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(twoOnOneScore, 215, 16, num3Image, screenGraphics);
            }
            screenGraphics.drawString("2过1练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!layupDone) {
            drawNumber(layupScore, 61, 29, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 64, 32);
                effectSprite2.nextFrame();
            } else {
                drawNumber(layupScore, 61, 29, num3Image, screenGraphics);
            }
            screenGraphics.drawString("上篮练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!blockDone) {
            drawNumber(blockScore, 113, 29, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 115, 32);
                effectSprite2.nextFrame();
            } else {
                drawNumber(blockScore, 113, 29, num3Image, screenGraphics);
            }
            screenGraphics.drawString("封盖练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!threePointDone) {
            drawNumber(threePointScore, 166, 29, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 168, 32);
                effectSprite2.nextFrame();
            } else {
                drawNumber(threePointScore, 166, 29, num3Image, screenGraphics);
            }
            if (randomRoll < 5) {
                screenGraphics.drawString("3分练习失败，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            } else {
                screenGraphics.drawString("3分练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            }
        }
        drawNumber(bestScore, 206, 42, num3Image, screenGraphics);
        if (!passDone) {
            drawNumber(passScore, 61, 44, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 63, 47);
                effectSprite2.nextFrame();
            } else {
                drawNumber(passScore, 61, 44, num3Image, screenGraphics);
            }
            screenGraphics.drawString("传球练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!stealDone) {
            drawNumber(stealScore, 113, 44, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 115, 47);
                effectSprite2.nextFrame();
            } else {
                drawNumber(stealScore, 113, 44, num3Image, screenGraphics);
            }
            screenGraphics.drawString("抢断练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!dunkDone) {
            drawNumber(dunkScore, 166, 44, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 168, 47);
                effectSprite2.nextFrame();
            } else {
                drawNumber(dunkScore, 166, 44, num3Image, screenGraphics);
            }
            screenGraphics.drawString("灌篮练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        // animFrame4 advances only on frames where the effect sprite has finished a run.
        if (effectSprite2.finished) {
            animFrame4++;
        }
    }

    private static void drawCalendar() {
        screenGraphics.setColor(0);
        screenGraphics.setFont(smallFont2);
        drawNumber(yearTens, 217, 92, num3Image, screenGraphics);
        drawNumber(yearOnes, 223, 92, num3Image, screenGraphics);
        screenGraphics.drawString("年", 223, 103, Graphics.TOP | Graphics.HCENTER);
        if (!monthChanged) {
            drawNumber(month, 220, 123, num3Image, screenGraphics);
        } else {
            // During a change effect the number is hidden. After 3 finished sprite runs the flag
            // clears, and the new value shows from the next frame.
            if (animTick2 < 3) {
                effectSprite2.draw(screenGraphics, 220, 127);
                effectSprite2.nextFrame();
            } else {
                monthChanged = false;
                animTick2 = 0;
            }
        }
        screenGraphics.drawString("月", 223, 134, Graphics.TOP | Graphics.HCENTER);
        if (!dayChanged) {
            // drawNumber grows leftward from x, so a one-digit day is drawn at 220 and the units
            // of a two-digit day at 223.
            if (day < 10) {
                drawNumber(day, 220, 155, num3Image, screenGraphics);
            } else {
                drawNumber(day, 223, 155, num3Image, screenGraphics);
            }
        } else {
            if (animTick2 < 3) {
                effectSprite2.draw(screenGraphics, 223, 157);
                effectSprite2.nextFrame();
            } else {
                dayChanged = false;
                animTick2 = 0;
            }
        }
        if (effectSprite2.finished) {
            animTick2++;
        }
        screenGraphics.drawString("日", 223, 165, Graphics.TOP | Graphics.HCENTER);
        screenGraphics.drawString("周", 223, 187, Graphics.TOP | Graphics.HCENTER);
        // weekNames is indexed by weekday, which must stay in 0 to 6.
        screenGraphics.drawString("" + weekNames[weekday], 223, 209, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Days, week index and elapsed days move together. The month and day effect timer restarts
     * here because both effects share animTick2.
     */
    private static void advanceDays(int i) {
        day += i;
        weekday += i;
        elapsedDays += i;
        normalizeDate();
        dayChanged = true;
        animTick2 = 0;
    }

    private static void normalizeDate() {
        // Months 3, 5 and 7 roll over after day 31, and months 4 and 6 after day 30. When that
        // happens the day goes back to 1 and the month change effect is started.
        if (month == 3 || month == 5 || month == 7) {
            if (day > 31) {
                month++;
                day = 1;
                monthChanged = true;
            }
        } else if ((month == 4 || month == 6) && day > 30) {
            month++;
            day = 1;
            monthChanged = true;
        }
        // The week index is pulled back into 0 to 6 by a single subtraction of 7. That holds only
        // when the step taken is at most 7 from a value already in range.
        if (weekday > 6) {
            weekday -= 7;
        }
    }

    private void drawTwoOptionMenu(int factor, int step) {
        if (choiceIndex == 0) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString(dialogTexts[factor], 20, 265, Graphics.TOP | Graphics.LEFT);
        if (choiceIndex == 1) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString(dialogTexts[step], 20, 285, Graphics.TOP | Graphics.LEFT);
        // Either of the two key codes flips the choice between 0 and 1. The chosen entry is drawn
        // in magenta.
        if (isKeyHeld(16) || isKeyHeld(1)) {
            choiceIndex = choiceIndex == 0 ? 1 : 0;
        }
    }

    private void drawStorageMenu() {
        if (choiceIndex == 0) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u5B58\u50A8", 120, 150, Graphics.TOP | Graphics.HCENTER);
        if (choiceIndex == 1) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8FD4\u56DE", 120, 170, Graphics.TOP | Graphics.HCENTER);
        if (isKeyHeld(16) || isKeyHeld(1)) {
            choiceIndex = choiceIndex == 0 ? 1 : 0;
        }
    }

    private void drawBuyMenu() {
        if (choiceIndex == 0) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8D2D\u4E70", 40, 265, Graphics.TOP | Graphics.LEFT);
        if (choiceIndex == 1) {
            screenGraphics.setColor(0xff00ff);
        } else {
            screenGraphics.setColor(0);
        }
        screenGraphics.drawString("\u8FD4\u56DE", 40, 285, Graphics.TOP | Graphics.LEFT);
        if (isKeyHeld(16) || isKeyHeld(1)) {
            choiceIndex = choiceIndex == 0 ? 1 : 0;
        }
    }

    private void showMessage(int chapterType) {
        screenGraphics.setColor(0xff0000);
        // canAdvance stays false on every call until more than 30 calls have been made while
        // blocked. The timer only counts while blocked is set.
        canAdvance = false;
        if (blocked) {
            messageTimer++;
            screenGraphics.drawString(" " + trainingNames[chapterType], 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        // The unlock flags for the given type are set on every call, whether or not the message is
        // shown. Types outside 0 to 5 unlock nothing.
        if (chapterType == 0) {
            flagStrengthB = true;
            coachUnlocked = true;
        } else if (chapterType == 1) {
            flagDribble = true;
        } else if (chapterType == 2) {
            dunkUnlocked = true;
            alleyUnlocked = true;
        } else if (chapterType == 3) {
            boostUnlocked = true;
            flagShootB = true;
        } else if (chapterType == 4) {
            flagThreePoint = true;
        } else if (chapterType == 5) {
            flagSteal = true;
        }
        if (messageTimer > 30) {
            blocked = false;
            messageTimer = 0;
            canAdvance = true;
        }
    }

    // Draws the number right to left, clipping each digit out of a strip of ten digit glyphs.
    private static void drawNumber(int value, int x, int y, Image image, Graphics g) {
        String digits = "" + value;
        // The loop runs once per character of the decimal string, so 0 still draws one digit.
        for (int n = 0; n < digits.length(); n++) {
            // The units digit is taken first and drawn rightmost, at x. For an image 100 wide
            // each glyph is 10 wide: for 25, digit 5 is clipped at x and the image is shifted
            // left by 50, then digit 2 is clipped at x - 10. So x marks the last digit, not
            // the first.
            int digit = value % 10;
            value /= 10;
            g.setClip(x - n * (image.getWidth() / 10), y, image.getWidth() / 10, image.getHeight());
            g.drawImage(image, x - digit * (image.getWidth() / 10) - n * (image.getWidth() / 10), y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 240, 320);
        }
    }

    private static void drawImageClip(Image image, int srcX, int srcY, int width, int height, int x, int y, int anchor) {
        // Copies the width by height source area at (srcX, srcY) to the screen at (x, y), then
        // restores the full 240x320 clip.
        screenGraphics.setClip(x, y, width, height);
        screenGraphics.drawImage(image, x - srcX, y - srcY, anchor);
        screenGraphics.setClip(0, 0, 240, 320);
    }

    // Reveals the text one character per frame; a key press fills the current page or turns to the next one.
    private static void drawTypewriterText(String s, int x, int y, int k, int linesPerPage, int colour) {
        int firstCh = screenGraphics.getFont().charWidth('\u56FD');
        // Only codes 1 to 3 change the colour; any other value keeps the current one.
        switch (colour) {
            case 1:
                screenGraphics.setColor(0xc9c9c9);
                break;

            case 2:
                screenGraphics.setColor(0);
                break;

            case 3:
                screenGraphics.setColor(0xffffff);
                break;
        }
        // Setting levelIndex back to 0 is what drops the old lines, so a new text starts with an
        // empty buffer.
        if (levelIndex == 0 && textLines != null) {
            textLines = null;
        }
        if (textLines == null) {
            // Line indexes from levelIndex / lineChars must stay below 24, the size of this buffer.
            textLines = new String[24];
            for (int n = 0; n < 24; n++) {
                textLines[n] = "";
            }
        }
        // lineChars is how many characters fit on a 205-pixel line, measured with one wide glyph.
        // With a 12-pixel glyph that is 17, so character 40 goes on line 40 / 17 = 2.
        int lineChars = 205 / firstCh;
        int line = levelIndex / lineChars;
        if (levelIndex < s.length() - 1) {
            // animSpeed is the 1-based page number, so animSpeed * linesPerPage * lineChars is how
            // many characters the current page may hold. With linesPerPage = 3 and lineChars = 17,
            // page 1 stops after 51 characters.
            if (animSpeed * linesPerPage * lineChars > levelIndex) {
                char c = s.charAt(levelIndex);
                textLines[line] = textLines[line] + c;
                levelIndex++;
            }
            // A key press while the page is still typing fills it to its limit at once. A press on
            // a full page raises animSpeed, which turns to the next page.
            if (isAnyKeyHeld()) {
                if (animSpeed * linesPerPage * lineChars > levelIndex) {
                    do {
                        if (levelIndex >= s.length() - 1 || animSpeed * linesPerPage * lineChars <= levelIndex) {
                            break;
                        }
                        line = levelIndex / lineChars;
                        char c1 = s.charAt(levelIndex);
                        textLines[line] = textLines[line] + c1;
                        levelIndex++;
                    } while (true);
                } else {
                    animSpeed++;
                }
            }
        }
        // Typing stops one character short of s.length(). actionPressed turns true after more than
        // 3 calls made at that point.
        if (levelIndex == s.length() - 1) {
            animFrame2++;
        }
        if (animFrame2 > 3) {
            actionPressed = true;
        }
        // Only the lines of the current page are drawn, shifted up so the page's first line sits
        // at y.
        for (int n = (animSpeed - 1) * linesPerPage; n <= line; n++) {
            screenGraphics.drawString(
                textLines[n], x,
                y + (n - (animSpeed - 1) * linesPerPage) * boldFont.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the text char by char, moving to the next line on '\n' or when a char would pass maxX.
    private static void drawWrappedText(Graphics g, String s, int x, int y, int maxX, Font font) {
        int startX = x;
        int fontHeight = font.getHeight();
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            int width = font.charWidth(c);
            // A newline or an overflowing character sends drawing back to the starting x, one font
            // height plus 2 pixels lower.
            if (c == '\n' || x + width > maxX) {
                x = startX;
                y += fontHeight + 2;
            }
            g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            x += width;
        }
    }

    private static void resetGame2() {
        animFrozen = false;
        weekday = 0;
        savedStat01 = 0;
        savedStat02 = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        frameCounter2 = 0;
        bonusPoints = 0;
        cueO = 0;
        cueP = 0;
        cueQ = 0;
        typingTipState = 0;
        shootingTipState = 0;
        needsLoadPanel = false;
        gameOverDone = false;
        cueC = 0;
        cueB = 0;
        cueA = 0;
        elapsedDays = 1;
        counter = 0;
        speakerNames[0] = "\u6653\u5F81\uFF1A";
        levelIndex = 0;
        cueN = 0;
        cueC = 0;
        bestScore = 1;
        cueD = 0;
        cueB = 0;
        coachGate = 0;
        cueG = 0;
        courtGate = 0;
        cueI = 0;
        bonusA2 = 0;
        bonusB2 = 0;
        bonusC2 = 0;
        bonusD2 = 0;
        points = 0;
        staminaScore = 0;
        dribbleScore = 0;
        shootingScore = 0;
        layupScore = 0;
        threePointScore = 0;
        dunkScore = 0;
        blockScore = 0;
        twoOnOneScore = 0;
        stealScore = 0;
        passScore = 0;
        bonusGate = 0;
        // The date restarts at day 1 of month 3 with the first week name. elapsedDays starts at 1,
        // which the score total subtracts.
        day = 1;
        month = 3;
        easeIndex = 0;
        fastBreakUnlocked = false;
        bridgeUnlocked = false;
        hasStored = false;
        hasRested = false;
        coachUnlocked = false;
        flagStrengthB = false;
        flagDribble = false;
        flagSteal = false;
        boostUnlocked = false;
        flagShootB = false;
        flagThreePoint = false;
        dunkUnlocked = false;
        alleyUnlocked = false;
        defenseUnlocked = false;
        flagExB = false;
        flagExC = false;
        firstStageDone = false;
        flagExE = false;
    }
    // Clears the cached images, sprites and flags in reset(), and draws a sliding banner in drawBanner().

    public static long timestamp;

    /**
     * Drops every cached sprite and image and clears the flags and counters. Once no other
     * reference holds them, the graphics can be garbage collected, and code that reads these
     * fields gets null until they are loaded again. animTick, leftBound, rightBound, animFrozen
     * and screenGraphics are left as they are. animPending is an instance field, so this static
     * method cannot clear it.
     */
    private static void reset() {
        menuIndex2 = 0;
        frameCounter2 = 0;
        phoneBookOpen = false;
        dialogPending = false;
        dayChanged = false;
        monthChanged = false;
        animFrame4 = 0;
        animTick2 = 0;
        if (intruderImage != null) {
            intruderImage = null;
        }
        if (backgroundSprite2 != null) {
            backgroundSprite2 = null;
        }
        if (kfcImage != null) {
            kfcImage = null;
        }
        if (hudWidget != null) {
            hudWidget = null;
        }
        if (cloudSprite != null) {
            cloudSprite = null;
        }
        if (optionSprite != null) {
            optionSprite = null;
        }
        if (backdropSprite != null) {
            backdropSprite = null;
        }
        if (buttonSprite3 != null) {
            buttonSprite3 = null;
        }
        if (crowdSprite != null) {
            crowdSprite = null;
        }
        if (cardSprite != null) {
            cardSprite = null;
        }
        if (dotSprite != null) {
            dotSprite = null;
        }
        if (arrowSprite3 != null) {
            arrowSprite3 = null;
        }
        if (dialogSprite != null) {
            dialogSprite = null;
        }
        if (fadeSprite != null) {
            fadeSprite = null;
        }
        if (jumpSprite != null) {
            jumpSprite = null;
        }
        if (exitWidget != null) {
            exitWidget = null;
        }
        if (coinSprite != null) {
            coinSprite = null;
        }
        if (introSprite != null) {
            introSprite = null;
        }
        if (netSprite != null) {
            netSprite = null;
        }
        if (cursorSprite3 != null) {
            cursorSprite3 = null;
        }
        if (ballVariant8 != null) {
            ballVariant8 = null;
        }
        if (ballVariant7 != null) {
            ballVariant7 = null;
        }
        if (ballVariant6 != null) {
            ballVariant6 = null;
        }
        if (ballVariant5 != null) {
            ballVariant5 = null;
        }
        if (ballVariant4 != null) {
            ballVariant4 = null;
        }
        if (arrowSprite4 != null) {
            arrowSprite4 = null;
        }
        if (ballVariant2 != null) {
            ballVariant2 = null;
        }
        if (ballVariant1 != null) {
            ballVariant1 = null;
        }
        // Only the array reference is dropped here; its Sprite elements are not nulled one by one.
        if (ballSprites != null) {
            ballSprites = null;
        }
        if (buttonSprite2 != null) {
            buttonSprite2 = null;
        }
        if (slot22 != null) {
            slot22 = null;
        }
        if (cursorSprite != null) {
            cursorSprite = null;
        }
        if (hudScene != null) {
            hudScene = null;
        }
        if (ballSprite2 != null) {
            ballSprite2 = null;
        }
        if (arrowSprite2 != null) {
            arrowSprite2 = null;
        }
        if (arrowSprite != null) {
            arrowSprite = null;
        }
        if (backgroundSprite != null) {
            backgroundSprite = null;
        }
        if (cancelSprite != null) {
            cancelSprite = null;
        }
        if (buySprite != null) {
            buySprite = null;
        }
        if (backSprite != null) {
            backSprite = null;
        }
        if (panelSprite != null) {
            panelSprite = null;
        }
        if (iconSprite != null) {
            iconSprite = null;
        }
        if (confirmSprite != null) {
            confirmSprite = null;
        }
        if (kickWidget != null) {
            kickWidget = null;
        }
        if (bonusSprite != null) {
            bonusSprite = null;
        }
        if (effectSprite != null) {
            effectSprite = null;
        }
        if (itemSprite != null) {
            itemSprite = null;
        }
        if (enemySprite != null) {
            enemySprite = null;
        }
        if (highlightSprite != null) {
            highlightSprite = null;
        }
        if (glowSprite != null) {
            glowSprite = null;
        }
        if (flashSprite != null) {
            flashSprite = null;
        }
        if (ballSprite3 != null) {
            ballSprite3 = null;
        }
        if (failSprite != null) {
            failSprite = null;
        }
        if (dialogSprite2 != null) {
            dialogSprite2 = null;
        }
        if (cursorSprite2 != null) {
            cursorSprite2 = null;
        }
        if (gameSprite != null) {
            gameSprite = null;
        }
        if (phoneSprite != null) {
            phoneSprite = null;
        }
        if (callSprite != null) {
            callSprite = null;
        }
        if (passSprite != null) {
            passSprite = null;
        }
        if (blockSprite != null) {
            blockSprite = null;
        }
        if (menuSprite != null) {
            menuSprite = null;
        }
        if (slot34 != null) {
            slot34 = null;
        }
        if (charSprite != null) {
            charSprite = null;
        }
        if (frameSprite != null) {
            frameSprite = null;
        }
        if (ballSprite != null) {
            ballSprite = null;
        }
        if (buttonSprite != null) {
            buttonSprite = null;
        }
        if (boardSprite != null) {
            boardSprite = null;
        }
        if (helpWidget != null) {
            helpWidget = null;
        }
        if (iconSprite2 != null) {
            iconSprite2 = null;
        }
        if (courtSprite != null) {
            courtSprite = null;
        }
        if (backgroundSprite3 != null) {
            backgroundSprite3 = null;
        }
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (buttonImage != null) {
            buttonImage = null;
        }
        if (disabledButtonImage != null) {
            disabledButtonImage = null;
        }
        if (buttonPressedImage != null) {
            buttonPressedImage = null;
        }
        if (hoverButtonImage != null) {
            hoverButtonImage = null;
        }
        if (bgImage2 != null) {
            bgImage2 = null;
        }
        if (mapImage != null) {
            mapImage = null;
        }
        if (homeImage != null) {
            homeImage = null;
        }
        if (kfcBackgroundImage != null) {
            kfcBackgroundImage = null;
        }
        if (schoolImage != null) {
            schoolImage = null;
        }
        if (clawBackgroundImage != null) {
            clawBackgroundImage = null;
        }
        if (num2Image != null) {
            num2Image = null;
        }
        if (hoopImage != null) {
            hoopImage = null;
        }
        if (hoopImage != null) {
            hoopImage = null;
        }
        if (num1Image != null) {
            num1Image = null;
        }
        if (ballImage2 != null) {
            ballImage2 = null;
        }
        if (arrowImage != null) {
            arrowImage = null;
        }
        if (guanlanImage != null) {
            guanlanImage = null;
        }
        if (kfcOverlayImage != null) {
            kfcOverlayImage = null;
        }
        if (heroImage != null) {
            heroImage = null;
        }
        if (xiaoaiImage != null) {
            xiaoaiImage = null;
        }
        if (hailongImage != null) {
            hailongImage = null;
        }
        if (manfeiImage != null) {
            manfeiImage = null;
        }
        if (twinYoungerImage != null) {
            twinYoungerImage = null;
        }
        if (twinElderImage != null) {
            twinElderImage = null;
        }
        staminaDone = false;
        dribbleDone = false;
        shootingDone = false;
        twoOnOneDone = false;
        layupDone = false;
        blockDone = false;
        threePointDone = false;
        passDone = false;
        stealDone = false;
        dunkDone = false;
    }

    // Slides the image in from one side, then draws the body and title text beside it.
    private void drawBanner(String title, Image image, boolean fromLeft, String body) {
        // While animFrozen is set, nothing is drawn and animTick does not advance, so a slide in
        // progress pauses where it is.
        if (!animFrozen) {
            int startX = 0;
            int startY = 0;
            int imageY = 0;
            // Places the image so its bottom edge is always at y = 253 (320 - 67), whatever its
            // height. A 100 px tall image gets its top at 153. This keeps it above the body text,
            // which starts at y = 265.
            if (image != null) {
                imageY = 320 - image.getHeight() - 67;
            }
            // Two phases. While animPending is false, each call moves the image 20 px and returns
            // without drawing text. Once it is true, the image stays centred and the text is
            // drawn.
            if (!animPending) {
                if (image != null) {
                    if (fromLeft) {
                        // animTick is never reset in this method. A new banner therefore starts
                        // from whatever value is left over unless the caller zeroes it and
                        // animPending first.
                        animTick += 20;
                        int imageX;
                        // The centred x is 120 - width / 2, so an 80 px wide image centres at x =
                        // 80. With a leftBound of -100, x reaches 80 on the ninth call without
                        // stopping, because the test is strictly greater than. On the tenth call x
                        // would be 100, so it is clamped to 80 and the slide ends.
                        if ((imageX = animTick + leftBound) > 120 - (image.getWidth() >> 1)) {
                            imageX = 120 - (image.getWidth() >> 1);
                            animPending = true;
                        }
                        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (imageX, imageY) is the
                        // image's top-left corner.
                        screenGraphics.drawImage(image, imageX, imageY, 20);
                        return;
                    }
                    animTick += 20;
                    int imageX;
                    // This mirrors the left-hand case. x falls from rightBound by 20 px per call
                    // and is clamped to the centre once it passes it.
                    if ((imageX = rightBound - animTick) < 120 - (image.getWidth() >> 1)) {
                        imageX = 120 - (image.getWidth() >> 1);
                        animPending = true;
                    }
                    screenGraphics.drawImage(image, imageX, imageY, 20);
                    return;
                }
                // With no image there is nothing to slide. This call draws nothing, and the next
                // call goes straight to the text phase.
                animPending = true;
                return;
            }
            if (image != null) {
                screenGraphics.setColor(0);
                screenGraphics.drawString(body, 20, 265, 20);
                // The title is drawn 20 px below the body line and 1 px further right.
                drawTypewriterText(title, 21, 285, 11, 1, 2);
                // After the slide, the image is drawn at the centre on every call, after the text.
                // Its bottom at y = 253 stays clear of the text at 265 and below.
                screenGraphics.drawImage(image, 120 - (image.getWidth() >> 1), imageY, 20);
                return;
            }
            // The no-image case uses the same text positions as the image case.
            screenGraphics.drawString(body, 20, 265, 20);
            drawTypewriterText(title, 21, 285, 11, 1, 2);
        }
    }
    /**
     * Canvas whose shown part runs the scripted conversations. currentScene picks the script and
     * flashTimer picks the step within it. Nearly all state is static, so every instance shares one
     * conversation.
     */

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
                        drawBanner(chatLinesC[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesC[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesC[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesD[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesD[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesD[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[12], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesD[13], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesE[0], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesE[2], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesE[4], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesE[6], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesE[8], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesE[11], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[15], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesD[16], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[36], xiaoaiImage, true, speakerNames[2]);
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
                            // day is raised only here, once per pass through this screen.
                            day++;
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
                        drawBanner(chatLinesE[13], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesE[15], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesE[17], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesE[19], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesD[37], xiaoaiImage, false, speakerNames[2]);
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
                        // While finished is set, only the reward text is drawn and the
                        // line's advance check is skipped.
                        if (finished) {
                            screenGraphics.drawString("您的名字很不错哦", 20, 265, 20);
                            screenGraphics.drawString("系统奖励27总积分", 20, 285, 20);
                            // Any held key dismisses the overlay. actionPressed and the key state
                            // are not touched, and the line is shown from the next call.
                            if (isAnyKeyHeld()) {
                                finished = false;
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesA[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, true, speakerNames[7]);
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
                            flashTimer = -1;
                            animTick = 0;
                            animPending = false;
                            frozen = false;
                            // Switches to scene 51. Scene 31 step 28 makes the same switch.
                            changeScene(51);
                        }
                        break;
                    case 50:
                        // Start of the run from step 50 to step 55. cueN = 5 is set here.
                        drawBanner(chatLinesA[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesA[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        }
                        break;
                    case 62:
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, true, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesA[idx], intruderImage, false, speakerNames[1]);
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
                        drawBanner(chatLinesF[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesF[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesF[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesF[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesF[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesF[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesF[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesF[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesF[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesF[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesF[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesF[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesF[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesF[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesF[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesF[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesF[idx], xiaoaiImage, false, speakerNames[2]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[4]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, false, speakerNames[5]);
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
                        drawBanner(chatLinesB[idx], xiaoaiImage, true, speakerNames[2]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, true, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinElderImage, false, speakerNames[7]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, false, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], twinYoungerImage, true, speakerNames[8]);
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
                        drawBanner(chatLinesB[idx], manfeiImage, true, speakerNames[5]);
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
                        drawBanner(chatLinesB[53], manfeiImage, false, speakerNames[5]);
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
    /**
     * Read by scene 30 to choose its return: 1 means scene 13 and 2 means scene 6.
     */
    private static int returnTarget;
    private static int trainingFrame;

    /**
     * Runs once per frame for the game screens. updateStory and drawScrollPanel always run first.
     * The scene switch runs only while afterFlag, animFrozen and needsCleanup are all false;
     * otherwise runStage takes the frame while afterFlag is set. Inside a scene, a check that sets frozen and
     * flashTimer can be overwritten by any later check in the same frame, so the last matching
     * check decides which cue is shown.
     */
    private void updateGame2() {
        updateStory();
        drawScrollPanel();
        if (!afterFlag && !animFrozen && !needsCleanup) {
            switch (currentScene) {
                case 6:
                    moveCursorHorizontal(12);
                    menuIndex = cursorIndex;
                    // These cues repeat every frame while their conditions hold. The last match in
                    // this order wins, so the bonusD2 check overrides cues 1 and 11 when it also
                    // matches.
                    if (layupScore >= 100 && bonusA2 == 0 && courtGate == 1) {
                        frozen = true;
                        flashTimer = 1;
                    }
                    if (stealScore > 80 && passScore > 50 && bonusC2 == 0 && bonusB2 == 1) {
                        frozen = true;
                        flashTimer = 11;
                    }
                    if (threePointScore > 90 && blockScore > 70 && bonusD2 == 2) {
                        frozen = true;
                        flashTimer = 21;
                    }
                    // A pending choice (busyFlag) is answered with fire. With endingIndex 0,
                    // choices 0 and 1 give cues 19 and 20; with endingIndex 1 they give 29 and 33.
                    // endingIndex becomes -1 so the same choice cannot be answered twice.
                    if (busyFlag && endingIndex == 0) {
                        if (isFirePressed()) {
                            if (choiceIndex == 0) {
                                busyFlag = false;
                                frozen = true;
                                flashTimer = 19;
                                endingIndex = -1;
                                choiceIndex = 0;
                            } else if (choiceIndex == 1) {
                                busyFlag = false;
                                frozen = true;
                                flashTimer = 20;
                                endingIndex = -1;
                                choiceIndex = 0;
                            }
                        }
                    } else if (busyFlag && endingIndex == 1 && isFirePressed()) {
                        if (choiceIndex == 0) {
                            busyFlag = false;
                            frozen = true;
                            flashTimer = 29;
                            endingIndex = -1;
                        } else if (choiceIndex == 1) {
                            busyFlag = false;
                            frozen = true;
                            flashTimer = 33;
                            endingIndex = -1;
                        }
                    }
                    // The menu reads input only when no cue is frozen and no choice is open. Items
                    // 4, 6, 7, 8 and 9 go to scenes 26, 27, 28, 23 and 18 when boostUnlocked,
                    // flagShootB, flagThreePoint, dunkUnlocked or alleyUnlocked is set. The other
                    // items up to 9 only set actionPending.
                    if (!frozen && !busyFlag) {
                        switch (menuIndex) {
                            case 0:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 1:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 2:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 3:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 4:
                                if (isFirePressed()) {
                                    updateKeyState();
                                    if (boostUnlocked) {
                                        if (boostUnlocked) {
                                            changeScene(26);
                                            break;
                                        }
                                        actionPending = true;
                                    }
                                }
                                break;
                            case 5:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 6:
                                if (isFirePressed() && flagShootB) {
                                    if (flagShootB) {
                                        changeScene(27);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 7:
                                if (isFirePressed() && flagThreePoint) {
                                    if (flagThreePoint) {
                                        changeScene(28);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 8:
                                if (isFirePressed() && dunkUnlocked) {
                                    if (dunkUnlocked) {
                                        changeScene(23);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 9:
                                if (isFirePressed() && alleyUnlocked) {
                                    if (alleyUnlocked) {
                                        changeScene(18);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 10:
                                if (isFirePressed()) {
                                    // Scene 30 uses returnTarget 2 to come back here.
                                    returnTarget = 2;
                                    changeScene(30);
                                }
                                break;
                            case 11:
                                if (isFirePressed()) {
                                    changeScene(8);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Same cancel rule as the other menus: it acts only at flashTimer -1 and hands
                    // later frames to the pause menu.
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 7:
                    if (!finished2) {
                        // menuIndex2 moves up one stage per held 256 key at stages 0, 1 and 3.
                        // Stage 2 has no case in this switch and does not advance here.
                        switch (menuIndex2) {
                            case 0:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                }
                                break;
                            case 1:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                    // The position at the time of the second press is kept in
                                    // dropCounter.
                                    dropCounter = dropY;
                                }
                                break;
                            case 3:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                    bonusCount = introIndex;
                                    bonusCount = introIndex;
                                    // Clearing the done flag makes backgroundSprite3 report unfinished
                                    // until the sprite sets it again.
                                    backgroundSprite3.finished = false;
                                }
                                break;
                            default:
                                break;
                        }
                        // holdPending and missPending choose the outcome. A hold adds
                        // randomInRange(7, 9) to shootingScore; a miss adds randomInRange(1, 3). The
                        // gain and advanceDays(2) are applied only while frameCounter2 is 0, so
                        // they happen once. The result stays up until frameCounter2 passes 20,
                        // which is 21 counted frames.
                        if (holdPending && gameSprite.finished) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(7, 9);
                                shootingScore += randomRoll;
                                advanceDays(2);
                            }
                            if (!finished2) {
                                frameCounter2++;
                            }
                            shootingDone = true;
                            if (frameCounter2 > 20) {
                                holdPending = false;
                                changeScene(13);
                                shootingDone = false;
                                trainingFrame = 0;
                                frameCounter2 = 0;
                                // The first return from this training sets cueD to 1. Scene 13
                                // then shows cue 25 once cueC is also 1.
                                if (cueD == 0) {
                                    cueD = 1;
                                }
                            }
                        }
                        if (missPending && cursorSprite2.finished) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(1, 3);
                                shootingScore += randomRoll;
                                advanceDays(2);
                            }
                            if (!finished2) {
                                frameCounter2++;
                            }
                            shootingDone = true;
                            if (frameCounter2 > 20) {
                                missPending = false;
                                changeScene(13);
                                shootingDone = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                                if (cueD == 0) {
                                    cueD = 1;
                                }
                            }
                        }
                        // A soft-key press sets endReason 2, and the !finished2 guard then skips
                        // all of this scene's logic.
                        if (isSoftKeyPressed()) {
                            finished2 = true;
                            endReason = 2;
                        }
                        if (endingFlag && isCancelPressed()) {
                            changeScene(2);
                            enterScene(0);
                            endingFlag = false;
                        }
                    }
                    break;
                case 8:
                    // The four options lead to scenes 15, 31, 13 and 16 in cursor order.
                    stepCursorVertical(4);
                    shotCount = cursorRow2;
                    switch (shotCount) {
                        case 0:
                            if (isFirePressed()) {
                                changeScene(15);
                            }
                            break;
                        case 1:
                            if (isFirePressed()) {
                                changeScene(31);
                            }
                            break;
                        case 2:
                            if (isFirePressed()) {
                                changeScene(13);
                            }
                            break;
                        case 3:
                            if (isFirePressed()) {
                                changeScene(16);
                            }
                            break;
                        default:
                            break;
                    }
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 11:
                    if (!finished2) {
                        if (endingFlag) {
                            updateGame4();
                            break;
                        }
                        if (!countDone) {
                            updateAimAndLaunch();
                        }
                        // frameTick runs 1 to 11 and resets, so pointsCounter rises once every 11
                        // frames. Once it passes maxBalls it is clamped back and countDone is set.
                        // With maxBalls at 30 that takes 31 increments, which is 341 frames.
                        frameTick++;
                        if (frameTick > 10) {
                            frameTick = 0;
                            pointsCounter++;
                        }
                        if (pointsCounter > maxBalls) {
                            pointsCounter = maxBalls;
                            countDone = true;
                        }
                        // Points are capped at 999 before the total is drawn.
                        if (points > 999) {
                            points = 999;
                        }
                        // After counting ends, the total is drawn at (20, 250) every frame.
                        // comboCount waits 21 frames, then the game moves to scene 12 and advances
                        // one day. maxBalls goes back to defaultTimeLimit for the next round.
                        if (countDone) {
                            screenGraphics.setColor(0xc9c9c9);
                            screenGraphics.drawString("您当前积分为：" + points, 20, 250,
                                    Graphics.TOP | Graphics.LEFT);
                            comboCount++;
                            if (comboCount > 20) {
                                changeScene(12);
                                advanceDays(1);
                                ballsCaught = 0;
                                pointsCounter = 0;
                                maxBalls = defaultTimeLimit;
                                countDone = false;
                                comboCount = 0;
                            }
                        }
                        // Catching all ballCount balls ends the round through the same 21-frame
                        // wait. This path also zeroes frameTick but leaves maxBalls unchanged.
                        // When this and countDone both hold, comboCount rises twice per frame, so
                        // the wait is about 11 frames.
                        if (ballsCaught == ballCount) {
                            comboCount++;
                            if (comboCount > 20) {
                                changeScene(12);
                                advanceDays(1);
                                ballsCaught = 0;
                                frameTick = 0;
                                pointsCounter = 0;
                                countDone = false;
                                comboCount = 0;
                            }
                        }
                        // endReason 3 records a soft-key exit from this scene.
                        if (isSoftKeyPressed()) {
                            finished2 = true;
                            endReason = 3;
                        }
                        if (endingFlag && isCancelPressed()) {
                            changeScene(2);
                            enterScene(0);
                            endingFlag = false;
                        }
                    }
                    break;
                case 12:
                    moveCursorVertical(10);
                    shopIndex = cursorPos;
                    // The cue checks here are ordered, and a later match replaces an earlier
                    // flashTimer. With dribbleScore at 20, shootingScore at 30 and bonusD2 at 1,
                    // cues 20 and 110 are set in turn and 1 is what remains. These checks repeat
                    // every frame while their conditions hold.
                    if (!frozen && cueO == 0 && canAdvance && !actionPending && !busyFlag && !busy) {
                        frozen = true;
                        flashTimer = 15;
                    }
                    if (dribbleScore >= 30 && shootingScore >= 40 && cueG == 0) {
                        frozen = true;
                        flashTimer = 21;
                    }
                    if (dribbleScore < 30) {
                        frozen = true;
                        flashTimer = 20;
                    }
                    if (shootingScore < 40) {
                        frozen = true;
                        flashTimer = 110;
                    }
                    if (bonusD2 == 1) {
                        frozen = true;
                        flashTimer = 1;
                    }
                    if (inDialog && isFirePressed()) {
                        updateKeyState();
                        // Shop items are tested in order 0 to 7, and each handled case puts
                        // shopIndex back to 0. That reset is harmless only because item 0 is
                        // tested first. If item 0's block moved below another item, one press
                        // could be handled twice. Costs and gains: 0 costs 7 for +3 twoOnOneScore
                        // and layupScore. 1 costs 9 for +5 threePointScore and dunkScore. 2 costs 10
                        // for +8 staminaScore. 3 costs 15 for +5 stealScore, passScore and
                        // blockScore. 4 costs 20 for +8 staminaScore, dribbleScore and shootingScore.
                        // 5 costs 25 for +10 layupScore and threePointScore and +15 passScore. 6 costs
                        // 30 for +9 dunkScore. 7 costs 60 for +15 to all ten stats.
                        if (shopIndex == 0 && points >= 7) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    // A sale needs choiceIndex 0 and a balance at least equal to
                                    // the cost. For example, 12 points buy item 0 and leave 5. Cue
                                    // 40 follows a sale, and cue 41 follows a balance below the
                                    // cost.
                                    points -= 7;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    twoOnOneScore += 3;
                                    layupScore += 3;
                                    frozen = true;
                                    flashTimer = 40;
                                    // Every sale sets bonusUsed and nothing in this section clears
                                    // it, so each item's sale branch is open only until the first
                                    // purchase.
                                    bonusUsed = true;
                                }
                            } else {
                                cursorPos = 0;
                                shopIndex = 0;
                                inDialog = false;
                                frozen = true;
                                flashTimer = 42;
                            }
                        } else if (shopIndex == 0 && points < 7 && !bonusUsed) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 1 && points >= 9) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 9;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    threePointScore += 5;
                                    dunkScore += 5;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                } else {
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    frozen = true;
                                    flashTimer = 42;
                                }
                            }
                        } else if (shopIndex == 1 && points < 9) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 2 && points >= 10) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 10;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    staminaScore += 8;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                } else {
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    frozen = true;
                                    flashTimer = 42;
                                }
                            }
                        } else if (shopIndex == 2 && points < 10) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 3 && points >= 15) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 15;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    stealScore += 5;
                                    passScore += 5;
                                    blockScore += 5;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                } else {
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    frozen = true;
                                    flashTimer = 42;
                                }
                            }
                        } else if (shopIndex == 3 && points < 15) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 4 && points >= 20) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 20;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    staminaScore += 8;
                                    dribbleScore += 8;
                                    shootingScore += 8;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                } else {
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    frozen = true;
                                    flashTimer = 42;
                                }
                            }
                        } else if (shopIndex == 4 && points < 20) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 5 && points >= 25) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 25;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    layupScore += 10;
                                    threePointScore += 10;
                                    passScore += 15;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                }
                            } else {
                                cursorPos = 0;
                                shopIndex = 0;
                                inDialog = false;
                                frozen = true;
                                flashTimer = 42;
                            }
                        } else if (shopIndex == 5 && points < 25) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 6 && points >= 30) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    points -= 30;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    dunkScore += 9;
                                    frozen = true;
                                    flashTimer = 40;
                                    bonusUsed = true;
                                }
                            } else {
                                cursorPos = 0;
                                shopIndex = 0;
                                inDialog = false;
                                frozen = true;
                                flashTimer = 42;
                            }
                        } else if (shopIndex == 6 && points < 30) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 7 && points >= 60) {
                            if (!bonusUsed && choiceIndex == 0) {
                                points -= 60;
                                cursorPos = 0;
                                shopIndex = 0;
                                inDialog = false;
                                staminaScore += 15;
                                dribbleScore += 15;
                                shootingScore += 15;
                                layupScore += 15;
                                threePointScore += 15;
                                dunkScore += 15;
                                blockScore += 15;
                                twoOnOneScore += 15;
                                stealScore += 15;
                                passScore += 15;
                                frozen = true;
                                flashTimer = 40;
                                bonusUsed = true;
                            }
                        } else if (shopIndex == 7 && points < 60) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        // Choice 1 closes the dialog without spending. It runs after the item
                        // blocks, so it repeats the reset when an item block has already done it.
                        if (choiceIndex == 1) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                        }
                    }
                    if (busyFlag && isFirePressed()) {
                        if (choiceIndex == 0) {
                            busyFlag = false;
                            frozen = true;
                            flashTimer = 22;
                        } else if (choiceIndex == 1) {
                            busyFlag = false;
                            frozen = true;
                            flashTimer = 30;
                        }
                    }
                    if (staminaScore >= 100 && cueB == 1 && !blocked) {
                        frozen = true;
                        flashTimer = 70;
                    }
                    if (busy && isFirePressed()) {
                        if (choiceIndex == 0) {
                            updateKeyState();
                            busy = false;
                            frozen = true;
                            flashTimer = 71;
                        } else if (choiceIndex == 1) {
                            updateKeyState();
                            busy = false;
                            // This answer leaves frozen false, so the menu below can take input
                            // again in the same frame.
                            frozen = false;
                        }
                    }
                    // Items 0 to 7 only open the purchase dialog. The inDialog block above handles
                    // the sale, so the press that opens the dialog is not also taken as a
                    // purchase; the sale needs a later fire press.
                    if (!frozen && !busyFlag && !inDialog && !blocked && !busy) {
                        switch (shopIndex) {
                            case 0:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 1:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 2:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 3:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 4:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 5:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 6:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 7:
                                if (isFirePressed()) {
                                    inDialog = true;
                                    updateKeyState();
                                }
                                break;
                            case 8:
                                // Item 8 gives cue 100 only while hasRested is set, and it clears
                                // hasRested, which reopens the scene 16 options that require it to
                                // be false.
                                if (isFirePressed() && hasRested) {
                                    frozen = true;
                                    flashTimer = 100;
                                    hasRested = false;
                                }
                                break;
                            case 9:
                                if (isFirePressed()) {
                                    changeScene(8);
                                    updateKeyState();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 13:
                    // Without coachUnlocked, the menu is shifted by one so item 0 cannot be
                    // reached. Cursor 0 selects item 1, and cursor 9 selects item 10, which goes
                    // to scene 30.
                    moveCursorHorizontal(12);
                    if (coachUnlocked) {
                        menuIndex = cursorIndex;
                    } else {
                        menuIndex = cursorIndex + 1;
                    }
                    if (!frozen && !blocked) {
                        switch (menuIndex) {
                            case 0:
                                if (isFirePressed()) {
                                    if (coachUnlocked) {
                                        changeScene(25);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 1:
                                if (isFirePressed()) {
                                    changeScene(17);
                                }
                                break;
                            case 2:
                                if (isFirePressed() && flagStrengthB) {
                                    if (flagStrengthB) {
                                        changeScene(7);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 3:
                                if (isFirePressed()) {
                                    if (flagDribble) {
                                        changeScene(22);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 4:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 5:
                                if (isFirePressed()) {
                                    if (flagSteal) {
                                        changeScene(21);
                                        break;
                                    }
                                    actionPending = true;
                                }
                                break;
                            case 6:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 7:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 8:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 9:
                                if (isFirePressed()) {
                                    actionPending = true;
                                }
                                break;
                            case 10:
                                if (isFirePressed()) {
                                    // returnTarget tells scene 30 where to return: 1 means scene
                                    // 13 and 2 means scene 6. It must be set before
                                    // changeScene(30).
                                    returnTarget = 1;
                                    changeScene(30);
                                }
                                break;
                            case 11:
                                if (isFirePressed()) {
                                    changeScene(8);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // These cue checks run after the menu, so they replace a cue the menu set in
                    // the same frame. Among themselves the last match wins; for example, cueN of 2
                    // or 4 replaces cue 97 or any branchIndex cue.
                    if (dribbleScore >= 10 && cueC == 0) {
                        frozen = true;
                        flashTimer = 2;
                    }
                    if (cueC == 1 && cueD == 1) {
                        frozen = true;
                        flashTimer = 25;
                    }
                    if (coachUnlocked && canAdvance && coachGate == 0) {
                        frozen = true;
                        flashTimer = 26;
                    }
                    if (dunkScore >= 200 & bonusGate == 0) {
                        frozen = true;
                        flashTimer = 113;
                    }
                    // With eventRoll and cueA both at 2, branchIndex 0 to 7 picks cue 56, 58, 60, 65,
                    // 74, 82, 86 or 93. Any other branchIndex leaves flashTimer as it was.
                    if (eventRoll == 2 && cueA == 2) {
                        switch (branchIndex) {
                            case 0:
                                frozen = true;
                                flashTimer = 56;
                                break;
                            case 1:
                                frozen = true;
                                flashTimer = 58;
                                break;
                            case 2:
                                frozen = true;
                                flashTimer = 60;
                                break;
                            case 3:
                                frozen = true;
                                flashTimer = 65;
                                break;
                            case 4:
                                frozen = true;
                                flashTimer = 74;
                                break;
                            case 5:
                                frozen = true;
                                flashTimer = 82;
                                break;
                            case 6:
                                frozen = true;
                                flashTimer = 86;
                                break;
                            case 7:
                                frozen = true;
                                flashTimer = 93;
                                break;
                            default:
                                break;
                        }
                    }
                    // Cue 97 needs cueA at 2 and all ten stats at 500 or more. A single stat at
                    // 499 holds it back.
                    if (cueA == 2 && staminaScore >= 500 && dribbleScore >= 500 && shootingScore >= 500
                            && layupScore >= 500 && threePointScore >= 500 && dunkScore >= 500 && blockScore >= 500
                            && twoOnOneScore >= 500 && stealScore >= 500 && passScore >= 500) {
                        frozen = true;
                        flashTimer = 97;
                    }
                    if (shootingScore >= 20 && dribbleScore >= 10 && staminaScore >= 10 && cueN == 0) {
                        frozen = true;
                        flashTimer = 27;
                    }
                    if (cueN == 2) {
                        frozen = true;
                        flashTimer = 44;
                    }
                    if (cueN == 4) {
                        frozen = true;
                        flashTimer = 50;
                    }
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 14:
                    switch (flashTimer) {
                        case 0:
                            drawBanner("好久没有写过日记了，今天对我来说是个特别的日子，刚看完飞星3对3篮球赛，发现原来篮球也可以玩出精彩，在场上也很炫嘛。特别是队员们那骄傲的眼神，加上那万众瞩目的感觉，一个字--“帅呆了”。也许我也可以？？？。。。好吧，下个目标篮球3对3总冠军…..我来啦！哈哈哈哈",
                                    heroImage, false, speakerNames[0]);
                            // The intro stays up until actionPressed is set and a key is held. The
                            // animation counters are zeroed before the move to scene 13, and cue 1
                            // is queued for it.
                            if (actionPressed && isAnyKeyHeld()) {
                                levelIndex = 0;
                                actionPressed = false;
                                animSpeed = 1;
                                animFrame2 = 0;
                                animTick = 0;
                                animPending = false;
                                changeScene(13);
                                frozen = true;
                                flashTimer = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 15:
                    // Choice 0 starts scene 11, choice 1 goes to scene 12 and choice 2 goes to
                    // scene 8. choiceIndex goes back to 0 so the next choice starts at its first
                    // option.
                    if (isFirePressed()) {
                        if (choiceIndex == 0) {
                            changeScene(11);
                            choiceIndex = 0;
                            break;
                        }
                        if (choiceIndex == 1) {
                            changeScene(12);
                            choiceIndex = 0;
                            break;
                        }
                        if (choiceIndex == 2) {
                            changeScene(8);
                            choiceIndex = 0;
                        }
                    }
                    break;
                case 16:
                    // Each open layer takes the whole frame, checked in this order: showingDialog,
                    // then loaded, then isPaused. Cancel closes only the top layer.
                    if (showingDialog) {
                        if (isCancelPressed()) {
                            showingDialog = false;
                        }
                        break;
                    }
                    if (loaded) {
                        if (isCancelPressed()) {
                            // Closing the loaded view also drops menuItems and clears dialogOpen.
                            loaded = false;
                            dialogOpen = false;
                            menuItems = null;
                        }
                        break;
                    }
                    if (isPaused) {
                        if (isCancelPressed()) {
                            isPaused = false;
                        }
                        break;
                    }
                    if (!phoneBookOpen && !frozen && !dialogPending) {
                        moveCursorDiagonal(4);
                        menuIndex = cursorIndex;
                        switch (menuIndex) {
                            case 0:
                                if (isFirePressed()) {
                                    phoneBookOpen = true;
                                    updateKeyState();
                                }
                                break;
                            case 1:
                                if (isFirePressed()) {
                                    updateKeyState();
                                    dialogPending = true;
                                }
                                break;
                            case 2:
                                if (isFirePressed()) {
                                    labels = null;
                                    dialogOpen = true;
                                    controller.showPhoneForm();
                                }
                                break;
                            case 3:
                                if (isFirePressed()) {
                                    changeScene(8);
                                    updateKeyState();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Answer to the storage question: 0 counts the save in easeIndex and calls
                    // saveProgress(false); 1 only closes it.
                    if (dialogPending && isFirePressed()) {
                        if (choiceIndex == 0) {
                            updateKeyState();
                            choiceIndex = 0;
                            easeIndex++;
                            saveProgress(false);
                            dialogPending = false;
                        } else if (choiceIndex == 1) {
                            updateKeyState();
                            choiceIndex = 0;
                            dialogPending = false;
                        }
                    }
                    // Submenu options 2, 3 and 4 set bridgeUnlocked, fastBreakUnlocked and
                    // hasRested. Each also needs hasStored false and the other two flags false, so
                    // while one of them is true the other two options do nothing. Option 1 needs
                    // all three false. An option whose conditions fail leaves the submenu open.
                    if (phoneBookOpen && isFirePressed()) {
                        if (choiceIndex == 0) {
                            if (firstStageDone) {
                                frozen = true;
                                flashTimer = 23;
                                choiceIndex = 0;
                                phoneBookOpen = false;
                            }
                        } else if (choiceIndex == 1) {
                            if (defenseUnlocked && !fastBreakUnlocked && !bridgeUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 15;
                                choiceIndex = 0;
                                phoneBookOpen = false;
                            }
                        } else if (choiceIndex == 2) {
                            if (flagExB && !hasStored && !fastBreakUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 1;
                                choiceIndex = 0;
                                phoneBookOpen = false;
                                bridgeUnlocked = true;
                            }
                        } else if (choiceIndex == 3) {
                            if (flagExC && !hasStored && !bridgeUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 8;
                                choiceIndex = 0;
                                phoneBookOpen = false;
                                fastBreakUnlocked = true;
                            }
                        } else if (choiceIndex == 4) {
                            if (flagExE && !hasStored && !bridgeUnlocked && !fastBreakUnlocked) {
                                frozen = true;
                                flashTimer = 33;
                                choiceIndex = 0;
                                phoneBookOpen = false;
                                hasRested = true;
                            }
                        } else if (choiceIndex == 5) {
                            phoneBookOpen = false;
                            choiceIndex = 0;
                        }
                    }
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 17:
                    // This timed training has no animation wait. The roll is added to dribbleScore
                    // when frameCounter2 reaches exactly 20, and the == test keeps it to once. The
                    // scene returns to 13 after frame 30.
                    frameCounter2++;
                    if (frameCounter2 == 20) {
                        randomRoll = randomInRange(7, 9);
                        dribbleScore += randomRoll;
                        dribbleDone = true;
                        advanceDays(2);
                    }
                    if (frameCounter2 > 30) {
                        changeScene(13);
                        dribbleDone = false;
                        frameCounter2 = 0;
                        trainingFrame = 0;
                    }
                    break;
                case 18:
                    // This training is gated by an animation: nothing counts until coinSprite
                    // finishes. The gain lands on the first counted frame, and the scene returns
                    // after 21 frames. Scenes 21, 22, 23, 27 and 28 follow the same pattern and
                    // raise dunkScore, layupScore, stealScore, blockScore and twoOnOneScore.
                    if (coinSprite.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            passScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        passDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            passDone = false;
                            // frameCounter2 is shared by all the training scenes, so each exit
                            // sets it back to 0. Otherwise the next scene would skip its frame-0
                            // gain.
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 21:
                    if (exitWidget.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            dunkScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        dunkDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(13);
                            dunkDone = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 22:
                    if (jumpSprite.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            layupScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        layupDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(13);
                            layupDone = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 23:
                    if (fadeSprite.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            stealScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        stealDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            stealDone = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 25:
                    frameCounter2++;
                    // Same pattern with shorter timing: the gain comes at frame 15 and the exit
                    // after frame 24.
                    if (frameCounter2 == 15) {
                        randomRoll = randomInRange(7, 9);
                        staminaScore += randomRoll;
                        staminaDone = true;
                        advanceDays(2);
                    }
                    if (frameCounter2 > 24) {
                        frameCounter2 = 0;
                        staminaDone = false;
                        trainingFrame = 0;
                        changeScene(13);
                    }
                    break;
                case 26:
                    if (!finished2) {
                        if (endingFlag) {
                            updateSpecialScreen();
                            break;
                        }
                        switch (menuIndex2) {
                            case 0:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                }
                                break;
                            case 1:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                    dropCounter = dropY;
                                }
                                break;
                            case 3:
                                if (isKeyHeld(256) && !finished2) {
                                    menuIndex2++;
                                    bonusCount = introIndex;
                                    backgroundSprite3.finished = false;
                                }
                                break;
                            default:
                                break;
                        }
                        // Same outcome rule as scene 7, but it raises threePointScore and returns to
                        // scene 6. A hold adds randomInRange(7, 9), a miss randomInRange(1, 3).
                        if (holdPending && dialogSprite2.finished) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(7, 9);
                                threePointScore += randomRoll;
                                advanceDays(2);
                            }
                            frameCounter2++;
                            threePointDone = true;
                            if (frameCounter2 > 20) {
                                holdPending = false;
                                changeScene(6);
                                threePointDone = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                            }
                        }
                        if (missPending && failSprite.finished) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(1, 3);
                                threePointScore += randomRoll;
                                advanceDays(2);
                            }
                            frameCounter2++;
                            threePointDone = true;
                            if (frameCounter2 > 20) {
                                missPending = false;
                                changeScene(6);
                                threePointDone = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                            }
                        }
                        if (isSoftKeyPressed()) {
                            finished2 = true;
                            endReason = 2;
                        }
                        if (endingFlag && isCancelPressed()) {
                            changeScene(2);
                            enterScene(0);
                            endingFlag = false;
                        }
                    }
                    break;
                case 27:
                    if (dotSprite.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            blockScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        blockDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            blockDone = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 28:
                    if (dialogSprite.finished) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            twoOnOneScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        twoOnOneDone = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            twoOnOneDone = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 30:
                    // The card scene only advances two days. Where it returns depends on the
                    // returnTarget set by the menu that opened it.
                    if (cardSprite.finished) {
                        if (frameCounter2 == 0) {
                            advanceDays(2);
                        }
                        frameCounter2++;
                        if (frameCounter2 > 20) {
                            // return to the menu that opened this scene
                            if (returnTarget == 1) {
                                changeScene(13);
                                break;
                            }
                            if (returnTarget == 2) {
                                changeScene(6);
                            }
                        }
                    }
                    break;
                case 31:
                    // The cueP and cueQ checks run before the modal layers, so these cues are set
                    // even while a dialog or list is open.
                    if (cueP == 2) {
                        frozen = true;
                        flashTimer = 29;
                    }
                    if (cueP == 4) {
                        frozen = true;
                        flashTimer = 31;
                    }
                    if (cueQ == 2) {
                        frozen = true;
                        flashTimer = 45;
                    }
                    if (cueQ == 4) {
                        frozen = true;
                        flashTimer = 47;
                    }
                    if (showingDialog) {
                        if (isCancelPressed()) {
                            showingDialog = false;
                            dialogOpen = false;
                        }
                        break;
                    }
                    if (loaded) {
                        if (isCancelPressed()) {
                            loaded = false;
                        }
                        break;
                    }
                    if (debugMode) {
                        // scrolling text view
                        if (isCancelPressed()) {
                            debugMode = false;
                            menuItems = null;
                            listIndex = 0;
                            break;
                        }
                        // Key 1 scrolls up, 16 scrolls down, 64 jumps to the top and 4 jumps to
                        // the bottom. listIndex stays between 0 and menuItems.length -
                        // listVisibleCount. With 12 items and 5 visible it stops at 7; with 5 or
                        // fewer items, scrolling down leaves it at 0.
                        if (isKeyHeld(1)) {
                            if (listIndex > 0) {
                                listIndex--;
                            }
                            break;
                        }
                        if (isKeyHeld(16)) {
                            if (listIndex < menuItems.length - listVisibleCount) {
                                listIndex++;
                            }
                            break;
                        }
                        if (isKeyHeld(64)) {
                            listIndex = 0;
                            break;
                        }
                        // The length test stops the jump to the bottom from making listIndex
                        // negative when every item already fits.
                        if (isKeyHeld(4) && menuItems.length > listVisibleCount) {
                            listIndex = menuItems.length - listVisibleCount;
                        }
                        break;
                    }
                    moveCursorDiagonal(5);
                    menuIndex = cursorIndex;
                    // Options 0 to 2 give their cue only while bridgeUnlocked, fastBreakUnlocked
                    // or hasStored, respectively, is set.
                    if (!frozen && !busyFlag && !menuLocked) {
                        switch (menuIndex) {
                            case 0:
                                if (isFirePressed() && bridgeUnlocked) {
                                    frozen = true;
                                    flashTimer = 24;
                                }
                                break;
                            case 1:
                                if (isFirePressed() && fastBreakUnlocked) {
                                    frozen = true;
                                    flashTimer = 36;
                                }
                                break;
                            case 2:
                                if (isFirePressed() && hasStored) {
                                    frozen = true;
                                    flashTimer = 52;
                                }
                                break;
                            case 3:
                                if (isFirePressed()) {
                                    loaded = true;
                                    labels = null;
                                    requestRandomMessage();
                                }
                                break;
                            case 4:
                                if (isFirePressed()) {
                                    changeScene(8);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // While cueI is 1, flashTimer is forced to 60 every frame without setting
                    // frozen. This also means the cancel check below never passes.
                    if (cueI == 1) {
                        flashTimer = 60;
                    }
                    // Cancel opens the pause menu only while flashTimer is -1, so no cue is
                    // pending. Clearing activePanel and setting animFrozen draws the pause menu
                    // at the end of this frame and on the following frames.
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 51:
                    // In the ending state this scene hands the frame to updateSpecialStage and skips
                    // updateShooting.
                    if (endingFlag) {
                        updateSpecialStage();
                        break;
                    }
                    if (needsLoadPanel) {
                        updateShooting();
                    }
                    break;
                case 52:
                    // In the ending state this scene hands the frame to updateGame.
                    // Otherwise updateTyping runs only once gameOverDone is set.
                    if (endingFlag) {
                        updateGame();
                        break;
                    }
                    if (gameOverDone) {
                        updateTyping();
                    }
                    break;
                case 54:
                    updateGame3();
                    break;
                default:
                    break;
            }
        } else if (afterFlag) {
            runStage();
        }
        // The demo in scene 33 opens in two stages, both only while month is 7 and nothing is
        // frozen. Setting day back to 1 stops the stage-2 check below from firing in the same
        // frame, so stage 2 waits for day to reach 20. afterFlag keeps later frames out of the
        // scene switch.
        if (month == 7 && day >= 1 && demoStage == 0 && !frozen) {
            changeScene(33);
            demoStage = 1;
            day = 1;
            afterFlag = true;
            flashTimer = 0;
        }
        if (month == 7 && day >= 20 && demoStage == 1 && !frozen) {
            changeScene(33);
            // With counter at 2 or more, stage 2 starts at cue 5; otherwise it starts at cue 15.
            if (counter >= 2) {
                demoStage = 2;
                day = 20;
                afterFlag = true;
                flashTimer = 5;
            } else {
                demoStage = 2;
                day = 20;
                afterFlag = true;
                flashTimer = 15;
            }
        }
        if (animFrozen) {
            drawPauseMenu();
        }
        if (needsCleanup) {
            drawSoundSettings();
        }
    }
    /**
     * Canvas that draws every screen of the game onto screenGraphics using fixed 240x320 coordinates.
     * Most state is static and shared between the screens.
     */
    private static int tickCounter;

    private void drawScrollPanel() {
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
     * call. Fire on entry 0 sets isReady and plays the current track again; fire on entry 1 clears
     * it and stops the music. Fire or cancel closes the dialog by clearing needsCleanup and
     * activePanel, but cancel leaves isReady unchanged.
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
                playMusic(currentMusic);
                goalCount = 0;
                needsCleanup = false;
                activePanel = null;
            }
            if (goalCount == 1) {
                isReady = false;
                stopMusic(true);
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
                animFrozen = false;
                clearImages();
                return;
            case 1:
                updateKeyState();
                needsCleanup = true;
                actionPressed = false;
                animFrozen = false;
                return;
            case 2:
                changeScene(2);
                enterScene(0);
                actionPressed = false;
                animFrozen = false;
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
            drawBanner(birthdayLines[0], xiaoaiImage, true, speakerNames[2]);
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
            drawBanner(birthdayLines[1], manfeiImage, false, speakerNames[5]);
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
            drawBanner(birthdayLines[2], xiaoaiImage, true, speakerNames[2]);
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
            drawBanner(birthdayLines[4], manfeiImage, true, speakerNames[5]);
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
            drawBanner(birthdayLines[5], xiaoaiImage, false, speakerNames[2]);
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
            drawBanner(birthdayLines[7], xiaoaiImage, false, speakerNames[2]);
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
            drawBanner(birthdayLines[9], xiaoaiImage, false, speakerNames[2]);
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
            drawBanner(birthdayLines[11], xiaoaiImage, false, speakerNames[2]);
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
            drawBanner(birthdayLines[13], xiaoaiImage, false, speakerNames[2]);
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
            drawBanner(birthdayLines[15], xiaoaiImage, true, speakerNames[2]);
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
            drawBanner(birthdayLines[17], xiaoaiImage, true, speakerNames[2]);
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
            drawBanner(birthdayLines[19], xiaoaiImage, true, speakerNames[2]);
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
	public static long timeMillis;
	public static boolean keySelect;
	int cursorTimer;
	public static Sprite overlayScreen2;
	public static int chances;
	private int cursorBase;

	private static void enterScene(int sceneId) {
		sceneCounter = sceneId;
		cursorIndex = 0;
		if (sceneId == 0) {
			running2 = checkStore();
			// Menu images are loaded once and kept across visits.
			if (bgImage == null) {
				try {
					bgImage = loadImage("/mainmenubg.png");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (ballImage == null) {
				ballImage = loadImage("/caidan.png");
			}

			if (rimImage == null) {
				rimImage = loadImage("/yinying.png");
			}

			combo = 0;
		}
	}

	private static void stepCursorWrap(int length) {
		if (isKeyHeld(16) || isKeyHeld(4)) {
			++cursorIndex;
			++cursorRow2;
		} else if (isKeyHeld(1) || isKeyHeld(64)) {
			--cursorIndex;
			--cursorRow2;
		}

		// Adding length once wraps a single step of -1 to the end. Example: length 7, index -1
		// gives 6. A length of 0 would throw ArithmeticException.
		cursorIndex = (cursorIndex + length) % length;
		cursorRow2 = (cursorRow2 + length) % length;
	}

	private static void stepCursorVertical(int length) {
		if (isKeyHeld(16) || isKeyHeld(4)) {
			++cursorRow2;
		} else if (isKeyHeld(1) || isKeyHeld(64)) {
			--cursorRow2;
		}

		cursorRow2 = (cursorRow2 + length) % length;
	}

	private void moveCursorHorizontal(int length) {
		if (!frozen && !busyFlag) {
			if (isKeyHeld(4)) {
				++cursorIndex;
				inputChanged = true;
			} else if (isKeyHeld(64)) {
				--cursorIndex;
				inputChanged = true;
			} else if (isKeyHeld(16)) {
				cursorIndex += 3;
				inputChanged = true;
			} else if (isKeyHeld(1)) {
				cursorIndex -= 3;
				inputChanged = true;
			}

			// One correction is enough while the step is no larger than length. The +-3 steps
			// therefore assume length >= 3.
			if (cursorIndex >= length) {
				cursorIndex -= length;
			}

			if (cursorIndex < 0) {
				cursorIndex += length;
			}

		}
	}

	private void moveCursorDiagonal(int length) {
		if (!frozen && !busyFlag && !menuLocked) {
			if (isKeyHeld(16) || isKeyHeld(4)) {
				++cursorIndex;
				++cursorRow2;
				inputChanged = true;
			} else if (isKeyHeld(1) || isKeyHeld(64)) {
				--cursorIndex;
				--cursorRow2;
				inputChanged = true;
			}

			cursorIndex = (cursorIndex + length) % length;
			cursorRow2 = (cursorRow2 + length) % length;
		}
	}

	private void moveCursorVertical(int length) {
		if (!frozen && !busyFlag && !inDialog && !blocked && !busy) {
			if (isKeyHeld(4)) {
				++cursorPos;
				cursorTimer = 0;
				inputChanged = true;
			} else if (isKeyHeld(64)) {
				--cursorPos;
				cursorTimer = 0;
				inputChanged = true;
			} else if (isKeyHeld(16)) {
				cursorPos += 1;
				cursorTimer = 0;
				inputChanged = true;
			} else if (isKeyHeld(1)) {
				cursorPos -= 1;
				cursorTimer = 0;
				inputChanged = true;
			}

			if (cursorPos >= length) {
				cursorPos -= length;
			}

			if (cursorPos < 0) {
				cursorPos += length;
			}

		}
	}

	private void paintScene() {
		switch (sceneCounter) {
		case 0:
			if (bgImage == null) {
				try {
					bgImage = Image.createImage("/mainmenubg.png");
				} catch (IOException ex) {
				}
			}

			if (ballImage == null) {
				try {
					ballImage = Image.createImage("/caidan.png");
				} catch (IOException ex) {
				}
			}

			if (rimImage == null) {
				rimImage = loadImage("/yinying.png");
			}

			screenGraphics.drawImage(bgImage, 0, 0, 20);
			if (!paused) {
				// The menu reveal grows 15 per unpaused frame. After 15 frames combo is 225, which
				// passes the 224 threshold, so the full clip and menu input switch on together.
				combo += 15;
			}

			if (combo < 224) {
				screenGraphics.setClip(35, 0, animationPhase, combo);
			} else {
				screenGraphics.setClip(0, 0, 240, 320);
			}

			screenGraphics.drawImage(rimImage, 35, 0, 20);
			screenGraphics.drawImage(rimImage, 35, 28, 20);
			screenGraphics.drawImage(rimImage, 35, 54, 20);
			screenGraphics.drawImage(rimImage, 35, 80, 20);
			screenGraphics.drawImage(rimImage, 35, 108, 20);
			screenGraphics.drawImage(rimImage, 35, 136, 20);
			screenGraphics.drawImage(rimImage, 35, 162, 20);
			screenGraphics.drawImage(rimImage, 35, 190, 20);
			if (courtSprite2 == null) {
				initSpriteSet46A();
			}

			if (ballSprite4 == null) {
				initSpriteSet46B();
			}

			// Input and highlights run only after the reveal. enterScene(0) resets combo to 0 so
			// the reveal replays.
			if (combo > 224) {
				int selected;
				if (running2) {
					stepCursorWrap(7);
					selected = cursorIndex;
				} else {
					stepCursorWrap(7);
					selected = cursorIndex;
				}

				// Menu rows are 24 px apart starting at 54. Example: item 6 gives a marker y of
				// 198.
				courtSprite2.draw(screenGraphics, 69, 54 + 24 * selected);
				courtSprite2.nextFrame();
				ballSprite4.draw(screenGraphics, 175, 54 + 24 * selected);
				ballSprite4.nextFrame();
				if (selected == 0) {
					// In caidan.png the highlighted version of each 71x17 label is in the column
					// at x 71, and the normal one is at x 0.
					drawImageClip(ballImage, 71, 0, 71, 17, 85, 46, 20);
				} else {
					drawImageClip(ballImage, 0, 0, 71, 17, 85, 46, 20);
				}

				if (selected == 1) {
					drawImageClip(ballImage, 71, 17, 71, 17, 85, 70, 20);
				} else {
					drawImageClip(ballImage, 0, 17, 71, 17, 85, 70, 20);
				}

				if (selected == 2) {
					drawImageClip(ballImage, 71, 101, 71, 17, 85, 94, 20);
				} else {
					drawImageClip(ballImage, 0, 101, 71, 17, 85, 94, 20);
				}

				if (selected == 3) {
					drawImageClip(ballImage, 71, 34, 71, 17, 85, 118, 20);
				} else {
					drawImageClip(ballImage, 0, 34, 71, 17, 85, 118, 20);
				}

				if (selected == 4) {
					drawImageClip(ballImage, 71, 50, 71, 17, 85, 142, 20);
				} else {
					drawImageClip(ballImage, 0, 50, 71, 17, 85, 142, 20);
				}

				if (selected == 5) {
					drawImageClip(ballImage, 71, 68, 71, 17, 85, 166, 20);
				} else {
					drawImageClip(ballImage, 0, 68, 71, 17, 85, 166, 20);
				}

				if (selected == 6) {
					drawImageClip(ballImage, 71, 84, 71, 17, 85, 190, 20);
				} else {
					drawImageClip(ballImage, 0, 84, 71, 17, 85, 190, 20);
				}

				if (isFirePressed()) {
					switch (selected) {
					case 0:
						// Refreshes the edge mask before leaving the menu, so the next scene
						// starts from the current key state.
						updateKeyState();
						changeScene(14);
						cursorIndex = 0;
						resetGame2();
						dialogOpen = true;
						controller.showNameForm();
						return;
					case 1:
						updateKeyState();
						// With easeIndex nonzero, saved progress is loaded and play continues in
						// scene 16. Otherwise this falls through to the same name form as item 0.
						if (easeIndex != 0) {
							loadProgress();
							speakerNames[0] = null;

							// The speaker label is the player name followed by a full-width colon.
							speakerNames[0] = new StringBuffer().append(playerName).append("：").toString();
							initTexts();
							changeScene(16);
							return;
						}

						cursorIndex = 0;
						resetGame2();
						dialogOpen = true;
						controller.showNameForm();
						return;
					case 2:
						changeScene(54);
						endingFlag = true;
						loadTotalScore();
						return;
					case 3:
						enterScene(3);
						return;
					case 4:
						enterScene(5);
						return;
					case 5:
						enterScene(4);
						return;
					case 6:
						enterScene(2);
						return;
					default:
						break;
					}
				}
				return;
			}
			break;
		case 2:
			screenGraphics.setColor(0);
			screenGraphics.fillRect(0, 0, 240, 320);
			screenGraphics.setColor(255, 116, 2);
			screenGraphics.drawString("退出游戏", screenWidth, screenHeight, 17);
			paintYesNo();
			if (isCancelPressed()) {
				changeScene(2);
				enterScene(0);
			} else if (isFirePressed()) {
				stopLoop();
			}
			break;
		case 3:
			comboCount += 20;
			screenGraphics.drawImage(bgImage, 0, 0, 20);
			// The clip opens vertically around y 160, 20 px per frame each way. After 8 frames
			// comboCount is 160, the clip covers 0..320 and the credits start. The clamp comes
			// after setClip, so it only matters when overshooting.
			screenGraphics.setClip(35, 160 - comboCount, 171, 2 * comboCount);
			if (comboCount > 160) {
				comboCount = 160;
			}

			screenGraphics.drawImage(rimImage, 35, 0, 20);
			screenGraphics.drawImage(rimImage, 35, 28, 20);
			screenGraphics.drawImage(rimImage, 35, 54, 20);
			screenGraphics.drawImage(rimImage, 35, 80, 20);
			screenGraphics.drawImage(rimImage, 35, 108, 20);
			screenGraphics.drawImage(rimImage, 35, 136, 20);
			screenGraphics.drawImage(rimImage, 35, 162, 20);
			screenGraphics.drawImage(rimImage, 35, 190, 20);
			screenGraphics.drawImage(rimImage, 35, 216, 20);
			screenGraphics.drawImage(rimImage, 35, 244, 20);
			screenGraphics.drawImage(rimImage, 35, 270, 20);
			screenGraphics.drawImage(rimImage, 35, 298, 20);
			screenGraphics.drawImage(rimImage, 35, 314, 20);
			screenGraphics.setClip(0, 0, 240, 320);
			if (comboCount == 160) {
				creditsScroll += 2;

				screenGraphics.setColor(16777215);

				screenGraphics.setFont(smallFont2);
				screenGraphics.setClip(10, 10, 230, 300);

				// scrolls the lines upward and starts over once they have all passed
				for (int line = 0; line < creditLines.length; ++line) {
					screenGraphics.drawString(creditLines[line], 45,
							320
									- creditsScroll % (320
											+ creditLines.length * Font.getFont(0, 0, 8).getHeight())
									+ line * (Font.getFont(0, 0, 8).getHeight() + 3),
							20);
				}

				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.setColor(255, 116, 2);

				drawOutlinedString(screenGraphics, "返回", 240, 320, 40);
			}

			if (isCancelPressed()) {
				changeScene(2);
				enterScene(0);
				// Resetting both counters makes the next visit replay the opening and restart the
				// scroll from the bottom.
				creditsScroll = 0;
				comboCount = 0;
			}
			break;
		case 4:
			comboCount += 20;
			screenGraphics.drawImage(bgImage, 0, 0, 20);
			screenGraphics.setClip(35, 160 - comboCount, 171, 2 * comboCount);
			if (comboCount > 160) {
				comboCount = 160;
			}

			screenGraphics.drawImage(rimImage, 35, 0, 20);
			screenGraphics.drawImage(rimImage, 35, 28, 20);
			screenGraphics.drawImage(rimImage, 35, 54, 20);
			screenGraphics.drawImage(rimImage, 35, 80, 20);
			screenGraphics.drawImage(rimImage, 35, 108, 20);
			screenGraphics.drawImage(rimImage, 35, 136, 20);
			screenGraphics.drawImage(rimImage, 35, 162, 20);
			screenGraphics.drawImage(rimImage, 35, 190, 20);
			screenGraphics.drawImage(rimImage, 35, 216, 20);
			screenGraphics.drawImage(rimImage, 35, 244, 20);
			screenGraphics.drawImage(rimImage, 35, 270, 20);
			screenGraphics.drawImage(rimImage, 35, 298, 20);
			screenGraphics.drawImage(rimImage, 35, 314, 20);
			screenGraphics.setClip(0, 0, 240, 320);
			if (comboCount == 160) {
				creditsScroll += 2;

				screenGraphics.setColor(16777215);

				screenGraphics.setFont(smallFont2);
				screenGraphics.setClip(10, 10, 230, 300);

				for (int line = 0; line < creditsTexts.length; ++line) {
					screenGraphics.drawString(creditsTexts[line], 45,
							320
									- creditsScroll % (320
											+ creditsTexts.length * Font.getFont(0, 0, 8).getHeight())
									+ line * (Font.getFont(0, 0, 8).getHeight() + 3),
							20);
				}

				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.setColor(255, 116, 2);

				drawOutlinedString(screenGraphics, "返回", 240, 320, 40);
			}

			if (isCancelPressed()) {
				changeScene(2);
				enterScene(0);
				creditsScroll = 0;
				comboCount = 0;
			}
			break;
		case 5:
			stepCursorWrap(2);
			goalCount = cursorIndex;
			screenGraphics.drawImage(bgImage, 0, 0, 20);
			screenGraphics.drawImage(rimImage, 35, 108, 20);
			screenGraphics.drawImage(rimImage, 35, 136, 20);
			screenGraphics.drawImage(rimImage, 35, 162, 20);

			screenGraphics.setColor(13224393);
			screenGraphics.drawString("声音设置", screenWidth, screenHeight - 40, 17);
			// 16711935 is 0xFF00FF (magenta) for the selected option and 16777215 is white.
			if (goalCount == 0) {
				screenGraphics.setColor(16711935);
			} else {
				screenGraphics.setColor(16777215);
			}

			screenGraphics.drawString("打开", 120, 140, 17);
			if (goalCount == 1) {
				screenGraphics.setColor(16711935);
			} else {
				screenGraphics.setColor(16777215);
			}

			screenGraphics.drawString("关闭", 120, 160, 17);
			if (isFirePressed()) {
				// Turning sound on restarts the track for currentScene via loadSceneMusic after
				// returning to the menu.
				if (goalCount == 0) {
					isReady = true;
					changeScene(2);
					enterScene(0);
					loadSceneMusic();
				}

				if (goalCount == 1) {
					isReady = false;
					changeScene(2);
					enterScene(0);
				}
			}

			if (isCancelPressed()) {
				changeScene(2);
				enterScene(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the entries but keeps the arrays, and asks for collection after each group.
	 */
	private static void releaseResources() {
		if (SpriteSheet.instances != null) {
			for (int i = 0; i < SpriteSheet.instances.length; ++i) {
				SpriteSheet.instances[i] = null;
			}

			System.gc();
		}

		if (SpriteSheet.imageCache != null) {
			for (int i = 0; i < SpriteSheet.imageCache.length; ++i) {
				SpriteSheet.imageCache[i] = null;
			}

			System.gc();
		}

		if (SpriteSheet.images != null) {
			for (int i = 0; i < SpriteSheet.images.length; ++i) {
				SpriteSheet.images[i] = null;
			}

			System.gc();
		}
	}

	private static void loadSceneMusic() {
		switch (currentScene) {
		case 2:
		case 8:
			playMusic(1);
			break;
		case 6:
		case 13:
		case 17:
		case 18:
		case 21:
		case 22:
		case 23:
		case 25:
		case 27:
		case 28:
		case 54:
			// While isTransitioning is set, track 9 replaces the scene's own track.
			if (!isTransitioning) {
				playMusic(4);
			} else {
				playMusic(9);
			}
			break;
		case 7:
		case 26:
		case 51:
			playMusic(6);
			break;
		case 11:
		case 15:
			playMusic(8);
			break;
		case 14:
		case 16:
			playMusic(2);
			break;
		case 31:
			if (!isTransitioning) {
				playMusic(5);
			} else {
				playMusic(9);
			}
			break;
		case 52:
			playMusic(7);
			break;
		case 53:
			playMusic(0);
			break;
		default:
			break;
		}
	}

	// keeps only the keys that were not already held at the previous call
	static final void updateKeyState() {
		// cameraX holds every key still down and cameraZ the held set from the previous call.
		// Example: Fire held on both calls gives 4096 & ~4096 = 0, so it no longer counts.
		cameraY = ~cameraZ & cameraX;
		cameraZ = cameraX;
	}

	protected final void keyPressed(int keyCode) {
		// cameraX accumulates all held keys, while cameraY is overwritten so only the latest key
		// counts as pressed. Unmapped codes give mask 0 and change nothing.
		cameraX |= keyCodeToMask(keyCode);
		cameraY = keyCodeToMask(keyCode);
		if (currentScene == 52 && keyMode == 1) {
			tickCounter = keyCode;
		}

	}

	protected final void keyReleased(int keyCode) {
		cameraX &= ~keyCodeToMask(keyCode);
		// Clears the latched press only if it belongs to the released key, so releasing an older
		// key keeps a newer press alive.
		if (cameraY == keyCodeToMask(keyCode)) {
			cameraY = 0;
		}

	}

	protected final void pointerPressed(int pointerX, int pointerY) {
		// The bottom half (y > 160) acts as soft keys: x < 80 is -6, 80..159 is -5 and x > 160 is
		// -7. The top-left quadrant acts as key 49 (mask 128).
		if (pointerX < 80 && pointerY > 160) {
			cameraX |= keyCodeToMask(-6);
			cameraY = keyCodeToMask(-6);
		} else if (pointerX < 160 && pointerY > 160) {
			cameraX |= keyCodeToMask(-5);
			cameraY = keyCodeToMask(-5);
		} else if (pointerX > 80 && pointerX > 160 && pointerY > 160) {
			cameraX |= keyCodeToMask(-7);
			cameraY = keyCodeToMask(-7);
		}

		if (pointerX < 80 && pointerY < 160) {
			cameraX |= keyCodeToMask(49);
			cameraY = keyCodeToMask(49);
		}

	}

	protected final void pointerReleased(int pointerX, int pointerY) {
		// Only the zone where the pointer lifts is cleared, so these tests must match
		// pointerPressed exactly.
		if (pointerX < 80 && pointerY > 160) {
			cameraX &= ~keyCodeToMask(-6);
			if (cameraY == keyCodeToMask(-6)) {
				cameraY = 0;
			}
		} else if (pointerX < 160 && pointerY > 160) {
			cameraX &= ~keyCodeToMask(-5);
			if (cameraY == keyCodeToMask(-5)) {
				cameraY = 0;
			}
		} else if (pointerX > 80 && pointerX > 160 && pointerY > 160) {
			cameraX &= ~keyCodeToMask(-7);
			if (cameraY == keyCodeToMask(-7)) {
				cameraY = 0;
			}
		}

		if (pointerX < 80 && pointerY < 160) {
			cameraX &= ~keyCodeToMask(49);
			if (cameraY == keyCodeToMask(49)) {
				cameraY = 0;
			}
		}

	}

	/**
	 * Tests the latched press mask (cameraY), not the held mask (cameraX), so this reports the
	 * most recent press until release or updateKeyState clears it.
	 */
	public static final boolean isKeyHeld(int key) {
		return (cameraY & key) != 0;
	}

	public static final boolean isAnyKeyHeld() {
		// 16383 is bits 0 through 13, which covers every mask keyCodeToMask can return (1 up to
		// 8192).
		return isKeyHeld(16383);
	}

	// maps a device key code to its bit in the key-state masks
	private static int keyCodeToMask(int key) {
		// Navigation codes and keypad digits share bits, e.g. -1 and 50 both give 1 (up), so
		// either moves the cursor.
		switch (key) {
		case -7:
			return 8192;
		case -6:
			return 4096;
		case -5:
		case 53:
			return 256;
		case -4:
		case 54:
			return 4;
		case -3:
		case 52:
			return 64;
		case -2:
		case 56:
			return 16;
		case -1:
		case 50:
			return 1;
		case 35:
			return 512;
		case 42:
			return 2048;
		case 48:
			return 1024;
		case 49:
			return 128;
		case 51:
			return 2;
		case 55:
			return 32;
		case 57:
			return 8;
		default:
			return 0;
		}
	}

	private static boolean isCancelPressed() {
		// isSoundPlaying swaps which soft key means cancel and which means confirm. paintYesNo
		// swaps the on-screen labels the same way, so both must change together.
		return isKeyHeld(isSoundPlaying ? 4096 : 8192);
	}

	public static final boolean isSoftKeyPressed() {
		return isKeyHeld(isSoundPlaying ? 8192 : 4096);
	}

	public static final boolean isFirePressed() {
		// Confirm also accepts 256, which is the centre key (-5) or digit 5.
		return isKeyHeld((isSoundPlaying ? 8192 : 4096) | 256);
	}

	static final void drawLoadingBar(int progress, int total) {
		screenGraphics.setColor(16777215);
		screenGraphics.drawRect(70, 152, 102, 5);
		screenGraphics.setColor(255, 116, 2);
		// Multiplying before dividing keeps integer precision. Example: 3 of 8 gives 37 px.
		// progress == total fills 100 px inside the 102 px outline. A total of 0 throws
		// ArithmeticException.
		screenGraphics.fillRect(71, 154, 100 * progress / total, 2);

		screenGraphics.drawString("载入中...", (240 - screenGraphics.getFont().stringWidth("载入中...")) / 2,
				112, 20);

		counterSprite.draw(screenGraphics, 71 + 100 * progress / total, 154);
		counterSprite.nextFrame();
	}

	private static void releaseSplashImages() {
		titleLogoImage = null;
		splashLogoImage = null;

		operatorLogoImage = null;
	}

	private static void paintSplash() {
		screenGraphics.setColor(16777215);
		screenGraphics.fillRect(0, 0, 240, 320);
		++frameCount;
		// Three splash phases: frames 0..14, 15..44 and 45..59, then the images are released and
		// scene 9 starts. These images are null afterwards, so this must not run again.
		if (frameCounter < 60) {
			if (frameCounter < 15) {
				screenGraphics.drawImage(operatorLogoImage,
						(240 - operatorLogoImage.getWidth()) / 2,
						(320 - operatorLogoImage.getHeight()) / 2, 20);
			} else if (frameCounter >= 15 && frameCounter < 45) {
				drawImageClip(sponsorLogoImage, 0, 0, 60, 62, 20, 20, 20);
				drawImageClip(publisherLogoImage, 0, 0, 195, 83,
						(240 - publisherLogoImage.getWidth()) / 2,
						(320 - publisherLogoImage.getHeight()) / 2, 20);
				drawImageClip(publisherLogoImage2, 0, 0, 64, 32, 152, 181, 20);
				drawImageClip(splashLogoImage, 0, 0, 97, 73, 130, 230, 20);
			} else {
				drawImageClip(titleLogoImage, 0, 0, 201, 186,
						(240 - titleLogoImage.getWidth()) / 2,
						(320 - titleLogoImage.getHeight()) / 2 - 30, 20);
				screenGraphics.drawImage(kfcLogoImage,
						(240 - kfcLogoImage.getWidth()) / 2, 269, 20);
			}
		} else {
			releaseSplashImages();
			changeScene(9);
		}

	}

	private static void paintSoundPrompt() {
		screenGraphics.setColor(0);
		screenGraphics.fillRect(0, 0, 240, 320);
		screenGraphics.setColor(16777215);
		drawOutlinedString(screenGraphics, "打开音乐？", 120, 160, 17);
		paintYesNo();
		if (isFirePressed()) {
			isReady = true;
			// Either answer moves on to scene 53, and only isReady differs.
			changeScene(53);
		} else if (isCancelPressed()) {
			isReady = false;
			changeScene(53);
		}

	}

	private static void playMusic(int musicId) {
		// With sound off, only the requested id is remembered, so loadSceneMusic can start the
		// right track later.
		if (!isReady || musicId == -1) {
			currentMusic = musicId;
			return;
		}
		try {
			// A different track closes the old player, so the null check below creates a new one
			// for the new file.
			if (currentMusic != musicId) {
				stopMusic(true);
			}
			currentMusic = musicId;
			if (currentMusic == -1) {
				return;
			}
			if (player == null) {
				player = Manager.createPlayer(
						getResourceStream("".getClass(), "/".concat(String
								.valueOf(musicFiles[currentMusic]))),
						"audio/midi");
				player.realize();
				player.prefetch();
				// -1 loops the MIDI indefinitely.
				player.setLoopCount(-1);
			}
			player.start();
		} catch (Exception ex) {
			// Dropping the player on any failure makes the next call try to create it again.
			player = null;
		}
	}

	/**
	 * Plays a track from its start over the scene's music, which the next changeScene replaces.
	 */
	private static void playEffect(int musicId) {
		stopMusic(true);
		playMusic(musicId);
	}

	private static void stopMusic(boolean close) {
		if (currentMusic == -1) {
			return;
		}
		if (player == null) {
			return;
		}
		try {
			// 400 is Player.STARTED and 300 is Player.PREFETCHED. With close false the player is
			// only stopped and can resume with start().
			if (player.getState() == 400) {
				player.stop();
			}
			if (close) {
				if (player.getState() == 300) {
					player.deallocate();
				}

				player.close();
				player = null;
			}
		} catch (Exception ex) {
			player = null;
		}
	}

	private static void drawOutlinedString(Graphics g, String text, int x, int y, int anchor) {
		// A null text or a single space draws nothing.
		if ( text == null || text.equals( " " ) ) {
        return;
    }
		// Four diagonal 1 px offsets in black form the outline under the orange text. The colour
		// is left orange for the caller.
		g.setColor( 0 );
		g.drawString(text, x - 1, y - 1, anchor);
		g.drawString(text, x - 1, y + 1, anchor);
		g.drawString(text, x + 1, y - 1, anchor);
		g.drawString(text, x + 1, y + 1, anchor);

		g.setColor(255, 116, 2);

		g.drawString(text, x, y, anchor);
	}

	private static void paintYesNo() {
		screenGraphics.setColor(255, 116, 2);

		if (isSoundPlaying) {
			// Anchor 40 is RIGHT|BOTTOM and 36 is LEFT|BOTTOM, which places the labels in the
			// screen's lower corners.
			drawOutlinedString(screenGraphics, "是", 240, 320, 40);

			drawOutlinedString(screenGraphics, "否", 0, 320, 36);
		} else {
			drawOutlinedString(screenGraphics, "否", 240, 320, 40);

			drawOutlinedString(screenGraphics, "是", 0, 320, 36);
		}
	}

	static int processed;

	private static void updateState(int state)
	{
		// The bar is drawn for this step against a total of 19 before the step's own work runs, so
		// step 19 shows the full bar.
		drawLoadingBar(state, 19);
  		// The listed cases do nothing more. Any value not listed, for example 0, 2 or 9, falls to
  		// default and runs a garbage collection.
  		switch(state)
   			{
    			case 1:
     				break;
				case 3:
     				break;
				case 5:
     				break;
				case 7:
     				break;
				case 8:
     				break;
				case 11:
					break;
				case 15:
     				break;
				case 17:
     				break;
				case 19:
     				// Step 19 is the only case that leaves loading, switching to scene 10. It runs
     				// no collection. Its bar frame is drawn before the scene changes.
     				changeScene(10);
     				break;
   				default:
     					System.gc();
     					break;
    		}
	}

	private static int randomInRange(int min, int max)
	{
		int k;
		// Equal bounds return before anything is drawn, so the musicRandom sequence advances only
		// when there is a real range.
		if(max == min) return min;
		// Reversed bounds are swapped, so (5, 2) gives the same range as (2, 5).
		if(max < min)
   		{
     			k = min;
     			min = max;
     			max = k;
   		}
		// Both bounds are inclusive. For 2..5 the span is 4, so a remainder of 0 to 3 plus 2 gives
		// 2, 3, 4 or 5. musicRandom must exist before the first call.
		return Math.abs(musicRandom.nextInt()) % (max - min + 1) + min;
	}

	private static final Image loadImage(String resourceName)
	{
		// This stays null when loading fails. Callers get null rather than an exception and must
		// check for it before drawing.
		Image image = null;
  		try
   			{
    				image = Image.createImage(resourceName);
     				// The collection runs only after createImage returns normally. It reclaims
     				// memory between successive loads.
     				System.gc();
   			}
  		catch (Exception _ex) { }
  		return image;
	}

	private static void initSpriteSet3A()
	{
		// Every initSpriteSet method follows one pattern: it creates a fresh sprite, sets state,
		// and takes data from SpriteSheet.instances at that same number. data comes from the array
		// slot, not from state, so the literal index and the state value must be kept equal.
		boardSprite = new Sprite();
		boardSprite.state = 3;
		// Sheets are created lazily and shared. The first sprite using a number builds the sheet
		// and later sprites reuse that instance, so each sheet is constructed once however many
		// init methods run or in what order.
		if(SpriteSheet.instances[3] == null)
   			SpriteSheet.instances[3] = new SpriteSheet(boardSprite.state);
  		boardSprite.data = SpriteSheet.instances[3];
  		boardSprite.loop = false;
  		// Sprites on one sheet differ only by the sequence they select. On sheet 3 this sprite
  		// takes 0, buttonSprite3 takes 1 and backdropSprite takes 2, and none of the three loops.
  		boardSprite.setSequence(0, false);
	}

	private static void initSpriteSet1A()
	{
		highlightSprite = new Sprite();
		// Sheet 1 is shared by this sprite, itemSprite, bonusSprite, flashSprite and frameSprite.
		// All of them loop and none calls setSequence here.
		highlightSprite.state = 1;
		if(SpriteSheet.instances[1] == null)
   			SpriteSheet.instances[1] = new SpriteSheet(highlightSprite.state);
  		highlightSprite.data = SpriteSheet.instances[1];
  		highlightSprite.loop = true;
	}

	private static void initSpriteSet1B()
	{
		itemSprite = new Sprite();
		itemSprite.state = 1;
		if(SpriteSheet.instances[1] == null)
   			SpriteSheet.instances[1] = new SpriteSheet(itemSprite.state);
  		itemSprite.data = SpriteSheet.instances[1];
  		itemSprite.loop = true;
	}

	private static void initSpriteSet1C()
	{
		bonusSprite = new Sprite();
		bonusSprite.state = 1;
		if(SpriteSheet.instances[1] == null)
   			SpriteSheet.instances[1] = new SpriteSheet(bonusSprite.state);
  		bonusSprite.data = SpriteSheet.instances[1];
  		bonusSprite.loop = true;
	}

	private static void initSpriteSet1D()
	{
		flashSprite = new Sprite();
		flashSprite.state = 1;
		if(SpriteSheet.instances[1] == null)
   			SpriteSheet.instances[1] = new SpriteSheet(flashSprite.state);
  		flashSprite.data = SpriteSheet.instances[1];
  		flashSprite.loop = true;
	}

	private static void initSpriteSet1E()
	{
		frameSprite = new Sprite();
		frameSprite.state = 1;
		if(SpriteSheet.instances[1] == null)
   			SpriteSheet.instances[1] = new SpriteSheet(frameSprite.state);
  		frameSprite.data = SpriteSheet.instances[1];
  		frameSprite.loop = true;
	}

	private static void initSpriteSet2A()
	{
		buttonSprite = new Sprite();
		buttonSprite.state = 2;
		// Sheet 2 has only this sprite, and no sequence is selected here.
		if(SpriteSheet.instances[2] == null)
   			SpriteSheet.instances[2] = new SpriteSheet(buttonSprite.state);
  		buttonSprite.data = SpriteSheet.instances[2];
  		buttonSprite.loop = true;
	}

	private static void initSpriteSet4A()
	{
		ballSprite = new Sprite();
		ballSprite.state = 4;
		if(SpriteSheet.instances[4] == null)
   			SpriteSheet.instances[4] = new SpriteSheet(ballSprite.state);
  		ballSprite.data = SpriteSheet.instances[4];
  		ballSprite.loop = true;
	}

	private static void initSpriteSet4B()
	{
		counterSprite = new Sprite();
		counterSprite.state = 4;
		if(SpriteSheet.instances[4] == null)
   			SpriteSheet.instances[4] = new SpriteSheet(counterSprite.state);
  		counterSprite.data = SpriteSheet.instances[4];
  		counterSprite.loop = true;
  		// Sheet 4 is shared with ballSprite. Only this sprite selects sequence 0 explicitly.
  		counterSprite.setSequence(0, false);
	}

	private static void initSpriteSet8A()
	{
		slot22 = new Sprite();
		slot22.state = 8;
		// Sheet 8 is shared by slot22 and confirmSprite. Both loop and neither selects a sequence
		// here.
		if(SpriteSheet.instances[8] == null)
   			SpriteSheet.instances[8] = new SpriteSheet(slot22.state);
  		slot22.data = SpriteSheet.instances[8];
  		slot22.loop = true;
	}

	private static void initSpriteSet8B()
	{
		confirmSprite = new Sprite();
		confirmSprite.state = 8;
		if(SpriteSheet.instances[8] == null)
   			SpriteSheet.instances[8] = new SpriteSheet(confirmSprite.state);
  		confirmSprite.data = SpriteSheet.instances[8];
  		confirmSprite.loop = true;
	}

	private static void initSpriteSet7A()
	{
		panelSprite = new Sprite();
		panelSprite.state = 7;
		if(SpriteSheet.instances[7] == null)
   			SpriteSheet.instances[7] = new SpriteSheet(panelSprite.state);
  		panelSprite.data = SpriteSheet.instances[7];
  		panelSprite.loop = true;
	}

	private static void initSpriteSet6A()
	{
		buySprite = new Sprite();
		buySprite.state = 6;
		if(SpriteSheet.instances[6] == null)
   			SpriteSheet.instances[6] = new SpriteSheet(buySprite.state);
  		buySprite.data = SpriteSheet.instances[6];
  		buySprite.loop = true;
	}

	private static void initSpriteSet9A()
	{
		backgroundSprite = new Sprite();
		backgroundSprite.state = 9;
		if(SpriteSheet.instances[9] == null)
   			SpriteSheet.instances[9] = new SpriteSheet(backgroundSprite.state);
  		backgroundSprite.data = SpriteSheet.instances[9];
  		backgroundSprite.loop = true;
	}

	private static void initSpriteSet11A()
	{
		ballSprite2 = new Sprite();
		ballSprite2.state = 11;
		if(SpriteSheet.instances[11] == null)
   			SpriteSheet.instances[11] = new SpriteSheet(ballSprite2.state);
  		ballSprite2.data = SpriteSheet.instances[11];
  		ballSprite2.loop = true;
	}

	private static void initSpriteSet17A()
	{
		gameSprite = new Sprite();
		gameSprite.state = 17;
		if(SpriteSheet.instances[17] == null)
   			SpriteSheet.instances[17] = new SpriteSheet(gameSprite.state);
  		gameSprite.data = SpriteSheet.instances[17];
  		gameSprite.loop = true;
  		// Sheet 17 is used with sequences 0 to 3. Sequences 0 and 1, here and in cursorSprite2,
  		// loop. Sequences 3 (failSprite) and 2 (dialogSprite2) do not loop.
  		gameSprite.setSequence(0, false);
	}

	private static void initSpriteSet17B()
	{
		cursorSprite2 = new Sprite();
		cursorSprite2.state = 17;
		if(SpriteSheet.instances[17] == null)
   			SpriteSheet.instances[17] = new SpriteSheet(cursorSprite2.state);
  		cursorSprite2.data = SpriteSheet.instances[17];
  		cursorSprite2.loop = true;
  		cursorSprite2.setSequence(1, false);
	}

	private static void initSpriteSet17D()
	{
		failSprite = new Sprite();
		failSprite.state = 17;
		if(SpriteSheet.instances[17] == null)
   			SpriteSheet.instances[17] = new SpriteSheet(failSprite.state);
  		failSprite.data = SpriteSheet.instances[17];
  		failSprite.loop = false;
  		failSprite.setSequence(3, false);
	}

	private static void initSpriteSet17C()
	{
		dialogSprite2 = new Sprite();
		dialogSprite2.state = 17;
		if(SpriteSheet.instances[17] == null)
   			SpriteSheet.instances[17] = new SpriteSheet(dialogSprite2.state);
  		dialogSprite2.data = SpriteSheet.instances[17];
  		dialogSprite2.loop = false;
  		dialogSprite2.setSequence(2, false);
	}

	private static void initSpriteSet0A()
	{
		backgroundSprite3 = new Sprite();
		backgroundSprite3.state = 0;
		if(SpriteSheet.instances[0] == null)
   			SpriteSheet.instances[0] = new SpriteSheet(backgroundSprite3.state);
  		backgroundSprite3.data = SpriteSheet.instances[0];
  		backgroundSprite3.loop = true;
	}

	private static void initSpriteSet12A()
	{
		ballSprite3 = new Sprite();
		ballSprite3.state = 12;
		if(SpriteSheet.instances[12] == null)
   			SpriteSheet.instances[12] = new SpriteSheet(ballSprite3.state);
  		ballSprite3.data = SpriteSheet.instances[12];
  		ballSprite3.loop = true;
	}

	private static void initSpriteSet13A()
	{
		ballVariant1 = new Sprite();
		ballVariant1.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant1.state);
  		ballVariant1.data = SpriteSheet.instances[13];
  		ballVariant1.loop = true;
  		// Sheet 13 is used with sequences 0 to 7, one per method from 13A to 13H, so the sheet
  		// must hold at least eight sequences. Only ballVariant8, on sequence 7, does not loop.
  		ballVariant1.setSequence(0, false);
	}

	private static void initSpriteSet13B()
	{
		ballVariant2 = new Sprite();
		ballVariant2.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant2.state);
  		ballVariant2.data = SpriteSheet.instances[13];
  		ballVariant2.loop = true;
  		ballVariant2.setSequence(1, false);
	}

	private static void initSpriteSet13C()
	{
		arrowSprite4 = new Sprite();
		arrowSprite4.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(arrowSprite4.state);
  		arrowSprite4.data = SpriteSheet.instances[13];
  		arrowSprite4.loop = true;
  		arrowSprite4.setSequence(2, false);
	}

	private static void initSpriteSet13D()
	{
		ballVariant4 = new Sprite();
		ballVariant4.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant4.state);
  		ballVariant4.data = SpriteSheet.instances[13];
  		ballVariant4.loop = true;
  		ballVariant4.setSequence(3, false);
	}

	private static void initSpriteSet13E()
	{
		ballVariant5 = new Sprite();
		ballVariant5.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant5.state);
  		ballVariant5.data = SpriteSheet.instances[13];
  		ballVariant5.loop = true;
  		ballVariant5.setSequence(4, false);
	}

	private static void initSpriteSet13F()
	{
		ballVariant6 = new Sprite();
		ballVariant6.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant6.state);
  		ballVariant6.data = SpriteSheet.instances[13];
  		ballVariant6.loop = true;
  		ballVariant6.setSequence(5, false);
	}

	private static void initSpriteSet13G()
	{
		ballVariant7 = new Sprite();
		ballVariant7.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant7.state);
  		ballVariant7.data = SpriteSheet.instances[13];
  		ballVariant7.loop = true;
  		ballVariant7.setSequence(6, false);
	}

	private static void initSpriteSet13H()
	{
		ballVariant8 = new Sprite();
		ballVariant8.state = 13;
		if(SpriteSheet.instances[13] == null)
   			SpriteSheet.instances[13] = new SpriteSheet(ballVariant8.state);
  		ballVariant8.data = SpriteSheet.instances[13];
  		ballVariant8.loop = false;
  		ballVariant8.setSequence(7, false);
	}

	private static void initSpriteSet14B()
	{
		netSprite = new Sprite();
		netSprite.state = 14;
		if(SpriteSheet.instances[14] == null)
   			SpriteSheet.instances[14] = new SpriteSheet(netSprite.state);
  		netSprite.data = SpriteSheet.instances[14];
  		netSprite.loop = true;
  		// On sheet 14 the sequence follows the method letter rather than declaration order: 14A
  		// takes 0, 14B takes 1, 14C takes 2 and 14D takes 3. All four loop.
  		netSprite.setSequence(1, false);
	}

	private static void initSpriteSet14C()
	{
		cloudSprite = new Sprite();
		cloudSprite.state = 14;
		if(SpriteSheet.instances[14] == null)
   			SpriteSheet.instances[14] = new SpriteSheet(cloudSprite.state);
  		cloudSprite.data = SpriteSheet.instances[14];
  		cloudSprite.loop = true;
  		cloudSprite.setSequence(2, false);
	}

	private static void initSpriteSet14A()
	{
		cursorSprite3 = new Sprite();
		cursorSprite3.state = 14;
		if(SpriteSheet.instances[14] == null)
   			SpriteSheet.instances[14] = new SpriteSheet(cursorSprite3.state);
  		cursorSprite3.data = SpriteSheet.instances[14];
  		cursorSprite3.loop = true;
  		cursorSprite3.setSequence(0, false);
	}

	private static void initSpriteSet14D()
	{
		backgroundSprite2 = new Sprite();
		backgroundSprite2.state = 14;
		if(SpriteSheet.instances[14] == null)
   			SpriteSheet.instances[14] = new SpriteSheet(backgroundSprite2.state);
  		backgroundSprite2.data = SpriteSheet.instances[14];
  		backgroundSprite2.loop = true;
  		backgroundSprite2.setSequence(3, false);
	}

	private static void initSpriteSet15A()
	{
		introSprite = new Sprite();
		introSprite.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(introSprite.state);
  		introSprite.data = SpriteSheet.instances[15];
  		introSprite.loop = false;
  		// All six sprites on sheet 15 do not loop. They take sequences 0 to 5, from introSprite
  		// through dialogSprite.
  		introSprite.setSequence(0, false);
	}

	private static void initSpriteSet15B()
	{
		coinSprite = new Sprite();
		coinSprite.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(coinSprite.state);
  		coinSprite.data = SpriteSheet.instances[15];
  		coinSprite.loop = false;
  		coinSprite.setSequence(1, false);
	}

	private static void initSpriteSet15C()
	{
		exitWidget = new Sprite();
		exitWidget.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(exitWidget.state);
  		exitWidget.data = SpriteSheet.instances[15];
  		exitWidget.loop = false;
  		exitWidget.setSequence(2, false);
	}

	private static void initSpriteSet15D()
	{
		jumpSprite = new Sprite();
		jumpSprite.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(jumpSprite.state);
  		jumpSprite.data = SpriteSheet.instances[15];
  		jumpSprite.loop = false;
  		jumpSprite.setSequence(3, false);
	}

	private static void initSpriteSet15E()
	{
		fadeSprite = new Sprite();
		fadeSprite.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(fadeSprite.state);
  		fadeSprite.data = SpriteSheet.instances[15];
  		fadeSprite.loop = false;
  		fadeSprite.setSequence(4, false);
	}

	private static void initSpriteSet15F()
	{
		dialogSprite = new Sprite();
		dialogSprite.state = 15;
		if(SpriteSheet.instances[15] == null)
   			SpriteSheet.instances[15] = new SpriteSheet(dialogSprite.state);
  		dialogSprite.data = SpriteSheet.instances[15];
  		dialogSprite.loop = false;
  		dialogSprite.setSequence(5, false);
	}

	private static void initSpriteSet16A()
	{
		arrowSprite3 = new Sprite();
		arrowSprite3.state = 16;
		if(SpriteSheet.instances[16] == null)
   			SpriteSheet.instances[16] = new SpriteSheet(arrowSprite3.state);
  		arrowSprite3.data = SpriteSheet.instances[16];
  		// Sheets 16, 18, 19 and 33 each have a single non-looping sprite that selects no sequence
  		// here.
  		arrowSprite3.loop = false;
	}

	private static void initSpriteSet19A()
	{
		crowdSprite = new Sprite();
		crowdSprite.state = 19;
		if(SpriteSheet.instances[19] == null)
   			SpriteSheet.instances[19] = new SpriteSheet(crowdSprite.state);
  		crowdSprite.data = SpriteSheet.instances[19];
  		crowdSprite.loop = false;
	}

	private static void initSpriteSet18A()
	{
		dotSprite = new Sprite();
		dotSprite.state = 18;
		if(SpriteSheet.instances[18] == null)
   			SpriteSheet.instances[18] = new SpriteSheet(dotSprite.state);
  		dotSprite.data = SpriteSheet.instances[18];
  		dotSprite.loop = false;
	}

	private static void initSpriteSet3B()
	{
		buttonSprite3 = new Sprite();
		buttonSprite3.state = 3;
		if(SpriteSheet.instances[3] == null)
   			SpriteSheet.instances[3] = new SpriteSheet(buttonSprite3.state);
  		buttonSprite3.data = SpriteSheet.instances[3];
  		buttonSprite3.loop = false;
  		buttonSprite3.setSequence(1, false);
	}

	private static void initSpriteSet3C()
	{
		backdropSprite = new Sprite();
		backdropSprite.state = 3;
		if(SpriteSheet.instances[3] == null)
   			SpriteSheet.instances[3] = new SpriteSheet(backdropSprite.state);
  		backdropSprite.data = SpriteSheet.instances[3];
  		backdropSprite.loop = false;
  		backdropSprite.setSequence(2, false);
	}

	private static void initSpriteSet20A()
	{
		hudScene = new Sprite();
		hudScene.state = 20;
		if(SpriteSheet.instances[20] == null)
   			SpriteSheet.instances[20] = new SpriteSheet(hudScene.state);
  		hudScene.data = SpriteSheet.instances[20];
  		hudScene.loop = true;
  		// Sheet 20 is shared with exitSprite. This sprite takes sequence 1 and exitSprite takes 0.
  		hudScene.setSequence(1, false);
	}

	private static void initSpriteSet20B()
	{
		exitSprite = new Sprite();
		exitSprite.state = 20;
		if(SpriteSheet.instances[20] == null)
   			SpriteSheet.instances[20] = new SpriteSheet(exitSprite.state);
  		exitSprite.data = SpriteSheet.instances[20];
  		exitSprite.loop = true;
  		exitSprite.setSequence(0, false);
	}

	private static void initSpriteSet21A()
	{
		menuSprite = new Sprite();
		menuSprite.state = 21;
		if(SpriteSheet.instances[21] == null)
   			SpriteSheet.instances[21] = new SpriteSheet(menuSprite.state);
  		menuSprite.data = SpriteSheet.instances[21];
  		menuSprite.loop = true;
	}

	private static void initSpriteSet22A()
	{
		passSprite = new Sprite();
		passSprite.state = 22;
		if(SpriteSheet.instances[22] == null)
   			SpriteSheet.instances[22] = new SpriteSheet(passSprite.state);
  		passSprite.data = SpriteSheet.instances[22];
  		passSprite.loop = true;
	}

	private static void initSpriteSet23A()
	{
		blockSprite = new Sprite();
		blockSprite.state = 23;
		if(SpriteSheet.instances[23] == null)
   			SpriteSheet.instances[23] = new SpriteSheet(blockSprite.state);
  		blockSprite.data = SpriteSheet.instances[23];
  		blockSprite.loop = true;
	}

	private static void initSpriteSet24A()
	{
		enemySprite = new Sprite();
		enemySprite.state = 24;
		if(SpriteSheet.instances[24] == null)
   			SpriteSheet.instances[24] = new SpriteSheet(enemySprite.state);
  		enemySprite.data = SpriteSheet.instances[24];
  		enemySprite.loop = true;
  		// Sheet 24 is used with sequences 0 to 4, by enemySprite, effectSprite, kickWidget,
  		// glowSprite and charSprite in that order. All of them loop.
  		enemySprite.setSequence(0, false);
	}

	private static void initSpriteSet24B()
	{
		effectSprite = new Sprite();
		effectSprite.state = 24;
		if(SpriteSheet.instances[24] == null)
   			SpriteSheet.instances[24] = new SpriteSheet(effectSprite.state);
  		effectSprite.data = SpriteSheet.instances[24];
  		effectSprite.loop = true;
  		effectSprite.setSequence(1, false);
	}

	private static void initSpriteSet24C()
	{
		kickWidget = new Sprite();
		kickWidget.state = 24;
		if(SpriteSheet.instances[24] == null)
   			SpriteSheet.instances[24] = new SpriteSheet(kickWidget.state);
  		kickWidget.data = SpriteSheet.instances[24];
  		kickWidget.loop = true;
  		kickWidget.setSequence(2, false);
	}

	private static void initSpriteSet24D()
	{
		glowSprite = new Sprite();
		glowSprite.state = 24;
		if(SpriteSheet.instances[24] == null)
   			SpriteSheet.instances[24] = new SpriteSheet(glowSprite.state);
  		glowSprite.data = SpriteSheet.instances[24];
  		glowSprite.loop = true;
  		glowSprite.setSequence(3, false);
	}

	private static void initSpriteSet24E()
	{
		charSprite = new Sprite();
		charSprite.state = 24;
		if(SpriteSheet.instances[24] == null)
   			SpriteSheet.instances[24] = new SpriteSheet(charSprite.state);
  		charSprite.data = SpriteSheet.instances[24];
  		charSprite.loop = true;
  		charSprite.setSequence(4, false);
	}

	private static void initSpriteSet25A()
	{
		cancelSprite = new Sprite();
		cancelSprite.state = 25;
		if(SpriteSheet.instances[25] == null)
   			SpriteSheet.instances[25] = new SpriteSheet(cancelSprite.state);
  		cancelSprite.data = SpriteSheet.instances[25];
  		cancelSprite.loop = true;
	}

	private static void initSpriteSet26A()
	{
		backSprite = new Sprite();
		backSprite.state = 26;
		if(SpriteSheet.instances[26] == null)
   			SpriteSheet.instances[26] = new SpriteSheet(backSprite.state);
  		backSprite.data = SpriteSheet.instances[26];
  		backSprite.loop = true;
	}

	private static void initSpriteSet27A()
	{
		iconSprite = new Sprite();
		iconSprite.state = 27;
		if(SpriteSheet.instances[27] == null)
   			SpriteSheet.instances[27] = new SpriteSheet(iconSprite.state);
  		iconSprite.data = SpriteSheet.instances[27];
  		iconSprite.loop = true;
  		// Sheet 27 is shared with buttonSprite2. This sprite takes sequence 0 and buttonSprite2
  		// takes 1.
  		iconSprite.setSequence(0, false);
	}

	private static void initSpriteSet27B()
	{
		buttonSprite2 = new Sprite();
		buttonSprite2.state = 27;
		if(SpriteSheet.instances[27] == null)
   			SpriteSheet.instances[27] = new SpriteSheet(buttonSprite2.state);
  		buttonSprite2.data = SpriteSheet.instances[27];
  		buttonSprite2.loop = true;
  		buttonSprite2.setSequence(1, false);
	}

	private static void initSpriteSet28A()
	{
		arrowSprite = new Sprite();
		arrowSprite.state = 28;
		if(SpriteSheet.instances[28] == null)
   			SpriteSheet.instances[28] = new SpriteSheet(arrowSprite.state);
  		arrowSprite.data = SpriteSheet.instances[28];
  		arrowSprite.loop = true;
	}

	private static void initSpriteSet29A()
	{
		callSprite = new Sprite();
		callSprite.state = 29;
		if(SpriteSheet.instances[29] == null)
   			SpriteSheet.instances[29] = new SpriteSheet(callSprite.state);
  		callSprite.data = SpriteSheet.instances[29];
  		callSprite.loop = true;
	}

	private static void initSpriteSet30A()
	{
		phoneSprite = new Sprite();
		phoneSprite.state = 30;
		if(SpriteSheet.instances[30] == null)
   			SpriteSheet.instances[30] = new SpriteSheet(phoneSprite.state);
  		phoneSprite.data = SpriteSheet.instances[30];
  		phoneSprite.loop = true;
	}

	private static void initSpriteSet32A()
	{
		cursorSprite = new Sprite();
		cursorSprite.state = 32;
		if(SpriteSheet.instances[32] == null)
   			SpriteSheet.instances[32] = new SpriteSheet(cursorSprite.state);
  		cursorSprite.data = SpriteSheet.instances[32];
  		cursorSprite.loop = true;
  		// Sheet 32 is shared with slot34. This sprite takes sequence 0 and slot34 takes 1.
  		cursorSprite.setSequence(0, false);
	}

	private static void initSpriteSet32B()
	{
		slot34 = new Sprite();
		slot34.state = 32;
		if(SpriteSheet.instances[32] == null)
   			SpriteSheet.instances[32] = new SpriteSheet(slot34.state);
  		slot34.data = SpriteSheet.instances[32];
  		slot34.loop = true;
  		slot34.setSequence(1, false);
	}

	private static void initSpriteSet33A()
	{
		cardSprite = new Sprite();
		cardSprite.state = 33;
		if(SpriteSheet.instances[33] == null)
   			SpriteSheet.instances[33] = new SpriteSheet(cardSprite.state);
  		cardSprite.data = SpriteSheet.instances[33];
  		cardSprite.loop = false;
	}

	private static void initSpriteSet34A()
	{
		courtSprite = new Sprite();
		courtSprite.state = 34;
		if(SpriteSheet.instances[34] == null)
   			SpriteSheet.instances[34] = new SpriteSheet(courtSprite.state);
  		courtSprite.data = SpriteSheet.instances[34];
  		courtSprite.loop = true;
	}

	private static void initSpriteSet36A()
	{
		iconSprite2 = new Sprite();
		iconSprite2.state = 36;
		if(SpriteSheet.instances[36] == null)
   			SpriteSheet.instances[36] = new SpriteSheet(iconSprite2.state);
  		iconSprite2.data = SpriteSheet.instances[36];
  		iconSprite2.loop = true;
	}

	private static void initSpriteSet37A()
	{
		helpWidget = new Sprite();
		helpWidget.state = 37;
		if(SpriteSheet.instances[37] == null)
   			SpriteSheet.instances[37] = new SpriteSheet(helpWidget.state);
  		helpWidget.data = SpriteSheet.instances[37];
  		helpWidget.loop = true;
	}

	private static void initSpriteSet39A()
	{
		bonusSprite2 = new Sprite();
		bonusSprite2.state = 39;
		if(SpriteSheet.instances[39] == null)
   			SpriteSheet.instances[39] = new SpriteSheet(bonusSprite2.state);
  		bonusSprite2.data = SpriteSheet.instances[39];
  		bonusSprite2.loop = true;
  		// Sheet 39 is shared with activePanel. This sprite takes sequence 1 and activePanel takes
  		// 0.
  		bonusSprite2.setSequence(1, false);
	}

	private static void initSpriteSet39B()
	{
		activePanel = new Sprite();
		activePanel.state = 39;
		if(SpriteSheet.instances[39] == null)
   			SpriteSheet.instances[39] = new SpriteSheet(activePanel.state);
  		activePanel.data = SpriteSheet.instances[39];
  		activePanel.loop = true;
  		activePanel.setSequence(0, false);
	}

	private static void initSpriteSet35A()
	{
		optionSprite = new Sprite();
		optionSprite.state = 35;
		if(SpriteSheet.instances[35] == null)
   			SpriteSheet.instances[35] = new SpriteSheet(optionSprite.state);
  		optionSprite.data = SpriteSheet.instances[35];
  		optionSprite.loop = true;
	}

	private static void initSpriteSet45A()
	{
		hudWidget = new Sprite();
		hudWidget.state = 45;
		if(SpriteSheet.instances[45] == null)
   			SpriteSheet.instances[45] = new SpriteSheet(hudWidget.state);
  		hudWidget.data = SpriteSheet.instances[45];
  		hudWidget.loop = true;
	}

	private static void initSpriteSet44A()
	{
		effectSprite2 = new Sprite();
		effectSprite2.state = 44;
		if(SpriteSheet.instances[44] == null)
   			SpriteSheet.instances[44] = new SpriteSheet(effectSprite2.state);
  		effectSprite2.data = SpriteSheet.instances[44];
  		effectSprite2.loop = true;
	}

	private static void initSpriteSet46A()
	{
		courtSprite2 = new Sprite();
		courtSprite2.state = 46;
		// Index 46 is the highest sheet number used in these methods, so SpriteSheet.instances
		// needs at least 47 slots.
		if(SpriteSheet.instances[46] == null)
   			SpriteSheet.instances[46] = new SpriteSheet(courtSprite2.state);
  		courtSprite2.data = SpriteSheet.instances[46];
  		courtSprite2.loop = true;
  		// Sheet 46 is shared with ballSprite4. This sprite takes sequence 1 and ballSprite4 takes
  		// 0.
  		courtSprite2.setSequence(1, false);
	}

	private static void initSpriteSet46B()
	{
		ballSprite4 = new Sprite();
		ballSprite4.state = 46;
		if(SpriteSheet.instances[46] == null)
   			SpriteSheet.instances[46] = new SpriteSheet(ballSprite4.state);
  		ballSprite4.data = SpriteSheet.instances[46];
  		ballSprite4.loop = true;
  		ballSprite4.setSequence(0, false);
	}

	// Sine of an angle in degrees, looked up from a quarter-wave table
	private static final int sin(int i)
  	{
		// Angles of any size are folded into one turn first, so 450 reads like 90 and 725 like 5.
		int j = 0;
    		// Java's % keeps the sign of i, so -30 % 360 is -30. The magnitude goes through the
    		// table and the sign is applied afterwards, because the sine of -x is minus the sine
    		// of x. For example, sin(-30) returns minus entry 30.
    		int sign = i < 0 ? -1 : 1;
    		int k;
    		// easeTable covers only 0 to 90 degrees, so it needs at least 91 entries. The other
    		// quadrants mirror it: 120 reads entry 60, 200 reads minus entry 20, and 300 reads
    		// minus entry 60. No scaling is applied, so the result is in whatever units easeTable
    		// holds.
    		if((k = Math.abs(i % 360)) <= 90) j = easeTable[k] * sign;
    		else
    		    if(k <= 180) j = easeTable[180 - k] * sign;
    		    else
    		        if(k <= 270) j = -easeTable[k - 180] * sign;
    		        else j = -easeTable[360 - k] * sign;
    		return j;
  	}

	private static final int cos(int i)
  	{
    		// Cosine is sine shifted by a quarter turn: cos(0) reads entry 90, and cos(180) reads
    		// sin(270), which is minus entry 90.
    		return sin(i + 90);
  	}
    //MIDP的画布，必须从这里派生
    public static long frameStart;
    public static boolean settingFlag;
    public static boolean statusFlag;
    public static boolean modeFlag;
    public static boolean toggleFlag;
    private static Image backImage;
    private static Image numberImage;
    public static String[] texts;
    public static boolean activeFlag;
    public static Sprite spriteAlpha;
    public static Sprite spriteBeta;
    public static Sprite spriteGamma;
    public static Sprite spriteDelta;
    public static Sprite spriteEpsilon;
    public static Sprite spriteZeta;
    public static Sprite spriteEta;
    public static Sprite spriteTheta;
    public static Sprite spriteIota;
    public static Sprite spriteKappa;
    private static Image auxImage;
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
        screenGraphics.drawImage(backgroundImage, 0, 70, 20);
        screenGraphics.setColor(16776960);
        screenGraphics.fillRect(15, 0, 215, 63);
        screenGraphics.fillRect(15, 258, 215, 63);
        screenGraphics.fillRect(213, 86, 25, 150);
        boardSprite.draw(screenGraphics, 120, 160);
        drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, 20);
        screenGraphics.drawImage(backImage, 100, 80, 0);
        screenGraphics.drawImage(backImage, 101, 79, 0);
        if (!finished2 && !frozen) {
            drawHelpExitButtons();
        }
        drawNumber(animFrame3, 160, 80, numberImage, screenGraphics);
        crowdSprite.draw(screenGraphics, 120, 160);
        // While aiming (stages 0 to 4), the shot sprite plays action 4 as an idle loop behind the
        // player.
        if (menuIndex2 <= 4) {
            gameSprite.setSequence(4, false);
            gameSprite.draw(screenGraphics, 120, 160);
            gameSprite.nextFrame();
        }
        switch (menuIndex2) {
            case 0:
                courtSprite.draw(screenGraphics, 121, 234);
                courtSprite.nextFrame();
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(0, false);
                break;
            case 1:
            case 2:
                if (ready) {
                    courtSprite.draw(screenGraphics, 121, 234);
                    courtSprite.nextFrame();
                }
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(1, false);
                break;
            case 3:
            case 4:
                if (ready) {
                    courtSprite.draw(screenGraphics, 121, 234);
                    courtSprite.nextFrame();
                }
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(2, false);
                break;
            default:
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(2, false);
                break;
        }
        //标记在竖直方向来回移动一趟
        if (menuIndex2 == 1) {
            if (dirA == 0) {
                if (dropY < 87) {
                    dropY += fallSpeed;
                } else {
                    dirA = 1;
                }
            } else if (dirA == 1) {
                if (dropY > 0) {
                    dropY -= fallSpeed;
                } else {
                    dirA = 0;
                    ready = true;
                }
            }
            // Once the round trip is done the cursor is hidden, but the offset keeps moving and
            // can still be locked, so the lock lands wherever the invisible marker is.
            if (!ready) {
                ballSprite.draw(screenGraphics, 50, 75 + dropY);
                ballSprite.setSequence(1, false);
                ballSprite.nextFrame();
            }
        //标记在水平方向来回移动一趟
        } else if (menuIndex2 == 3) {
            if (dirB == 0) {
                if (introIndex < 87) {
                    introIndex += fallSpeed;
                } else {
                    dirB = 1;
                }
            } else if (dirB == 1) {
                if (introIndex > 0) {
                    introIndex -= fallSpeed;
                } else {
                    dirB = 0;
                    ready = true;
                }
            }
            if (!ready) {
                ballSprite.draw(screenGraphics, 10 + introIndex, 120);
                ballSprite.setSequence(0, false);
                ballSprite.nextFrame();
            }
        }
        // Stage 2 is advanced here, not in update: the locked cursor is drawn for one frame only,
        // because ready becomes true right after. When the hit effect finishes, horizontal
        // aiming begins with ready cleared.
        if (menuIndex2 == 2) {
            if (!ready) {
                ballSprite.draw(screenGraphics, 50, 75 + dropCounter);
            }
            ready = true;
            backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 50, 75 + dropCounter);
            } else {
                menuIndex2 = 3;
                ready = false;
            }
        }
        // Same as stage 2, but on finishing it jumps to stage 10 so the shot result block below
        // (stage above 5) takes over.
        if (menuIndex2 == 4) {
            if (!ready) {
                ballSprite.draw(screenGraphics, 10 + bonusCount, 120);
            }
            ready = true;
            backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();
            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 10 + bonusCount, 120);
            } else {
                menuIndex2 = 10;
                ready = false;
            }
        }
        if (menuIndex2 > 5) {
            //两个方向都停在篮筐范围内才算投中
            if (bonusCount > 30 && bonusCount < 46 && dropCounter > 30 && dropCounter < 46) {
                gameSprite.setSequence(0, false);
                if (gameSprite.frame == 25) {
                    holdPending = true;
                } else {
                    gameSprite.nextFrame();
                    gameSprite.draw(screenGraphics, 120, 160);
                }
                // The point is scored when the ball animation reaches frame 9; frame 25 ends the
                // shot, and updateShooting then starts the next ball.
                if (gameSprite.frame == 9) {
                    animFrame3++;
                }
            } else {
                // missPending stays true while the miss animation runs; updateShooting waits for
                // it to finish before ending the round.
                cursorSprite2.draw(screenGraphics, 120, 160);
                if (!cursorSprite2.finished) {
                    cursorSprite2.nextFrame();
                    missPending = true;
                }
                cursorSprite2.loop = false;
            }
        }
        drawCalendar();
        if (!needsLoadPanel) {
            // The help dialog is redrawn each frame until it is ready and a key is pressed.
            // Dismissing it resets the shared dialog fields and sets the flag that stops it being
            // drawn.
            drawBanner(chatLinesA[48], null, true, speakerNames[11]);
            if (actionPressed && isAnyKeyHeld()) {
                updateKeyState();
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                needsLoadPanel = true;
                animTick = 0;
                animPending = false;
            }
        }
    }

    //按数字键小游戏的绘制
    public final void paintTyping()
    {
        screenGraphics.drawImage(backgroundImage, 0, 70, 20);
        screenGraphics.setColor(16776960);
        screenGraphics.fillRect(15, 0, 215, 63);
        screenGraphics.fillRect(15, 258, 215, 63);
        screenGraphics.fillRect(213, 86, 25, 150);
        boardSprite.draw(screenGraphics, 120, 160);
        drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, 20);
        buttonSprite.setSequence(3, false);
        buttonSprite.draw(screenGraphics, 190, 160);
        screenGraphics.drawImage(backImage, 120, 80, 0);
        screenGraphics.drawImage(backImage, 119, 79, 0);
        drawNumber(animFrame3, 180, 80, numberImage, screenGraphics);
        if (!finished2 && !frozen) {
            drawHelpExitButtons();
        }
        switch (keyMode) {
            case 0:
                courtSprite.draw(screenGraphics, 121, 234);
                courtSprite.nextFrame();
                break;
            case 1:
                if (animFrame3 == 0) {
                    buttonA.setSequence(0, false);
                } else {
                    buttonA.setSequence(2, false);
                    if (!finished2) {
                        buttonA.nextFrame();
                    }
                }
                buttonA.draw(screenGraphics, 70, 110);
                if (!finished2) {
                    // The typing cursor moves in paint, not in update, so its speed follows the
                    // paint rate. It is frozen only through the finished2 check.
                    dropY -= fallSpeed;
                }
                ballSprite.draw(screenGraphics, 190, dropY);
                ballSprite.setSequence(1, false);
                if (!finished2) {
                    ballSprite.nextFrame();
                }
                // Once the cursor rises past y 110 the round times out and goes to stage 2, the
                // fail animation.
                if (dropY < 110) {
                    keyMode = 2;
                }
                // Only digits not yet matched are drawn. Alternate digits sit at y 200 and 210, 35
                // pixels apart.
                for (int i = digitIndex; i < digits.length; i++) {
                    if (i % 2 == 0) {
                        drawNumber(digits[i], 15 + 35 * i, 200, numberImage, screenGraphics);
                    } else {
                        drawNumber(digits[i], 15 + 35 * i, 210, numberImage, screenGraphics);
                    }
                }
                // The first time the score passes 10, the tip state 13 is shown, with cueN 2
                // to come back here. The return skips the overlay and help dialog for this frame.
                if (typingTipState == 0 && animFrame3 > 10) {
                    cueN = 2;
                    changeScene(13);
                    typingTipState = 1;
                    return;
                }
                break;
            // Stage 2 ends the round. With no points yet, it plays action 1 until frame 19.
            // Otherwise it waits 6 ticks, and a score of exactly 25 counts as a clear (result 4)
            // instead of a fail (result 2).
            case 2:
                if (animFrame3 == 0) {
                    buttonA.setSequence(1, false);
                    if (!finished2) {
                        buttonA.nextFrame();
                    }
                    buttonA.draw(screenGraphics, 70, 110);
                    if (buttonA.frame == 19) {
                        playEffect(1);
                        if (typingTipState == 0) {
                            changeScene(13);
                            cueN = 2;
                            typingTipState = 1;
                            break;
                        }
                        changeScene(31);
                        cueQ = 2;
                    }
                    break;
                }
                buttonA.setSequence(3, false);
                if (!finished2) {
                    buttonA.nextFrame();
                }
                buttonA.draw(screenGraphics, 70, 110);
                if (!finished2) {
                    frameCounter2++;
                }
                if (frameCounter2 > 5) {
                    frameCounter2 = 0;
                    playEffect(1);
                    if (animFrame3 == 25) {
                        changeScene(31);
                        cueQ = 4;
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
                        changeScene(13);
                        cueN = 2;
                        typingTipState = 1;
                        break;
                    }
                    changeScene(31);
                    cueQ = 2;
                }
                break;
            // In the between-round pause, action 0 plays before the first pause ends and action 2
            // after it.
            case 3:
                if (!ready) {
                    buttonA.setSequence(0, false);
                } else {
                    buttonA.setSequence(2, false);
                }
                if (!finished2) {
                    buttonA.nextFrame();
                }
                buttonA.draw(screenGraphics, 70, 110);
                break;
            default:
                break;
        }
        drawCalendar();
        if (!gameOverDone) {
            drawBanner(chatLinesA[42], null, true, speakerNames[11]);
            if (actionPressed && isAnyKeyHeld()) {
                updateKeyState();
                levelIndex = 0;
                actionPressed = false;
                animSpeed = 1;
                animFrame2 = 0;
                gameOverDone = true;
                animTick = 0;
                animPending = false;
            }
        }
    }

    public static final void releaseShooting()
    {
        boardSprite = null;
        buttonSprite = null;
        ballSprite = null;
        backgroundSprite3 = null;
        backgroundImage = null;
        attributeImage = null;
        cursorSprite2 = null;
        gameSprite = null;
        introSprite = null;
        crowdSprite = null;
        courtSprite = null;
        num3Image = null;
        auxImage = null;
        backImage = null;
        numberImage = null;
        // Nulling the references before System.gc lets the images and sprites be reclaimed between
        // games.
        releaseResources();
        System.gc();
    }

    public static final void releaseTyping()
    {
        boardSprite = null;
        buttonSprite = null;
        ballSprite = null;
        backgroundSprite3 = null;
        backgroundImage = null;
        attributeImage = null;
        num3Image = null;
        auxImage = null;
        courtSprite = null;
        releaseResources();
        System.gc();
    }

    public static final void initShooting()
    {
        fallSpeed = 3;
        menuIndex2 = 0;
        introIndex = 0;
        dropY = 0;
        dirB = 0;
        dirA = 0;
        bonusCount = 0;
        dropCounter = 0;
        animFrame3 = 0;
        ready = false;
        updateKeyState();
        backgroundImage = loadImage("/baskballbg.png");
        attributeImage = loadImage("/shuxing.png");
        backImage = loadImage("/fenshulianji.png");
        numberImage = loadImage("/num2.png");
        initSpriteSet3A();
        initSpriteSet34A();
        initSpriteSet2A();
        initSpriteSet4A();
        initSpriteSet0A();
        initSpriteSet17A();
        initSpriteSet17B();
        initSpriteSet19A();
        initSpriteSet15A();
        // This is set after the sprite is created so the looping flag is the one that stays.
        introSprite.loop = true;
        num3Image = loadImage("/num3.png");
        initSpriteSet44A();
    }

    public static final void initTyping()
    {
        ready = false;
        // −1 means no key has been pressed yet. initTyping sets it before play, because the match
        // checks compare against it.
        tickCounter = -1;
        digitIndex = 0;
        keyMode = 0;
        fallSpeed = 1;
        // The cursor starts at y 220 and climbs toward 110.
        dropY = 220;
        dropCounter = 0;
        animFrame3 = 0;
        updateKeyState();
        backImage = loadImage("/fenshulianji.png");
        numberImage = loadImage("/num2.png");
        backgroundImage = loadImage("/baskballbg.png");
        attributeImage = loadImage("/shuxing.png");
        initSpriteSet3A();
        initSpriteSet2A();
        initSpriteSet4A();
        initSpriteSet0A();
        initSpriteSet34A();
        initCharacterSprite();
        num3Image = loadImage("/num3.png");
        initSpriteSet44A();
    }

    //投篮小游戏的逻辑
    public final void updateShooting()
    {
        if (!finished2) {
            switch (menuIndex2) {
                case 0:
                    if (isKeyHeld(256)) {
                        menuIndex2++;
                        // Each ball picks one of three marker speeds: 3, 5 or 7 pixels per frame.
                        switch (randomInRange(0, 2)) {
                            case 0:
                                fallSpeed = 3;
                                break;
                            case 1:
                                fallSpeed = 5;
                                break;
                            case 2:
                                fallSpeed = 7;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 1:
                    if (isKeyHeld(256) && ready) {
                        ready = false;
                        menuIndex2++;
                        dropCounter = dropY;
                    }
                    break;
                case 3:
                    if (isKeyHeld(256) && ready) {
                        ready = false;
                        menuIndex2++;
                        bonusCount = introIndex;
                        // Clearing finished lets stage 4 replay the hit effect. Otherwise the
                        // effect would still read as done from stage 2.
                        backgroundSprite3.finished = false;
                    }
                    break;
                default:
                    break;
            }
            //投中动画结束后稍等片刻，开始下一球
            if (holdPending) {
                frameCounter2++;
                if (frameCounter2 > 3) {
                    frameCounter2 = 0;
                    holdPending = false;
                    switch (randomInRange(0, 2)) {
                        case 0:
                            fallSpeed = 3;
                            break;
                        case 1:
                            fallSpeed = 5;
                            break;
                        case 2:
                            fallSpeed = 7;
                            break;
                        default:
                            break;
                    }
                    ready = false;
                    dirB = 0;
                    dirA = 0;
                    menuIndex2 = 1;
                    introIndex = 0;
                    dropY = 0;
                    bonusCount = 0;
                    dropCounter = 0;
                    backgroundSprite3.finished = false;
                    gameSprite.frame = 0;
                }
            }
            // Reaching 25 points ends the shooting game as a clear, with the same clearProgress
            // stepping as the typing game.
            if (animFrame3 == 25) {
                changeScene(31);
                if (clearProgress == 0) {
                    clearProgress = 2;
                } else if (clearProgress == 2) {
                    clearProgress = 3;
                }
                cueP = 4;
            }
            if (shootingTipState == 0 && animFrame3 > 10) {
                changeScene(13);
                shootingTipState = 1;
                cueN = 4;
            }
            // The first miss, like the first score above 10, goes to tip state 13 with cueN
            // 4. After that, a miss ends the game with result 2.
            if (missPending && cursorSprite2.finished) {
                missPending = false;
                playEffect(1);
                if (shootingTipState == 0) {
                    changeScene(13);
                    shootingTipState = 1;
                    cueN = 4;
                } else {
                    changeScene(31);
                    cueP = 2;
                }
            }
            // endReason records which game was paused: 1 for shooting, 0 for typing.
            if (isSoftKeyPressed()) {
                finished2 = true;
                endReason = 1;
            }
            // Back only works while exitEnabled is set, and it is cleared on use.
            if (endingFlag && isCancelPressed()) {
                changeScene(2);
                enterScene(0);
                endingFlag = false;
            }
        }
    }

    //按数字键小游戏的逻辑
    public final void updateTyping()
    {
        if (!finished2) {
            switch (keyMode) {
                case 0:
                    if (isKeyHeld(256)) {
                        tickCounter = -1;
                        keyMode = 1;
                        for (int i = 0; i < digits.length; i++) {
                            digits[i] = randomInRange(0, 9);
                        }
                    }
                    break;
                case 1:
                    //按键码 48 对应数字键 0
                    backgroundSprite3.frame = randomInRange(0, 2);
                    // Key codes for the number keys are 48 to 57, so the digit plus 48 is the
                    // expected code. The five checks assume digits has at least five entries;
                    // reaching index 5 completes the round.
                    if (digitIndex == 0 && tickCounter == digits[digitIndex] + 48) {
                        backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
                        tickCounter = -1;
                        digitIndex = 1;
                        break;
                    }
                    if (digitIndex == 1 && tickCounter == digits[digitIndex] + 48) {
                        backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
                        tickCounter = -1;
                        digitIndex = 2;
                        break;
                    }
                    if (digitIndex == 2 && tickCounter == digits[digitIndex] + 48) {
                        backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
                        tickCounter = -1;
                        digitIndex = 3;
                        break;
                    }
                    if (digitIndex == 3 && tickCounter == digits[digitIndex] + 48) {
                        backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
                        tickCounter = -1;
                        digitIndex = 4;
                        break;
                    }
                    if (digitIndex == 4 && tickCounter == digits[digitIndex] + 48) {
                        backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
                        tickCounter = -1;
                        digitIndex = 5;
                        break;
                    }
                    if (digitIndex == 5) {
                        keyMode = 3;
                        animFrame3++;
                        digitIndex = 0;
                        dropY = 220;
                        dropCounter = 0;
                        for (int i = 0; i < digits.length; i++) {
                            digits[i] = randomInRange(0, 9);
                        }
                        //每得 5 分加快一次
                        if (animFrame3 % 5 == 0) {
                            fallSpeed++;
                        }
                        break;
                    }
                    // Any other key counts as a wrong answer and fails the round, except the pause
                    // key, so pausing is never scored as a miss.
                    if (tickCounter != -1 && !isSoftKeyPressed()) {
                        keyMode = 2;
                    }
                    break;
                // This is the pause between rounds. The first pause lasts 13 ticks (tickCounter
                // above 12), and later pauses last 4 ticks. ready records that the first pause
                // is over.
                case 3:
                    if (ready) {
                        if (!finished2) {
                            frameCounter2++;
                        }
                        if (frameCounter2 > 3) {
                            frameCounter2 = 0;
                            keyMode = 1;
                        }
                        break;
                    }
                    if (!finished2) {
                        frameCounter2++;
                    }
                    if (frameCounter2 > 12) {
                        frameCounter2 = 0;
                        keyMode = 1;
                        ready = true;
                    }
                    break;
                default:
                    break;
            }
            if (isSoftKeyPressed()) {
                finished2 = true;
                endReason = 0;
            }
        }
    }

    /**
     * Sprite data is shared through SpriteSheet.instances and built only on first use for id 38. Each
     * Sprite keeps its own action, frame and loop state.
     */
    private static void initCharacterSprite()
    {
        buttonA = new Sprite();
        buttonA.state = 38;
        if (SpriteSheet.instances[38] == null) {
            SpriteSheet.instances[38] = new SpriteSheet(buttonA.state);
        }
        buttonA.data = SpriteSheet.instances[38];
        buttonA.loop = true;
        buttonA.setSequence(0, false);
    }

    private static void initCutsceneEndSprite()
    {
        cutsceneEndSprite = new Sprite();
        cutsceneEndSprite.state = 40;
        if (SpriteSheet.instances[40] == null) {
            SpriteSheet.instances[40] = new SpriteSheet(cutsceneEndSprite.state);
        }
        cutsceneEndSprite.data = SpriteSheet.instances[40];
        cutsceneEndSprite.loop = false;
        cutsceneEndSprite.setSequence(0, false);
    }

    private static void initCutsceneSkySprite()
    {
        cutsceneSkySprite = new Sprite();
        cutsceneSkySprite.state = 41;
        if (SpriteSheet.instances[41] == null) {
            SpriteSheet.instances[41] = new SpriteSheet(cutsceneSkySprite.state);
        }
        cutsceneSkySprite.data = SpriteSheet.instances[41];
        cutsceneSkySprite.loop = true;
        cutsceneSkySprite.setSequence(0, false);
    }

    private static void initCutsceneMainSprite()
    {
        cutsceneMainSprite = new Sprite();
        cutsceneMainSprite.state = 42;
        if (SpriteSheet.instances[42] == null) {
            SpriteSheet.instances[42] = new SpriteSheet(cutsceneMainSprite.state);
        }
        cutsceneMainSprite.data = SpriteSheet.instances[42];
        cutsceneMainSprite.loop = true;
        cutsceneMainSprite.setSequence(0, false);
    }

    private static void initCutsceneOverlaySprite()
    {
        cutsceneOverlaySprite = new Sprite();
        cutsceneOverlaySprite.state = 43;
        if (SpriteSheet.instances[43] == null) {
            SpriteSheet.instances[43] = new SpriteSheet(cutsceneOverlaySprite.state);
        }
        cutsceneOverlaySprite.data = SpriteSheet.instances[43];
        cutsceneOverlaySprite.loop = true;
        cutsceneOverlaySprite.setSequence(0, false);
    }

    public static final void initCutscene()
    {
        initCutsceneOverlaySprite();
        initCutsceneMainSprite();
        initCutsceneSkySprite();
        initCutsceneEndSprite();
        initSpriteSet15A();
        initCharacterSprite();
        cutsceneBackground = loadImage("/beijing4.png");
        skyImage = loadImage("/pttiankong.png");
        // initCutscene must run before paintCutscene, which draws these images and sprites without
        // null checks. tickCounter starts at 0 as the frame counter.
        bgImage = loadImage("/mainmenubg.png");
        animFrame3 = 0;
        tickCounter = 0;
    }

    public static final void releaseCutscene()
    {
        cutsceneEndSprite = null;
        cutsceneSkySprite = null;
        cutsceneMainSprite = null;
        cutsceneOverlaySprite = null;
        cutsceneBackground = null;
        skyImage = null;
        introSprite = null;
        buttonA = null;
        bgImage = null;
        // tickCounter goes back to −1, the "no key" value the typing game expects.
        tickCounter = -1;
        releaseResources();
        System.gc();
    }

    //过场动画，tickCounter 在此作为帧计数
    public static final void paintCutscene()
    {
        tickCounter++;
        if (tickCounter <= 70) {
            // Over frames 1 to 50 the background scrolls up 3 pixels a frame, from y 83 to 86 −
            // 150 = −64, matching the fixed −64 used after that.
            if (tickCounter <= 50) {
                screenGraphics.drawImage(cutsceneBackground, 0, 86 - tickCounter * 3, 0);
            } else {
                screenGraphics.drawImage(cutsceneBackground, 0, -64, 0);
            }
            // Over frames 29 to 49, score runs 1 to 21, so the hero rises 4 pixels a frame from y
            // 212 to 132, then holds at 130.
            if (tickCounter >= 29 && tickCounter < 50) {
                animFrame3++;
                introSprite.draw(screenGraphics, 70, 216 - animFrame3 * 4);
            } else if (tickCounter >= 50 && tickCounter < 52) {
                introSprite.draw(screenGraphics, 70, 130);
            } else if (tickCounter >= 52) {
                introSprite.draw(screenGraphics, 70, 130);
                introSprite.nextFrame();
            }
            // Frame 28 switches the hero to looping action 7 just before it starts rising.
            if (tickCounter == 28) {
                introSprite.setSequence(7, false);
                introSprite.loop = true;
            }
        } else if (tickCounter > 70 && tickCounter < 119) {
            screenGraphics.drawImage(cutsceneBackground, 0, 86, 0);
            if (tickCounter > 75) {
                cutsceneMainSprite.draw(screenGraphics, 120, 150);
                cutsceneMainSprite.nextFrame();
            }
            if (tickCounter > 90) {
                cutsceneOverlaySprite.draw(screenGraphics, 120, 150);
                cutsceneOverlaySprite.nextFrame();
            }
            if (tickCounter == 115) {
                cutsceneMainSprite.setSequence(2, false);
            }
        } else if (tickCounter >= 119 && tickCounter < 123) {
            screenGraphics.drawImage(cutsceneBackground, 0, -64, 0);
            buttonA.setSequence(4, false);
            buttonA.draw(screenGraphics, 120, 150);
            buttonA.nextFrame();
        } else if (tickCounter >= 123 && tickCounter < 142) {
            if (tickCounter == 123) {
                cutsceneMainSprite.setSequence(1, false);
            }
            screenGraphics.drawImage(cutsceneBackground, 0, 46, 0);
            cutsceneMainSprite.draw(screenGraphics, 120, 150);
            cutsceneMainSprite.nextFrame();
        } else if (tickCounter >= 142 && tickCounter < 168) {
            screenGraphics.drawImage(skyImage, 0, 31, 0);
            cutsceneSkySprite.draw(screenGraphics, 120, 150);
            cutsceneSkySprite.nextFrame();
            // score is reset at frame 142 so the sky scroll below starts from 0.
            if (tickCounter == 142) {
                animFrame3 = 0;
            }
        } else if (tickCounter >= 168 && tickCounter < 170) {
            // Frames 168 and 169 put the sky at y 36 and 41. From 170 the base becomes 56, so
            // frames 170 to 174 run from 71 to 91, and 91 holds while score stays 7.
            animFrame3++;
            screenGraphics.drawImage(skyImage, 0, 31 + animFrame3 * 5, 0);
            cutsceneSkySprite.draw(screenGraphics, 120, 150);
            cutsceneSkySprite.nextFrame();
        } else if (tickCounter >= 170 && tickCounter < 175) {
            animFrame3++;
            screenGraphics.drawImage(skyImage, 0, 56 + animFrame3 * 5, 0);
        } else if (tickCounter >= 175 && tickCounter < 180) {
            screenGraphics.drawImage(skyImage, 0, 56 + animFrame3 * 5, 0);
            cutsceneEndSprite.draw(screenGraphics, 120, 150);
            cutsceneEndSprite.nextFrame();
        } else if (tickCounter >= 180 && tickCounter < 184) {
            screenGraphics.drawImage(bgImage, 0, 0, 0);
            cutsceneEndSprite.draw(screenGraphics, 120, 150);
            cutsceneEndSprite.nextFrame();
        } else {
            screenGraphics.drawImage(bgImage, 0, 0, 0);
        }
        //上下黑边
        if (tickCounter < 184) {
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 86);
            screenGraphics.fillRect(0, 212, 240, 120);
        }
        // This resets the clip to the full 240 by 320 screen each frame.
        screenGraphics.setClip(0, 0, 240, 320);
        if (isAnyKeyHeld() || tickCounter >= 215) {
            changeScene(2);
            enterScene(0);
        }
    }
    /**
     * Canvas for the mini-game menu. Nearly all state is static, so it outlives any single instance
     * and persists across startGame2/stopGame cycles unless it is reset explicitly.
     */
	public static long time;
	public static Sprite obj0;
	public static Sprite playerNameFace;
	public static Sprite SpriteFace2;
	public static Sprite object8;
	public static Sprite shoot;
	public static Sprite shoot2;
	public static Sprite playerStartBg;
	public static Sprite cheerSp1;
	public static Sprite introLoadScreenSp2;
	public static Sprite bg_4;
	public static Sprite exit;
	public static Sprite DashboardSprite;
	public static int choiceFlag;
	private static Image scoreTitleImage;
	private static boolean stageMenuOpen;
	static boolean m_bAddStar_blockkey;

	/**
	 * Builds the dialogue lines that embed playerName. The strings are built once, so call this
	 * again after playerName changes. chatLinesB, chatLinesC, chatLinesA, chatLinesF and birthdayLines
	 * must already be allocated, chatLinesF with at least 34 entries.
	 */
	public static final void initTexts() {
		//插入主角名字
		GameCanvas.chatLinesB[0] = (new StringBuffer()).append("没错。我就是小爱的徒弟，我叫").append(GameCanvas.playerName).append("，篮球入门水平，还没请教她表哥尊姓大名。 ").toString();
		GameCanvas.chatLinesC[17] = (new StringBuffer()).append("狂妄的家伙，喂").append(GameCanvas.playerName).append("，我们一起上？叫他知道什么叫篮球！ ").toString();
		GameCanvas.chatLinesA[18] = (new StringBuffer()).append("我是").append(GameCanvas.playerName).append(", 请指教。我可是很认真的。 ").toString();
		GameCanvas.chatLinesF[1] = (new StringBuffer()).append("我是").append(GameCanvas.playerName).append("。 ").toString();
		// Entries 8, 15 and 33 reuse the same String object as entry 1.
		GameCanvas.chatLinesF[8] = GameCanvas.chatLinesF[1];
		GameCanvas.chatLinesF[9] = (new StringBuffer()).append(GameCanvas.playerName).append("啊，好久不见，最近怎么样？ ").toString();
		GameCanvas.chatLinesF[15] = GameCanvas.chatLinesF[1];
		GameCanvas.chatLinesF[23] = (new StringBuffer()).append("您好，我是").append(GameCanvas.playerName).append("，我想找小爱。 ").toString();
		GameCanvas.chatLinesF[33] = GameCanvas.chatLinesF[1];
		
		GameCanvas.birthdayLines[11] = (new StringBuffer()).append("你还是那么油嘴滑舌的，呵呵！不过谢谢").append(GameCanvas.playerName).append("！下面我宣布，今天还有一个生日，就是我们的球队的生日！ ").toString();
		GameCanvas.birthdayLines[15] = (new StringBuffer()).append("你还是那么油嘴滑舌的，呵呵！不过谢谢").append(GameCanvas.playerName).append("！下面我宣布，今天还有一个生日，就是我的球队的生日！").toString();
    }

	/**
	 * Writes the whole progress as one record in the "KFC" store. The write order is the record
	 * format: loadProgress reads fields back by position, so any field added, removed or moved
	 * here must change there in the same place. The st argument is not read.
	 */
	public static final void saveProgress(boolean st) {
		try {
			RecordStore rs = RecordStore.openRecordStore("KFC", true);
			ByteArrayOutputStream bs= new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bs);
			ds.writeInt(GameCanvas.savedStat01);
			ds.writeInt(GameCanvas.savedStat02);
			ds.writeInt(GameCanvas.bonusA);
			ds.writeInt(GameCanvas.bonusB);
			ds.writeInt(GameCanvas.bonusC);
			ds.writeInt(GameCanvas.bonusD);
			ds.writeInt(GameCanvas.cueO);
			ds.writeInt(GameCanvas.cueP);
			ds.writeInt(GameCanvas.cueQ);
			ds.writeInt(GameCanvas.demoStage);
			ds.writeInt(GameCanvas.typingTipState);
			ds.writeInt(GameCanvas.cueA);
			ds.writeInt(GameCanvas.weekday);
			ds.writeInt(GameCanvas.elapsedDays);
			ds.writeInt(GameCanvas.cueB);
			ds.writeInt(GameCanvas.endCount);
			ds.writeInt(GameCanvas.bonusGate);
			ds.writeInt(GameCanvas.counter);
			ds.writeInt(GameCanvas.cueN);
			ds.writeInt(GameCanvas.bestScore);
			ds.writeInt(GameCanvas.easeIndex);
			ds.writeInt(GameCanvas.cueC);
			ds.writeInt(GameCanvas.cueD);
			ds.writeInt(GameCanvas.coachGate);
			ds.writeInt(GameCanvas.cueG);
			ds.writeInt(GameCanvas.courtGate);
			ds.writeInt(GameCanvas.cueI);
			ds.writeInt(GameCanvas.bonusA2);
			ds.writeInt(GameCanvas.bonusB2);
			ds.writeInt(GameCanvas.bonusC2);
			ds.writeInt(GameCanvas.bonusD2);
			ds.writeInt(GameCanvas.points);
			ds.writeInt(GameCanvas.staminaScore);
			ds.writeInt(GameCanvas.dribbleScore);
			ds.writeInt(GameCanvas.shootingScore);
			ds.writeInt(GameCanvas.layupScore);
			ds.writeInt(GameCanvas.threePointScore);
			ds.writeInt(GameCanvas.dunkScore);
			ds.writeInt(GameCanvas.blockScore);
			ds.writeInt(GameCanvas.twoOnOneScore);
			ds.writeInt(GameCanvas.stealScore);
			ds.writeInt(GameCanvas.passScore);
			ds.writeInt(GameCanvas.day);
			ds.writeInt(GameCanvas.month);
			ds.writeBoolean(GameCanvas.coachUnlocked);
			ds.writeBoolean(GameCanvas.flagStrengthB);
			ds.writeBoolean(GameCanvas.flagDribble);
			ds.writeBoolean(GameCanvas.flagSteal);
			ds.writeBoolean(GameCanvas.boostUnlocked);
			ds.writeBoolean(GameCanvas.flagShootB);
			ds.writeBoolean(GameCanvas.flagThreePoint);
			ds.writeBoolean(GameCanvas.dunkUnlocked);
			ds.writeBoolean(GameCanvas.alleyUnlocked);
			ds.writeBoolean(GameCanvas.hasStored);
			ds.writeBoolean(GameCanvas.bridgeUnlocked);
			ds.writeBoolean(GameCanvas.fastBreakUnlocked);
			ds.writeBoolean(GameCanvas.hasRested);
			ds.writeBoolean(GameCanvas.defenseUnlocked);
			ds.writeBoolean(GameCanvas.flagExB);
			ds.writeBoolean(GameCanvas.flagExC);
			ds.writeBoolean(GameCanvas.firstStageDone);
			ds.writeBoolean(GameCanvas.flagExE);
			// playerName must be non-null here. writeUTF throws otherwise, the catch only prints
			// it, and nothing is stored.
			ds.writeUTF(GameCanvas.playerName);
			ds.writeBoolean(GameCanvas.needsLoadPanel);
			ds.writeBoolean(GameCanvas.gameOverDone);
			ds.writeInt(GameCanvas.shootingTipState);
			byte[] datas = bs.toByteArray();
			// RecordStore ids start at 1, so in an empty store the first added record becomes id
			// 1. The setRecord below then always targets that record.
			if (rs.getNumRecords() < 1) {
			rs.addRecord(datas, 0, datas.length);
			}
			rs.setRecord(1, datas, 0, datas.length);
			rs.closeRecordStore();
			ds.close();
			bs.close();
			} catch (Exception e) {
					e.printStackTrace();
			}
	}
	/**
	 * Restores the fields saveProgress wrote, in the same order. With no record, every field keeps
	 * its current value. If the record is shorter than this layout, the read that runs out throws.
	 * Fields before that point are already overwritten and later ones are left as they were.
	 */
	private static void loadProgress(){
			try	{
				RecordStore rs =RecordStore.openRecordStore("KFC", true);
				if (rs.getNumRecords() > 0){
					ByteArrayInputStream bs = new ByteArrayInputStream(rs.getRecord(1));
					DataInputStream ds = new DataInputStream(bs);	
					GameCanvas.savedStat01 = ds.readInt();
					GameCanvas.savedStat02 = ds.readInt();
					GameCanvas.bonusA = ds.readInt();
					GameCanvas.bonusB = ds.readInt();
					GameCanvas.bonusC = ds.readInt();
					GameCanvas.bonusD = ds.readInt();
					GameCanvas.cueO = ds.readInt();
					GameCanvas.cueP = ds.readInt();
					GameCanvas.cueQ = ds.readInt();
					GameCanvas.demoStage = ds.readInt();
					GameCanvas.typingTipState = ds.readInt();
					GameCanvas.cueA = ds.readInt();
					GameCanvas.weekday = ds.readInt();
					GameCanvas.elapsedDays = ds.readInt();
					GameCanvas.cueB = ds.readInt();
					GameCanvas.endCount = ds.readInt();
					GameCanvas.bonusGate = ds.readInt();
					GameCanvas.counter = ds.readInt();
					GameCanvas.cueN = ds.readInt();
					GameCanvas.bestScore = ds.readInt();
					GameCanvas.easeIndex = ds.readInt();
					GameCanvas.cueC = ds.readInt();
					GameCanvas.cueD = ds.readInt();
					GameCanvas.coachGate = ds.readInt();
					GameCanvas.cueG = ds.readInt();
					GameCanvas.courtGate = ds.readInt();
					GameCanvas.cueI = ds.readInt();
					GameCanvas.bonusA2 = ds.readInt();
					GameCanvas.bonusB2 = ds.readInt();
					GameCanvas.bonusC2 = ds.readInt();
					GameCanvas.bonusD2 = ds.readInt();
					GameCanvas.points = ds.readInt();
					GameCanvas.staminaScore = ds.readInt();
					GameCanvas.dribbleScore = ds.readInt();
					GameCanvas.shootingScore = ds.readInt();
					GameCanvas.layupScore = ds.readInt();
					GameCanvas.threePointScore = ds.readInt();
					GameCanvas.dunkScore = ds.readInt();
					GameCanvas.blockScore = ds.readInt();
					GameCanvas.twoOnOneScore = ds.readInt();
					GameCanvas.stealScore = ds.readInt();
					GameCanvas.passScore = ds.readInt();
					GameCanvas.day = ds.readInt();
					GameCanvas.month = ds.readInt();
					GameCanvas.coachUnlocked = ds.readBoolean();
					GameCanvas.flagStrengthB = ds.readBoolean();
					GameCanvas.flagDribble = ds.readBoolean();
					GameCanvas.flagSteal = ds.readBoolean();
					GameCanvas.boostUnlocked = ds.readBoolean();
					GameCanvas.flagShootB = ds.readBoolean();
					GameCanvas.flagThreePoint = ds.readBoolean();
					GameCanvas.dunkUnlocked = ds.readBoolean();
					GameCanvas.alleyUnlocked = ds.readBoolean();
					GameCanvas.hasStored = ds.readBoolean();
					GameCanvas.bridgeUnlocked = ds.readBoolean();
					GameCanvas.fastBreakUnlocked = ds.readBoolean();
					GameCanvas.hasRested = ds.readBoolean();
					GameCanvas.defenseUnlocked = ds.readBoolean();
					GameCanvas.flagExB = ds.readBoolean();
					GameCanvas.flagExC = ds.readBoolean();
					GameCanvas.firstStageDone = ds.readBoolean();
					GameCanvas.flagExE = ds.readBoolean();
					// playerName is read between booleans. This matches its position in
					// saveProgress and must stay there.
					GameCanvas.playerName = ds.readUTF();
					GameCanvas.needsLoadPanel = ds.readBoolean();
					GameCanvas.gameOverDone = ds.readBoolean();
					GameCanvas.shootingTipState = ds.readInt();
					ds.close();
					bs.close();
					}

				}
				catch (Exception e)	{
					e.printStackTrace();
				}
	 }
	 /**
	  * Opens the store, creating it if absent, and counts records. It returns false on every path,
	  * including failure.
	  */
	 private static boolean checkStore(){
			try {
				RecordStore rs = RecordStore.openRecordStore("KFC", true);
				rs.getNumRecords();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
	}
	 /**
	  * Draws the stage list and also handles its input, because renderScene calls it each frame
	  * while stageMenuOpen is set. choiceIndex runs 0 to 5 and is shown in two pages: 0 to 2 on
	  * the first page, 3 to 5 on the second, where 5 is the return entry.
	  */
	 public final void drawStageMenu() {
	        screenGraphics.setColor(0);
	        screenGraphics.drawString("\u9009\u5173", 120, 120, 17);
	        int actualLevel = 0;
	        if (choiceIndex == 0 || choiceIndex == 1 || choiceIndex == 2) {
	            actualLevel = 0;
	        }
	        if (choiceIndex == 3 || choiceIndex == 4 || choiceIndex == 5) {
	            actualLevel = 1;
	        }
	        if (actualLevel == 0) {
	            if (choiceIndex == 0) {
	                // 16711935 is 0xFF00FF. It marks the selected entry; the others are drawn in
	                // black.
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u7b2c\u4e00\u5173", 120, 140, 17);
	            if (choiceIndex == 1) {
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u7b2c\u4e8c\u5173", 120, 160, 17);
	            if (choiceIndex == 2) {
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u7b2c\u4e09\u5173", 120, 180, 17);
	        }
	        if (actualLevel == 1) {
	            if (choiceIndex == 3) {
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u7b2c\u56db\u5173", 120, 140, 17);
	            if (choiceIndex == 4) {
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u7b2c\u4e94\u5173", 120, 160, 17);
	            if (choiceIndex == 5) {
	                screenGraphics.setColor(16711935);
	            } else {
	                screenGraphics.setColor(0);
	            }
	            screenGraphics.drawString("\u8fd4\u56de", 120, 180, 17);
	        }
	        // Key 16 steps forward and key 1 steps back, both wrapping within 0 to 5. Crossing 2/3
	        // flips the page.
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
	        // Confirming on 5 only closes the list, and the return skips the scene change. Any
	        // other index starts the scene chosen by menuIndex. choiceIndex is left set for the
	        // started game.
	        if (isKeyHeld(256)) {
	            if (choiceIndex == 5) {
	                stageMenuOpen = false;
	                updateKeyState();
	                return;
	            }
	            // menuIndex is set by updateGame3 to 1 to 4. Any other value confirms without a
	            // scene change. The same index-to-scene table appears in the random entry of
	            // updateGame3.
	            switch (menuIndex) {
	                case 1:
	                    changeScene(26);
	                    break;
	                case 2:
	                    changeScene(51);
	                    break;
	                case 3:
	                    changeScene(52);
	                    break;
	                case 4:
	                    changeScene(11);
	                    break;
	            }
	        }
	 }

	/**
	 * Creates the sprite for the random-game button. Sheet 47 is created only once and then cached
	 * in SpriteSheet.instances, so repeated menu entries share it.
	 */
	private static void initRandomWidget(){
		currentScreen = new Sprite();
		currentScreen.state=47;
		if(SpriteSheet.instances[47]==null)
		SpriteSheet.instances[47] = new SpriteSheet(currentScreen.state);	
		currentScreen.data = SpriteSheet.instances[47];
		currentScreen.loop=true;
	}

    /**
     * Loads menu images and sprites and resets menu state. The cursor starts on entry 1, not 0.
     */
    public static final void startGame2() {
        GameCanvas.updateKeyState();
        menuCursor = 1;
        menuIndex = 0;
        backgroundImage = GameCanvas.loadImage("/baskballbg.png");
        heroImage = GameCanvas.loadImage("/zhujue.png");
        ballImage2 = GameCanvas.loadImage("/zhuazhua3v3.png");
        buttonImage = GameCanvas.loadImage("/anniu.png");
        buttonPressedImage = GameCanvas.loadImage("/daanniu.png");
        kfcImage = GameCanvas.loadImage("/KFC.png");
        scoreTitleImage = GameCanvas.loadImage("/fenshujifen.png");
        num1Image = GameCanvas.loadImage("/num1.png");
        GameCanvas.initSpriteSet3A();
        // This relies on initSpriteSet3A having assigned boardSprite. It must stay after that
        // call.
        GameCanvas.boardSprite.setSequence(2, false);
        GameCanvas.initSpriteSet21A();
        GameCanvas.initSpriteSet7A();
        GameCanvas.initSpriteSet1A();
        GameCanvas.initSpriteSet46B();
        GameCanvas.initSpriteSet1C();
        // This likewise depends on initSpriteSet1C for bonusSprite.
        GameCanvas.bonusSprite.setSequence(2, false);
        GameCanvas.initSpriteSet14C();
        GameCanvas.initRandomWidget();
        tickCounter = 0;
        ready = false;
        stageMenuOpen = false;
        GameCanvas.initSpriteSet4A();
        GameCanvas.initSpriteSet14D();
    }

    /**
     * Saves the total score first, then drops every image and sprite reference so System.gc can
     * reclaim them. tickCounter is set to -1, so the first tick after the next start counts from
     * 0.
     */
    public static final void stopGame() {
        GameCanvas.saveTotalScore();
        tickCounter = -1;
        menuCursor = 0;
        menuIndex = 0;
        ready = false;
        stageMenuOpen = false;
        doubleBonus = false;
        backgroundImage = null;
        heroImage = null;
        ballImage2 = null;
        buttonImage = null;
        buttonPressedImage = null;
        kfcImage = null;
        scoreTitleImage = null;
        num1Image = null;
        boardSprite = null;
        menuSprite = null;
        panelSprite = null;
        highlightSprite = null;
        ballSprite4 = null;
        bonusSprite = null;
        cloudSprite = null;
        currentScreen = null;
        ballSprite = null;
        backgroundSprite2 = null;
        GameCanvas.releaseResources();
        GameCanvas.updateKeyState();
        System.gc();
    }

    /**
     * Per-frame menu logic. While the cheer dialog is up (loaded), only cancel is handled; it
     * closes the dialog and nothing else runs that frame.
     */
    public final void updateGame3() {
        if (loaded) {
            if (GameCanvas.isCancelPressed()) {
                dialogOpen = false;
                loaded = false;
            }
            return;
        }
        // Cursor movement is frozen while the stage list is open, because drawStageMenu consumes
        // the keys then. The cells are laid out as in renderScene: 0 stands alone at the left, and
        // 1 to 6 form two columns of three rows (1 2 / 3 4 / 5 6).
        if (!stageMenuOpen) {
            // Keys 64 and 4 step linearly through 0 to 6 with wraparound.
            if (GameCanvas.isKeyHeld(64)) {
                --menuCursor;
                if (menuCursor < 0) {
                    menuCursor = 6;
                }
            } else if (GameCanvas.isKeyHeld(4)) {
                ++menuCursor;
                if (menuCursor > 6) {
                    menuCursor = 0;
                }
            } else if (GameCanvas.isKeyHeld(1)) {
                if (menuCursor == 0 || menuCursor == 1) {
                    menuCursor = 5;
                } else if (menuCursor == 2) {
                    menuCursor = 6;
                } else if (menuCursor == 3) {
                    menuCursor = 1;
                } else if (menuCursor == 4) {
                    menuCursor = 2;
                } else if (menuCursor == 5) {
                    menuCursor = 3;
                } else if (menuCursor == 6) {
                    menuCursor = 4;
                }
            } else if (GameCanvas.isKeyHeld(16)) {
                if (menuCursor == 0 || menuCursor == 1) {
                    menuCursor = 3;
                } else if (menuCursor == 2) {
                    menuCursor = 4;
                } else if (menuCursor == 3) {
                    menuCursor = 5;
                } else if (menuCursor == 4) {
                    menuCursor = 6;
                } else if (menuCursor == 5) {
                    menuCursor = 1;
                } else if (menuCursor == 6) {
                    menuCursor = 2;
                }
            }
        }
        // Only the highlighted button animates.
        switch (menuCursor) {
            case 0: {
                bonusSprite.nextFrame();
                break;
            }
            case 1: {
                panelSprite.nextFrame();
                break;
            }
            case 2: {
                highlightSprite.nextFrame();
                break;
            }
            case 3: {
                ballSprite4.nextFrame();
                break;
            }
            case 4: {
                // Counts 0 to 101 and then restarts at 0. ready flips whenever the count is a
                // multiple of 5, including the reset to 0. At one tick per frame it flips about
                // every 5 frames, which alternates the two kfcImage clips in renderScene.
                tickCounter = tickCounter > 100 ? 0 : ++tickCounter;
                if (tickCounter % 5 != 0) break;
                ready = !ready;
                break;
            }
            case 5: {
                currentScreen.nextFrame();
                break;
            }
            case 6: {
                menuSprite.nextFrame();
            }
        }
        // Confirm acts on the current cursor. This runs on the same frame the cursor may have just
        // moved.
        if (GameCanvas.isKeyHeld(256)) {
            switch (menuCursor) {
                case 0: {
                    dialogOpen = true;
                    GameCanvas.controller.showTeamForm();
                    break;
                }
                case 1: {
                    menuIndex = 1;
                    // Entries 1 to 4 open the stage list on its first entry. The game itself
                    // starts from drawStageMenu.
                    stageMenuOpen = true;
                    choiceIndex = 0;
                    break;
                }
                case 2: {
                    menuIndex = 2;
                    stageMenuOpen = true;
                    choiceIndex = 0;
                    break;
                }
                case 3: {
                    menuIndex = 3;
                    stageMenuOpen = true;
                    choiceIndex = 0;
                    break;
                }
                case 4: {
                    menuIndex = 4;
                    stageMenuOpen = true;
                    choiceIndex = 0;
                    break;
                }
                // The random entry skips the stage list. It sets doubleBonus, picks a stage and a
                // game, and switches scene directly. doubleBonus is only cleared in stopGame.
                case 5: {
                    choiceIndex = GameCanvas.randomInRange(0, 4);
                    menuIndex = GameCanvas.randomInRange(1, 4);
                    switch (menuIndex) {
                        case 1: {
                            changeScene(26);
                            break;
                        }
                        case 2: {
                            changeScene(51);
                            break;
                        }
                        case 3: {
                            changeScene(52);
                            break;
                        }
                        case 4: {
                            changeScene(11);
                        }
                    }
                    // Leaving this menu runs stopGame, which clears doubleBonus, so it is set
                    // once the game is entered.
                    doubleBonus = true;
                    break;
                }
                case 6: {
                    // The main-menu entry clears endingFlag before leaving.
                    endingFlag = false;
                    GameCanvas.changeScene(2);
                }
            }
        }
    }

    /**
     * Draw order matters: the stage list and its backdrop come last so they cover the buttons.
     * Anchor 20 is TOP|LEFT, 17 is HCENTER|TOP, and 0 is treated as TOP|LEFT by MIDP.
     */
    public final void renderScene() {
        if (backgroundImage != null) {
            screenGraphics.drawImage(backgroundImage, 0, 70, 20);
        }
        // 0xFFFF00 bars fill the top and bottom strips, behind the score and the help text.
        screenGraphics.setColor(0xFFFF00);
        screenGraphics.fillRect(15, 0, 215, 63);
        screenGraphics.fillRect(15, 254, 215, 63);
        boardSprite.draw(screenGraphics, 120, 160);
        boardSprite.draw(screenGraphics, 120, 410);
        if (ballImage2 != null) {
            screenGraphics.drawImage(ballImage2, 70, 9, 17);
        }
        if (scoreTitleImage != null) {
            screenGraphics.drawImage(scoreTitleImage, 140, 12, 17);
        }
        if (num1Image != null) {
            GameCanvas.drawNumber(totalScore, 195, 35, num1Image, screenGraphics);
        }
        if (heroImage != null) {
            screenGraphics.drawImage(heroImage, 8, 120, 20);
        }
        if (buttonImage != null) {
            // The single button at (80,95) is cell 0. The loop places cells 1 to 6 at x 130/180
            // and y 95/145/195, filling rows left to right.
            screenGraphics.drawImage(buttonImage, 80, 95, 0);
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 2; ++j) {
                    screenGraphics.drawImage(buttonImage, 130 + 50 * j, 95 + 50 * i, 0);
                }
            }
        }
        if (buttonPressedImage != null) {
            screenGraphics.setColor(0);
            switch (menuCursor) {
                case 0: {
                    // The pressed image is drawn 5 px up and left of the cell's button, for
                    // example cell 3 at (125,140) over the button at (130,145).
                    screenGraphics.drawImage(buttonPressedImage, 75, 90, 0);
                    screenGraphics.drawString("\u7528\u79ef\u5206\u4e3a\u4f60\u559c\u7231", 120, 265, 17);
                    screenGraphics.drawString("\u7684\u7403\u961f\u52a0\u6cb9", 120, 285, 17);
                    break;
                }
                case 1: {
                    screenGraphics.drawImage(buttonPressedImage, 125, 90, 0);
                    screenGraphics.drawString("\u7ec3\u4e60\u4e09\u5206\u7684\u5c0f\u6e38\u620f", 120, 265, 17);
                    break;
                }
                case 2: {
                    screenGraphics.drawImage(buttonPressedImage, 175, 90, 0);
                    screenGraphics.drawString("\u953b\u70bc\u8bb0\u5fc6\u80fd\u529b\u7684\u5c0f\u6e38\u620f", 120, 265, 17);
                    break;
                }
                case 3: {
                    screenGraphics.drawImage(buttonPressedImage, 125, 140, 0);
                    screenGraphics.drawString("\u953b\u70bc\u53cd\u6620\u80fd\u529b\u7684\u5c0f\u6e38\u620f", 120, 265, 17);
                    break;
                }
                case 4: {
                    screenGraphics.drawImage(buttonPressedImage, 175, 140, 0);
                    screenGraphics.drawString("\u6293\u7f8e\u5473\u98df\u54c1\u7684\u5c0f\u6e38\u620f", 120, 265, 17);
                    screenGraphics.drawString("\u4f60\u80fd\u5168\u6293\u5230\u5417\uff1f", 120, 285, 17);
                    break;
                }
                case 5: {
                    screenGraphics.drawImage(buttonPressedImage, 125, 190, 0);
                    screenGraphics.drawString("\u968f\u673a\u4e00\u6b3e\u5c0f\u6e38\u620f", 120, 265, 17);
                    break;
                }
                case 6: {
                    screenGraphics.drawImage(buttonPressedImage, 175, 190, 0);
                    screenGraphics.drawString("\u8fd4\u56de\u4e3b\u83dc\u5355", 120, 265, 17);
                }
            }
        }
        menuSprite.draw(screenGraphics, 188, 198);
        panelSprite.draw(screenGraphics, 130, 95);
        highlightSprite.draw(screenGraphics, 188, 95);
        ballSprite4.draw(screenGraphics, 146, 170);
        // ready is toggled in case 4 of updateGame3 and selects which clip of kfcImage is shown.
        // It keeps its last value while another cell is highlighted.
        if (ready) {
            GameCanvas.drawImageClip(kfcImage, 47, 70, 33, 28, 182, 148, 20);
        } else {
            GameCanvas.drawImageClip(kfcImage, 33, 37, 18, 35, 188, 145, 20);
        }
        bonusSprite.draw(screenGraphics, 80, 95);
        currentScreen.draw(screenGraphics, 136, 195);
        // Drawing the stage list here also runs its key handling; see drawStageMenu.
        if (stageMenuOpen) {
            cloudSprite.draw(screenGraphics, 120, 160);
            this.drawStageMenu();
        }
    }

    public static final void setUpStage() {
        roundScore = 0;

        // The countdown starts from maxBalls. A choiceIndex outside 0..4 leaves the previous value
        // in place.
        switch (choiceIndex) {
            case 0:
                maxBalls = 60;
                break;
            case 1:
                maxBalls = 50;
                break;
            case 2:
                maxBalls = 40;
                break;
            case 3:
                maxBalls = 30;
                break;
            case 4:
                maxBalls = 20;
                break;
        }

        updateKeyState();
        pointsCounter = 0;
        frameTick = 0;
        // A cancelled round leaves its catches and timeout behind, so each round starts clear.
        ballsCaught = 0;
        countDone = false;
        comboCount = 0;
        // Must equal ballSprites.length, which is 7. updateGame4 ends the round when ballsCaught
        // reaches this value.
        ballCount = 7;

        clawBackgroundImage = loadImage("/zhuazhuabeijing.png");
        clawImage = loadImage("/zhuazi2.png");
        arrowImage = loadImage("/zz08.png");
        ballImage2 = loadImage("/zhuazhua3v3.png");
        scoreImage = loadImage("/fenshu.png");
        num1Image = loadImage("/num1.png");

        initSpriteSet3C();
        initSpriteSet12A();
        initSpriteSet13A();
        initSpriteSet13B();
        initSpriteSet13C();
        initSpriteSet13D();
        initSpriteSet13E();
        initSpriteSet13F();
        initSpriteSet13G();
        initSpriteSet13H();
        initSpriteSet35A();

        Sprite[] variants = new Sprite[] {
                ballVariant1, ballVariant2, arrowSprite4, ballVariant4,
                ballVariant5, ballVariant6, ballVariant7, ballVariant8
        };

        // Seven slots to match ballCount. The round is won when ballsCaught equals ballCount, and
        // each caught slot is set to null, so it is counted only once.
        ballSprites = new Sprite[7];
        // Kind 0 is drawn at most once; once it repeats, later picks come from 1..7
        for (int i = 0; i < ballSprites.length; i++) {
            // variants has eight entries, so idx must stay within 0..7.
            int idx = randomInRange(0, 7);
            if (idx == 0) {
                // frameCount3 is static and only resetGame3 sets it back to 0, so a 0 drawn in an
                // earlier setUpStage still counts here. Once it exceeds 1, every later pick is
                // rerolled from 1..7, whatever the first roll was.
                firstVariantPicks++;
            }
            if (firstVariantPicks > 1) {
                idx = randomInRange(1, 7);
            }
            ballSprites[i] = variants[idx].copy();
        }

        aimAngle = 20;
        GameCanvas.separateBalls();
    }

    public static final void resetGame3() {
        // The total is saved before choiceIndex, roundScore and doubleBonus are cleared.
        saveTotalScore();
        choiceIndex = 0;
        roundScore = 0;
        doubleBonus = false;
        maxBalls = 20;

        pointsCounter = 0;
        frameTick = 0;
        ballCount = 7;
        firstRun = true;
        aimAngle = 20;
        firstVariantPicks = 0;
        bonusScore = 0;
        activeBall = -1;
        initSpriteSet35A();
        reset();
        // References are dropped before releaseResources and System.gc, so the images can be
        // reclaimed.
        releaseResources();
        updateKeyState();
        System.gc();
    }

    public final void drawPlayfield() {
        // Anchor 20 is Graphics.TOP|LEFT and 17 is TOP|HCENTER. An anchor of 0 is treated as
        // TOP|LEFT.
        screenGraphics.drawImage(clawBackgroundImage, 0, 70, 20);
        drawImageClip(scoreImage, 0, 19, 41, 19, 9, 81, 20);
        screenGraphics.setColor(0xFFFF00);
        screenGraphics.fillRect(15, 0, 215, 63);

        // Shows the time remaining. pointsCounter rises by one every 11 updates, so with maxBalls
        // 20 the display reaches 0 after about 231 updates.
        drawNumber(maxBalls - pointsCounter, 80, 81, num1Image, screenGraphics);

        backdropSprite.draw(screenGraphics, 120, 160);

        if (firstRun) {
            screenGraphics.drawImage(arrowImage, 52, 9, 20);
        } else {
            optionSprite.draw(screenGraphics, 52, 9);
            optionSprite.nextFrame();
        }

        screenGraphics.drawImage(ballImage2, 89, 9, 20);

        // Pick the claw frame for the current aim angle
        if (aimAngle >= 20 && aimAngle <= 34) {
            // Bands of about 14 degrees between 20 and 160 select claw frames 0 to 9; for example,
            // an angle of 50 gives frame 2. An angle that no band matches keeps the previous
            // frame.
            ballSprite3.frame = 0;
        } else if (aimAngle > 34 && aimAngle <= 48) {
            ballSprite3.frame = 1;
        } else if (aimAngle > 48 && aimAngle <= 62) {
            ballSprite3.frame = 2;
        } else if (aimAngle > 62 && aimAngle <= 76) {
            ballSprite3.frame = 3;
        } else if (aimAngle > 76 && aimAngle < 90) {
            ballSprite3.frame = 4;
        } else if (aimAngle > 78 && aimAngle < 104) {
            ballSprite3.frame = 5;
        } else if (aimAngle > 104 && aimAngle <= 118) {
            ballSprite3.frame = 6;
        } else if (aimAngle > 118 && aimAngle <= 132) {
            ballSprite3.frame = 7;
        } else if (aimAngle > 132 && aimAngle <= 146) {
            ballSprite3.frame = 8;
        } else if (aimAngle > 146 && aimAngle <= 160) {
            ballSprite3.frame = 9;
        }

        screenGraphics.drawImage(clawImage, 116, 72, 20);
        ballSprite3.draw(screenGraphics, 120 + accumulatedScore, 77 + aimOffsetY);

        if (firstRun) {
            ballSprite3.nextFrame();
        }

        screenGraphics.setColor(0xFF00FF);

        for (int i = 0; i < ballSprites.length; i++) {
            if (ballSprites[i] != null) {
                if (bonusScore == 0) {
                    ballSprites[i].draw(screenGraphics, ballSprites[i].x, ballSprites[i].y);
                } else if (activeBall == i) {
                    // The carried ball hangs 10 pixels below the claw tip. It is shifted 6 pixels
                    // toward the side the aim leans to, and centred at exactly 90.
                    if (aimAngle < 90) {
                        ballSprites[i].draw(screenGraphics, 120 + accumulatedScore - 6, 77 + aimOffsetY + 10);
                    } else if (aimAngle == 90) {
                        ballSprites[i].draw(screenGraphics, 120 + accumulatedScore, 77 + aimOffsetY + 10);
                    } else if (aimAngle > 90) {
                        ballSprites[i].draw(screenGraphics, 120 + accumulatedScore + 6, 77 + aimOffsetY + 10);
                    }
                } else {
                    ballSprites[i].draw(screenGraphics, ballSprites[i].x, ballSprites[i].y);
                }

                // If this ball is currently launched and bounce timer finished -> remove and add to caught
                if (activeBall == i && bounceTimer <= 0) {
                    // activeBall is cleared only for sequences 0 to 7. The slot is nulled and
                    // counted for any sequence, so the ball is never drawn or counted again.
                    if (ballSprites[i].sequence == 0) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 2) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 4) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 3) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 5) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 1) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 7) {
                        activeBall = -1;
                    } else if (ballSprites[i].sequence == 6) {
                        activeBall = -1;
                    }

                    ballSprites[i] = null;
                    ballsCaught++;
                }
            }
        }

        if (!firstRun) {
            screenGraphics.setColor(0x000000);
            // draw a line from the pivot to the aim point
            screenGraphics.drawLine(120, 77, 120 + accumulatedScore, 77 + aimOffsetY);
        }
    }

    public final void updateGame4() {
        if (!finished2) {
            if (!countDone) {
                // Aiming and launching stop as soon as the countdown ends.
                updateAimAndLaunch();
            }

            // frameTick counts 1..11 and wraps, which gives one countdown step per 11 updates.
            frameTick++;
            if (frameTick > 10) {
                frameTick = 0;
                pointsCounter++;
            }

            // The clamp keeps the displayed remainder at 0 rather than negative.
            if (pointsCounter > maxBalls) {
                pointsCounter = maxBalls;
                countDone = true;
            }

            // After time runs out, the screen holds for 21 more updates before leaving. It does so
            // without adding roundScore.
            if (countDone) {
                // comboCount is shared with the win branch below. If both apply in the same
                // update, it advances twice.
                comboCount++;
                if (comboCount > 20) {
                    changeScene(54);

                    ballsCaught = 0;
                    pointsCounter = 0;
                    maxBalls = defaultTimeLimit;
                    countDone = false;
                    comboCount = 0;
                }
            }

            // Score per difficulty is 5, 7, 10, 13 and 16. Any other choiceIndex keeps the current
            // roundScore.
            if (ballsCaught == ballCount) {
                switch (choiceIndex) {
                    case 0:
                        roundScore = 5;
                        break;
                    case 1:
                        roundScore = 7;
                        break;
                    case 2:
                        roundScore = 10;
                        break;
                    case 3:
                        roundScore = 13;
                        break;
                    case 4:
                        roundScore = 16;
                        break;
                }

                // The reward is worked out on every frame of the win, so doubleBonus stays set
                // until the game is left, which clears it.
                if (doubleBonus) {
                    roundScore *= 2;
                }

                screenGraphics.setColor(0x000000);
                screenGraphics.drawString("恭喜过关！获得" + roundScore + "积分！", 120, 265, 17);

                // The win message stays up for 21 updates, and the score is added only when
                // leaving. ballsCaught is zeroed at that point, so this branch cannot add the
                // score twice.
                comboCount++;
                if (comboCount > 20) {
                    totalScore += roundScore;
                    changeScene(54);

                    ballsCaught = 0;
                    frameTick = 0;
                    pointsCounter = 0;
                    countDone = false;
                    comboCount = 0;
                }
            }

            // endReason records which screen the soft key ended: 3 here, 2 for the special screen,
            // 1 for the special stage. Once finished2 is set, the update methods do nothing
            // further.
            if (isSoftKeyPressed()) {
                finished2 = true;
                endReason = 3;
            }

            // Cancel leaves without adding roundScore.
            if (isCancelPressed()) {
                changeScene(54);
            }
        }
    }

    public static final void loadRoundAssets() {
        attributeImage = loadImage("/shuxing.png");
        bgImage2 = loadImage("/beijing.png");
        num3Image = loadImage("/num3.png");
        ballImage2 = loadImage("/zhuazhua3v3.png");
        backImage = loadImage("/fenshulianji.png");
        numberImage = loadImage("/num2.png");

        updateKeyState();
        initSpriteSet3A();
        boardSprite.setSequence(2, false);
        initSpriteSet17D();
        initSpriteSet17C();
        dialogSprite2.loop = true;
        initSpriteSet0A();
        initSpriteSet2A();
        initSpriteSet4A();
        initSpriteSet19A();
        initSpriteSet17A();
        initSpriteSet34A();

        dirB = 0;
        dirA = 0;
        introIndex = 0;
        dropY = 0;
        menuIndex2 = 0;
        animFrame3 = 0;
        roundScore = 0;

        // fallSpeed is the per-frame step of both sweeps. A choiceIndex outside 0..4 keeps the
        // previous speed.
        switch (choiceIndex) {
            case 0:
                fallSpeed = 2;
                break;
            case 1:
                fallSpeed = 3;
                break;
            case 2:
                fallSpeed = 5;
                break;
            case 3:
                fallSpeed = 6;
                break;
            case 4:
                fallSpeed = 8;
                break;
        }
    }

    public static final void releaseAssets() {
        saveTotalScore();
        choiceIndex = 0;
        roundScore = 0;
        doubleBonus = false;

        // The draw methods use these without null checks, except ballImage2. They must not run
        // again until the assets are reloaded.
        attributeImage = null;
        bgImage2 = null;
        num3Image = null;
        ballImage2 = null;
        backImage = null;
        numberImage = null;
        boardSprite = null;
        failSprite = null;
        dialogSprite2 = null;
        backgroundSprite3 = null;
        buttonSprite = null;
        ballSprite = null;
        crowdSprite = null;
        gameSprite = null;
        courtSprite = null;

        releaseResources();
        updateKeyState();
        System.gc();
    }

    public final void drawSpecialScreen() {
        screenGraphics.drawImage(bgImage2, 0, 70, 20);
        screenGraphics.setColor(0xFFFF00);
        screenGraphics.fillRect(15, 0, 215, 63);
        screenGraphics.fillRect(15, 254, 215, 63);
        boardSprite.draw(screenGraphics, 120, 160);
        boardSprite.draw(screenGraphics, 120, 410);
        if (ballImage2 != null) {
            screenGraphics.drawImage(ballImage2, 120, 9, 17);
        }
        screenGraphics.drawImage(backImage, 100, 80, 0);
        screenGraphics.drawImage(backImage, 101, 79, 0);
        drawNumber(animFrame3, 160, 80, numberImage, screenGraphics);

        if (animFrame3 >= 10) {
            switch (choiceIndex) {
                case 0:
                    roundScore = 5;
                    break;
                case 1:
                    roundScore = 7;
                    break;
                case 2:
                    roundScore = 10;
                    break;
                case 3:
                    roundScore = 13;
                    break;
                case 4:
                    roundScore = 16;
                    break;
            }

            if (doubleBonus) {
                roundScore *= 2;
            }

            screenGraphics.setColor(0x000000);
            screenGraphics.drawString("恭喜过关！获得" + roundScore + "积分！", 120, 265, 17);
        }

        if (menuIndex2 <= 4) {
            gameSprite.setSequence(5, false);
            gameSprite.draw(screenGraphics, 120, 160);
            if (!animFrozen && !finished2) {
                gameSprite.nextFrame();
            }

            courtSprite.draw(screenGraphics, 121, 234);
            courtSprite.nextFrame();
        }

        // Stage flow: 0 waits for the key, and 1 sweeps dropY. State 2 plays the capture animation
        // at dropCounter, and 3 sweeps introIndex. State 4 plays the animation at bonusCount, then
        // 10 judges the result.
        switch (menuIndex2) {
            case 0:
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(0, false);
                screenGraphics.setColor(0x000000);
                screenGraphics.drawString("连击到10即可过关", 120, 285, 17);
                break;
            case 1:
            case 2:
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(1, false);
                buttonSprite.loop = true;
                break;
            case 3:
            case 4:
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(2, false);
                buttonSprite.loop = true;
                break;
        }

        if (menuIndex2 == 1) {
            if (dirA == 0) {
                // dropY moves by fallSpeed from 0 up to at least 87 and back. It stays a multiple
                // of fallSpeed, so the return leg lands exactly on 0. The peak can overshoot 87:
                // speed 5 peaks at 90 and speed 8 at 88.
                if (dropY < 87) {
                    dropY += fallSpeed;
                } else {
                    dirA = 1;
                }
            } else if (dirA == 1) {
                if (dropY > 0) {
                    dropY -= fallSpeed;
                } else {
                    dirA = 0;
                }
            }

            ballSprite.draw(screenGraphics, 50, 75 + dropY);
            ballSprite.setSequence(1, false);
            if (!animFrozen) {
                ballSprite.nextFrame();
            }
        } else if (menuIndex2 == 3) {
            // Same bounce as the vertical sweep, applied to the horizontal offset.
            if (dirB == 0) {
                if (introIndex < 87) {
                    introIndex += fallSpeed;
                } else {
                    dirB = 1;
                }
            } else if (dirB == 1) {
                if (introIndex > 0) {
                    introIndex -= fallSpeed;
                } else {
                    dirB = 0;
                }
            }

            ballSprite.draw(screenGraphics, 10 + introIndex, 120);
            ballSprite.setSequence(0, false);
            if (!animFrozen) {
                ballSprite.nextFrame();
            }
        }

        if (menuIndex2 == 2) {
            backgroundSprite3.setSequence(0, false);
            if (!animFrozen) {
                backgroundSprite3.nextFrame();
            }

            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 50, 75 + dropCounter);
            } else {
                menuIndex2 = 3;
            }
        }

        if (menuIndex2 == 4) {
            backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();

            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 10 + bonusCount, 120);
            } else {
                menuIndex2 = 10;
            }
        }

        if (menuIndex2 > 5 && !finished2) {
            // A hit needs both captured values strictly between 25 and 50. For example, with
            // fallSpeed 5 the positions 30, 35, 40 and 45 qualify on each axis.
            if (bonusCount > 25 && bonusCount < 50 && dropCounter > 25 && dropCounter < 50) {
                dialogSprite2.draw(screenGraphics, 120, 160);
                dialogSprite2.nextFrame();
                if (dialogSprite2.frame > 56) {
                    crowdSprite.draw(screenGraphics, 120, 160);
                }

                // Frame 60 of the looping hit animation counts one success. When animFrame3
                // reaches 10, the round is won.
                if (dialogSprite2.frame == 60) {
                    holdPending = true;
                    if (!finished2) {
                        animFrame3++;
                        return;
                    }
                }
            } else {
                failSprite.draw(screenGraphics, 120, 160);

                // The fail animation plays once. missPending tells the update to leave after it
                // finishes.
                if (!failSprite.finished) {
                    if (!animFrozen) {
                        failSprite.nextFrame();
                    }
                    missPending = true;
                }

                failSprite.loop = false;

                if (failSprite.frame > 56) {
                    crowdSprite.draw(screenGraphics, 120, 160);
                }
            }
        }
    }

    public final void updateSpecialScreen() {
        if (!finished2) {
            switch (menuIndex2) {
                case 0:
                    if (isKeyHeld(256) && !finished2) {
                        menuIndex2++;
                    }
                    break;
                case 1:
                    if (isKeyHeld(256) && !finished2) {
                        menuIndex2++;
                        // Freezes the vertical sweep position for judging.
                        dropCounter = dropY;
                    }
                    break;
                case 3:
                    if (isKeyHeld(256) && !finished2) {
                        menuIndex2++;
                        bonusCount = introIndex;
                        // Cleared so the animation that finished in state 2 plays again in state
                        // 4. Without this, state 4 would skip straight to 10.
                        backgroundSprite3.finished = false;
                    }
                    break;
            }

            if (holdPending) {
                frameCounter2++;
                // Waits 14 updates after a hit. With fewer than 10 successes, play returns to
                // state 1 for another try.
                if (frameCounter2 > 13) {
                    holdPending = false;
                    frameCounter2 = 0;

                    if (animFrame3 >= 10) {
                        if (!finished2) {
                            totalScore += roundScore;
                            changeScene(54);
                        }
                    } else {
                        // dropCounter and bonusCount need no reset here. The next key presses
                        // overwrite both before menuIndex2 passes 5 again.
                        menuIndex2 = 1;
                        backgroundSprite3.finished = false;
                        dirB = 0;
                        dirA = 0;
                        introIndex = 0;
                        dropY = 0;
                    }
                }
            }

            // frameCounter2 is shared with the hit delay. A miss leaves after 11 updates without
            // adding any score.
            if (missPending && failSprite.finished && !finished2) {
                frameCounter2++;
                if (frameCounter2 > 10) {
                    missPending = false;
                    changeScene(54);
                    frameCounter2 = 0;
                }
            }

            if (isSoftKeyPressed()) {
                finished2 = true;
                endReason = 2;
            }

            if (isCancelPressed()) {
                changeScene(54);
            }
        }
    }

    public static final void setUpSpecialStage() {
        roundScore = 0;
        menuIndex2 = 0;
        introIndex = 0;
        dropY = 0;
        dirB = 0;
        dirA = 0;
        bonusCount = 0;
        dropCounter = 0;
        animFrame3 = 0;
        // Cleared so the first capture waits for a full sweep.
        ready = false;

        updateKeyState();

        backgroundImage = loadImage("/baskballbg.png");
        backImage = loadImage("/fenshulianji.png");
        numberImage = loadImage("/num2.png");
        ballImage2 = loadImage("/zhuazhua3v3.png");

        initSpriteSet3A();
        boardSprite.setSequence(2, false);
        initSpriteSet34A();
        initSpriteSet0A();
        initSpriteSet2A();
        initSpriteSet4A();
        initSpriteSet19A();
        initSpriteSet17B();
        initSpriteSet17A();
        initSpriteSet44A();
        initSpriteSet15A();
        introSprite.loop = true;

        // Only choices 0 to 2 set a speed here. Choices 3 and 4 keep the previous speed until the
        // first key press picks 3, 5 or 7 at random.
        switch (choiceIndex) {
            case 0:
                fallSpeed = 3;
                break;
            case 1:
                fallSpeed = 5;
                break;
            case 2:
                fallSpeed = 7;
                break;
        }
    }

    public static final void releaseSpecialAssets() {
        saveTotalScore();
        choiceIndex = 0;
        roundScore = 0;
        doubleBonus = false;

        boardSprite = null;
        buttonSprite = null;
        ballSprite = null;
        backgroundSprite3 = null;
        backgroundImage = null;
        attributeImage = null;
        cursorSprite2 = null;
        gameSprite = null;
        introSprite = null;
        crowdSprite = null;
        courtSprite = null;
        backImage = null;
        numberImage = null;
        ballImage2 = null;

        releaseResources();
        updateKeyState();
        System.gc();
    }

    public final void drawSpecialStage() {
        screenGraphics.drawImage(backgroundImage, 0, 70, 20);
        screenGraphics.setColor(0xFFFF00);
        screenGraphics.fillRect(15, 0, 215, 63);
        screenGraphics.fillRect(15, 254, 215, 63);
        boardSprite.draw(screenGraphics, 120, 160);
        boardSprite.draw(screenGraphics, 120, 410);
        if (ballImage2 != null) {
            screenGraphics.drawImage(ballImage2, 120, 9, 17);
        }
        screenGraphics.drawImage(backImage, 100, 80, 0);
        screenGraphics.drawImage(backImage, 101, 79, 0);
        drawNumber(animFrame3, 160, 80, numberImage, screenGraphics);

        crowdSprite.draw(screenGraphics, 120, 160);

        if (menuIndex2 <= 4) {
            gameSprite.setSequence(4, false);
            gameSprite.draw(screenGraphics, 120, 160);
            gameSprite.nextFrame();
        }

        // In the special stage, scores per difficulty are 10, 15, 20, 25 and 30.
        if (animFrame3 >= 10) {
            switch (choiceIndex) {
                case 0:
                    roundScore = 10;
                    break;
                case 1:
                    roundScore = 15;
                    break;
                case 2:
                    roundScore = 20;
                    break;
                case 3:
                    roundScore = 25;
                    break;
                case 4:
                    roundScore = 30;
                    break;
            }

            if (doubleBonus) {
                roundScore *= 2;
            }

            screenGraphics.setColor(0x000000);
            screenGraphics.drawString("恭喜过关！获得" + roundScore + "积分！", 120, 265, 17);
        }

        switch (menuIndex2) {
            case 0:
                courtSprite.draw(screenGraphics, 121, 234);
                courtSprite.nextFrame();

                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(0, false);
                screenGraphics.setColor(0x000000);
                screenGraphics.drawString("连击到10即可过关", 120, 285, 17);
                break;
            case 1:
            case 2:
                // ready is true only after a completed sweep or during the capture animations.
                if (ready) {
                    courtSprite.draw(screenGraphics, 121, 234);
                    courtSprite.nextFrame();
                }
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(1, false);
                break;
            case 3:
            case 4:
                if (ready) {
                    courtSprite.draw(screenGraphics, 121, 234);
                    courtSprite.nextFrame();
                }
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(2, false);
                break;
            default:
                buttonSprite.draw(screenGraphics, 50, 120);
                buttonSprite.setSequence(2, false);
                break;
        }

        if (menuIndex2 == 1) {
            if (dirA == 0) {
                if (dropY < 87) {
                    dropY += fallSpeed;
                } else {
                    dirA = 1;
                }
            } else if (dirA == 1) {
                if (dropY > 0) {
                    dropY -= fallSpeed;
                } else {
                    dirA = 0;
                    // A full up-and-back sweep sets ready. From then on the sweeping ball is
                    // hidden and the court sprite is drawn instead.
                    ready = true;
                }
            }

            if (!ready) {
                ballSprite.draw(screenGraphics, 50, 75 + dropY);
                ballSprite.setSequence(1, false);
                ballSprite.nextFrame();
            }
        } else if (menuIndex2 == 3) {
            if (dirB == 0) {
                if (introIndex < 87) {
                    introIndex += fallSpeed;
                } else {
                    dirB = 1;
                }
            } else if (dirB == 1) {
                if (introIndex > 0) {
                    introIndex -= fallSpeed;
                } else {
                    dirB = 0;
                    ready = true;
                }
            }

            if (!ready) {
                ballSprite.draw(screenGraphics, 10 + introIndex, 120);
                ballSprite.setSequence(0, false);
                ballSprite.nextFrame();
            }
        }

        if (menuIndex2 == 2) {
            if (!ready) {
                ballSprite.draw(screenGraphics, 50, 75 + dropCounter);
            }

            ready = true;
            backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();

            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 50, 75 + dropCounter);
            } else {
                menuIndex2 = 3;
                ready = false;
            }
        }

        if (menuIndex2 == 4) {
            if (!ready) {
                ballSprite.draw(screenGraphics, 10 + bonusCount, 120);
            }

            ready = true;
            backgroundSprite3.setSequence(0, false);
            backgroundSprite3.nextFrame();

            if (!backgroundSprite3.finished) {
                backgroundSprite3.draw(screenGraphics, 10 + bonusCount, 120);
            } else {
                menuIndex2 = 10;
                ready = false;
            }
        }

        if (menuIndex2 > 5) {
            // The hit window here is narrower: both values must lie strictly between 28 and 48.
            // For example, fallSpeed 7 allows 35 and 42.
            if (bonusCount > 28 && bonusCount < 48 && dropCounter > 28 && dropCounter < 48) {
                gameSprite.setSequence(0, false);
                // At frame 25 the animation stops advancing and the hit delay starts. Frame 9 is
                // where a success is counted.
                if (gameSprite.frame == 25) {
                    holdPending = true;
                } else {
                    gameSprite.nextFrame();
                    gameSprite.draw(screenGraphics, 120, 160);
                }

                if (gameSprite.frame == 9) {
                    animFrame3++;
                }
            } else {
                cursorSprite2.draw(screenGraphics, 120, 160);

                if (!cursorSprite2.finished) {
                    cursorSprite2.nextFrame();
                    missPending = true;
                }

                cursorSprite2.loop = false;
            }
        }
    }

    public final void updateSpecialStage() {
        if (!finished2) {
            switch (menuIndex2) {
                case 0:
                    if (isKeyHeld(256)) {
                        menuIndex2++;

                        // For choices 3 and 4, the speed is re-picked at random before each
                        // attempt.
                        if (choiceIndex == 3 || choiceIndex == 4) {
                            int idx = randomInRange(0, 2);
                            switch (idx) {
                                case 0:
                                    fallSpeed = 3;
                                    break;
                                case 1:
                                    fallSpeed = 5;
                                    break;
                                case 2:
                                    fallSpeed = 7;
                                    break;
                            }
                        }
                    }
                    break;
                case 1:
                    // The key is accepted only after one complete sweep has set ready.
                    if (isKeyHeld(256) && ready) {
                        ready = false;
                        menuIndex2++;
                        dropCounter = dropY;
                    }
                    break;
                case 3:
                    if (isKeyHeld(256) && ready) {
                        ready = false;
                        menuIndex2++;
                        bonusCount = introIndex;
                        backgroundSprite3.finished = false;
                    }
                    break;
            }

            if (holdPending) {
                frameCounter2++;
                // The special stage waits only 4 updates after a hit.
                if (frameCounter2 > 3) {
                    frameCounter2 = 0;
                    holdPending = false;

                    if (animFrame3 >= 10) {
                        totalScore += roundScore;
                        changeScene(54);
                    } else {
                        if (choiceIndex == 3 || choiceIndex == 4) {
                            int idx = randomInRange(0, 2);
                            switch (idx) {
                                case 0:
                                    fallSpeed = 3;
                                    break;
                                case 1:
                                    fallSpeed = 5;
                                    break;
                                case 2:
                                    fallSpeed = 7;
                                    break;
                            }
                        }

                        ready = false;
                        dirB = 0;
                        dirA = 0;
                        menuIndex2 = 1;
                        introIndex = 0;
                        dropY = 0;
                        bonusCount = 0;
                        dropCounter = 0;
                        backgroundSprite3.finished = false;
                        // Rewinding is needed because otherwise frame 25 would set holdPending
                        // again at once on the next attempt.
                        gameSprite.frame = 0;
                    }
                }
            }

            // A miss leaves as soon as the animation ends, with no delay and no score.
            if (missPending && cursorSprite2.finished) {
                missPending = false;
                changeScene(54);
            }

            if (isSoftKeyPressed()) {
                finished2 = true;
                endReason = 1;
            }

            if (isCancelPressed()) {
                changeScene(54);
            }
        }
    }
   public static long timerValue;

   public GameCanvas(MIDlet dlet, int variant) {
      this.frameDelay = 64;
      this.endTime = 2048L;
      elapsedTime = 0L;
      midlet = dlet;
      this.loadResources();
      this.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(this);
   }

   public void start2() {
      (new Thread(this)).start();
   }

   public static final void initGame() {
      roundScore = 0;
      ready = false;
      tickCounter = -1;
      digitIndex = 0;
      keyMode = 0;
      dropY = 220;
      dropCounter = 0;
      animFrame3 = 0;
      updateKeyState();
      backImage = loadImage("/fenshulianji.png");
      numberImage = loadImage("/num2.png");
      backgroundImage = loadImage("/baskballbg.png");
      attributeImage = loadImage("/shuxing.png");
      ballImage2 = loadImage("/zhuazhua3v3.png");
      initSpriteSet3A();
      boardSprite.setSequence(2, false);
      initSpriteSet0A();
      initSpriteSet2A();
      initSpriteSet4A();
      initSpriteSet34A();
      initCharacterSprite();
      num3Image = loadImage("/num3.png");
      initSpriteSet44A();
      // choiceIndex 0..4 maps to fallSpeed 1..5. Any other value leaves the previous fallSpeed.
      switch(choiceIndex) {
      case 0:
         fallSpeed = 1;
         break;
      case 1:
         fallSpeed = 2;
         break;
      case 2:
         fallSpeed = 3;
         break;
      case 3:
         fallSpeed = 4;
         break;
      case 4:
         fallSpeed = 5;
      }

   }

   public static final void resetGame() {
      // The score is stored before the sprites and images are dropped.
      saveTotalScore();
      choiceIndex = 0;
      roundScore = 0;
      doubleBonus = false;
      boardSprite = null;
      buttonSprite = null;
      ballSprite = null;
      backgroundSprite3 = null;
      backgroundImage = null;
      attributeImage = null;
      num3Image = null;
      hoopImage = null;
      ballImage2 = null;
      courtSprite = null;
      releaseResources();
      System.gc();
   }

   public final void drawBonusScreen() {
      screenGraphics.drawImage(backgroundImage, 0, 70, 20);
      // 16776960 is 0xFFFF00, yellow.
      screenGraphics.setColor(16776960);
      screenGraphics.fillRect(15, 0, 215, 63);
      screenGraphics.fillRect(15, 254, 215, 63);
      boardSprite.draw(screenGraphics, 120, 160);
      boardSprite.draw(screenGraphics, 120, 410);
      if (ballImage2 != null) {
         // Anchor 17 is TOP|HCENTER, so x 120 is the image's horizontal centre.
         screenGraphics.drawImage(ballImage2, 120, 9, 17);
      }

      buttonSprite.setSequence(3, false);
      buttonSprite.draw(screenGraphics, 190, 160);
      screenGraphics.drawImage(backImage, 120, 80, 0);
      screenGraphics.drawImage(backImage, 119, 79, 0);
      drawNumber(animFrame3, 180, 80, numberImage, screenGraphics);
      if (animFrame3 >= 10) {
         // The base reward is 10 + 5 * choiceIndex, giving 10 to 30. It is recomputed on every
         // frame once ten rounds are done.
         switch(choiceIndex) {
         case 0:
            roundScore = 10;
            break;
         case 1:
            roundScore = 15;
            break;
         case 2:
            roundScore = 20;
            break;
         case 3:
            roundScore = 25;
            break;
         case 4:
            roundScore = 30;
         }

         // The flag stays set on every frame of the win and is cleared when the game is left.
         if (doubleBonus) {
            roundScore *= 2;
         }

         screenGraphics.setColor(0);
         screenGraphics.drawString("恭喜过关！获得" + roundScore + "积分！", 120, 265, 17);
      }

      switch(keyMode) {
      case 0:
         courtSprite.draw(screenGraphics, 121, 234);
         courtSprite.nextFrame();
         screenGraphics.setColor(0);
         screenGraphics.drawString("连击到10即可过关", 120, 285, 17);
         break;
      case 1:
         if (animFrame3 == 0) {
            buttonA.setSequence(0, false);
         } else {
            buttonA.setSequence(2, false);
            if (!finished2) {
               buttonA.nextFrame();
            }
         }

         buttonA.draw(screenGraphics, 70, 110);
         if (!finished2) {
            // The ball starts at 220 and rises fallSpeed per frame. It falls below 110 after 111
            // frames at speed 1, or after 23 frames at speed 5, which ends the attempt through
            // mode 2.
            dropY -= fallSpeed;
         }

         ballSprite.draw(screenGraphics, 190, dropY);
         ballSprite.setSequence(1, false);
         if (!finished2) {
            ballSprite.nextFrame();
         }

         if (dropY < 110) {
            keyMode = 2;
         }

         // Only the digits still to be keyed are drawn, and even and odd positions alternate
         // between y 200 and y 210.
         for(int index = digitIndex; index < digits.length; ++index) {
            if (index % 2 == 0) {
               drawNumber(digits[index], 15 + 35 * index, 200, numberImage, screenGraphics);
            } else {
               drawNumber(digits[index], 15 + 35 * index, 210, numberImage, screenGraphics);
            }
         }

         return;
      case 2:
         System.out.println("asd");
         if (animFrame3 == 0) {
            buttonA.setSequence(1, false);
            if (!finished2) {
               buttonA.nextFrame();
            }

            buttonA.draw(screenGraphics, 70, 110);
            if (!finished2) {
               ++frameCounter2;
            }

            if (frameCounter2 > 14) {
               frameCounter2 = 0;
               changeScene(54);
            }
         } else {
            buttonA.setSequence(3, false);
            if (!finished2) {
               buttonA.nextFrame();
            }

            buttonA.draw(screenGraphics, 70, 110);
            if (!finished2) {
               ++frameCounter2;
            }

            if (frameCounter2 > 5) {
               frameCounter2 = 0;
               changeScene(54);
            }
         }
         break;
      case 3:
         if (!ready) {
            buttonA.setSequence(0, false);
         } else {
            buttonA.setSequence(2, false);
         }

         if (!finished2) {
            buttonA.nextFrame();
         }

         buttonA.draw(screenGraphics, 70, 110);
      }

   }

   public final void updateGame() {
      if (!finished2) {
         switch(keyMode) {
         case 0:
            if (isKeyHeld(256)) {
               tickCounter = -1;
               keyMode = 1;

               for(int index = 0; index < digits.length; ++index) {
                  digits[index] = randomInRange(0, 9);
               }
            }
            break;
         case 1:
            backgroundSprite3.frame = randomInRange(0, 2);
            // key codes '0'..'9' are 48..57
            if (digitIndex == 0 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 1;
            } else if (digitIndex == 1 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
               tickCounter = -1;
               digitIndex = 2;
            } else if (digitIndex == 2 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 3;
            } else if (digitIndex == 3 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
               tickCounter = -1;
               digitIndex = 4;
            } else if (digitIndex == 4 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 5;
            } else if (digitIndex == 5) {
               keyMode = 3;
               ++animFrame3;
               digitIndex = 0;
               dropY = 220;
               dropCounter = 0;

               for(int index = 0; index < digits.length; ++index) {
                  digits[index] = randomInRange(0, 9);
               }
            } else if (tickCounter != -1 && !isSoftKeyPressed()) {
               keyMode = 2;
            }
            break;
         case 3:
            if (ready) {
               ++frameCounter2;
               // After ten rounds, the game waits 11 frames, banks roundScore and leaves.
               // Otherwise the next round starts after 4 frames.
               if (animFrame3 >= 10) {
                  if (frameCounter2 > 10) {
                     frameCounter2 = 0;
                     totalScore += roundScore;
                     changeScene(54);
                  }
               } else if (frameCounter2 > 3) {
                  frameCounter2 = 0;
                  keyMode = 1;
               }
            } else {
               ++frameCounter2;
               // On the first entry the game waits 13 frames before the first round.
               if (frameCounter2 > 12) {
                  frameCounter2 = 0;
                  keyMode = 1;
                  ready = true;
               }
            }
         }

         // The soft key sets finished2. This stops all later updates and freezes the sprite
         // animations in drawBonusScreen.
         if (isSoftKeyPressed()) {
            finished2 = true;
            endReason = 0;
         }

         // Cancel leaves for scene 54 at once, without banking roundScore.
         if (isCancelPressed()) {
            changeScene(54);
         }

      }
   }

   public static final void saveTotalScore() {
      try {
         RecordStore recordStore = RecordStore.openRecordStore("KFC_totalNum", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream;
         (dataStream = new DataOutputStream(byteStream)).writeInt(totalScore);
         byte[] record = byteStream.toByteArray();
         // Record ids start at 1, so an empty store first gets a record, which lets setRecord(1)
         // succeed. Any failure is only printed, and the score is not saved.
         if (recordStore.getNumRecords() < 1) {
            recordStore.addRecord(record, 0, record.length);
         }

         recordStore.setRecord(1, record, 0, record.length);
         recordStore.closeRecordStore();
         dataStream.close();
         byteStream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static void loadTotalScore() {
      try {
         RecordStore recordStore;
         // If the store is empty, totalScore keeps its current value.
         if ((recordStore = RecordStore.openRecordStore("KFC_totalNum", true)).getNumRecords() > 0) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordStore.getRecord(1));
            DataInputStream dataStream;
            totalScore = (dataStream = new DataInputStream(byteStream)).readInt();
            dataStream.close();
            byteStream.close();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // RC4 key schedule
   private void initRc4Key(byte[] key) {
      for(int index = 0; index < 256; ++index) {
         this.rc4State[index] = (byte)index;
      }

      int swapIndex = 0;

      for(int index = 0; index < 256; ++index) {
         // + binds tighter than &, so the whole sum is reduced mod 256. This keeps the index in
         // range even though bytes of 128 and up read as negative. An empty key would divide by
         // zero, but here it is always the 20-byte digest.
         swapIndex = swapIndex + this.rc4State[index] + key[index % key.length] & 255;
         byte temp = this.rc4State[index];
         this.rc4State[index] = this.rc4State[swapIndex];
         this.rc4State[swapIndex] = temp;
      }

      this.rc4I = 0;
      this.rc4J = 0;
   }

   private static final int hashString(String text) {
      byte[] bytes = text.getBytes();
      int hash = 147;

      try {
         for(int length = bytes.length; length > 0; --length) {
            // Bytes are hashed last to first as (147 * hash) ^ byte. Bytes of 128 and up are
            // negative and change the high bits. An empty string hashes to 147.
            hash = 147 * hash ^ bytes[length - 1];
         }
      } catch (Exception e) {
      }

      return hash;
   }

   public static long getTimeMillis() {
      // Returns 0 until incrementStartCount has run at least once.
      return dataOffset < 1 ? 0L : System.currentTimeMillis();
   }

   public static InputStream getResourceStream(Class owner, String name) {
      // Returns null until incrementStartCount has run at least once.
      if (dataOffset < 1) {
         return null;
      } else if (owner != null) {
         return owner.getResourceAsStream(name);
      } else {
         if (!name.startsWith("/")) {
            name = "/" + name;
         }

         // A leading slash makes the name absolute, so resolving it through the String class does
         // not depend on a package.
         return "".getClass().getResourceAsStream(name);
      }
   }

   private String decodeString(String encoded) {
      char[] chars = new char[encoded.length()];
      encoded.getChars(0, encoded.length(), chars, 0);
      int mask = 0;

      for(int index = 0; index < chars.length; ++index) {
         // Parses as (c - 1) ^ mask, with mask equal to the character's position. The character at
         // position 2 becomes (c - 1) ^ 2.
         chars[index] = (char)(chars[index] - 1 ^ mask++);
      }

      return new String(chars);
   }

   private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
      // i and j come from the fields, so successive calls continue one keystream rather than
      // restarting it.
      int i = this.rc4I;
      int j = this.rc4J;

      for(int index = 0; index < length; ++index) {
         i = i + 1 & 255;
         j = j + this.rc4State[i] & 255;
         byte temp = this.rc4State[i];
         this.rc4State[i] = this.rc4State[j];
         this.rc4State[j] = temp;
         // The signed bytes sum to a value that & 255 brings back into 0..255.
         int keyIndex = this.rc4State[i] + this.rc4State[j] & 255;
         byte keyByte = this.rc4State[keyIndex];
         output[outputOffset + index] = (byte)(input[inputOffset + index] ^ keyByte);
      }

      this.rc4I = i;
      this.rc4J = j;
   }

   private final void initSha1() {
      this.sha1A = 1732584193;
      this.sha1B = -271733879;
      this.sha1C = -1732584194;
      // loaderId holds the fourth chaining word of the digest.
      this.loaderId = 271733878;
      this.sha1E = 0;
      this.loadStartTime = 0L;
      this.sha1Pending = 0;
      this.sha1E = -1009589776;
      this.sha1Buffer = new byte[64];
      this.sha1Words = new int[80];
   }

   private static void writeIntBigEndian(byte[] buffer, int offset, int value) {
      buffer[offset] = (byte)(value >>> 24);
      buffer[offset + 1] = (byte)(value >>> 16);
      buffer[offset + 2] = (byte)(value >>> 8);
      buffer[offset + 3] = (byte)value;
   }

   private void sha1Block(byte[] block, int offset) {
      int[] words = this.sha1Words;
      int index = 0;
      int pos = offset;

      int temp;
      while(index < 16) {
         // The first byte is not masked, but the shift by 24 pushes its sign extension out of the
         // int.
         words[index] = block[pos] << 24 | (block[pos + 1] & 255) << 16 | (block[pos + 2] & 255) << 8 | block[pos + 3] & 255;
         ++index;
         pos += 4;
      }

      for(int t = 16; t < 80; ++t) {
         temp = words[t - 3] ^ words[t - 8] ^ words[t - 14] ^ words[t - 16];
         words[t] = temp << 1 | temp >>> 31;
      }

      int a = this.sha1A;
      int b = this.sha1B;
      int c = this.sha1C;
      int d = this.loaderId;
      int e = this.sha1E;

      int rotated;
      int mixed;
      for(pos = 0; pos < 20; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b & c | ~b & d;
         int next = rotated + mixed + e + words[pos] + 1518500249;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 20; pos < 40; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b ^ c ^ d;
         int next = rotated + mixed + e + words[pos] + 1859775393;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 40; pos < 60; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b & c | b & d | c & d;
         int next = rotated + mixed + e + words[pos] - 1894007588;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 60; pos < 80; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b ^ c ^ d;
         int next = rotated + mixed + e + words[pos] - 899497514;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      this.sha1A += a;
      this.sha1B += b;
      this.sha1C += c;
      this.loaderId += d;
      this.sha1E += e;
      // Each 64-byte block adds 512 bits to the running bit count kept in loadStartTime.
      this.loadStartTime += 512L;
   }

   private final void sha1Finish(byte[] output, int offset) {
      byte[] buffer = this.sha1Buffer;
      if (buffer != null) {
         int pending = this.sha1Pending;
         // loadStartTime counts the bits already hashed in full blocks. Hashing 70 bytes gives 512
         // + 6*8 = 560.
         long bitCount = this.loadStartTime + (long)(pending << 3);
         buffer[pending++] = (byte)-128;
         // The 8-byte length needs to start at offset 56 at the latest. Past that, the block is
         // zero-padded and hashed, and the length goes in a fresh block.
         if (pending > 56) {
            while(pending < 64) {
               buffer[pending++] = 0;
            }

            this.sha1Block(buffer, 0);
            pending = 0;
         }

         while(pending < 56) {
            buffer[pending++] = 0;
         }

         writeIntBigEndian(buffer, 56, (int)(bitCount >> 32));
         writeIntBigEndian(buffer, 60, (int)bitCount);
         this.sha1Block(buffer, 0);
         // After this, sha1Update fails until initSha1 runs again. A second sha1Finish only
         // re-emits the stored chaining words.
         this.sha1Buffer = null;
         this.sha1Words = null;
      }

      writeIntBigEndian(output, offset, this.sha1A);
      writeIntBigEndian(output, offset + 4, this.sha1B);
      writeIntBigEndian(output, offset + 8, this.sha1C);
      writeIntBigEndian(output, offset + 12, this.loaderId);
      writeIntBigEndian(output, offset + 16, this.sha1E);
   }

   private final byte[] sha1Digest() {
      byte[] digest = new byte[20];
      this.sha1Finish(digest, 0);
      return digest;
   }

   private final void sha1Update(byte[] input, int offset, int length) {
      if (this.sha1Pending > 0) {
         // A partly filled buffer is completed and hashed first, so the blocks stay in input
         // order.
         int free = 64 - this.sha1Pending;
         if (length >= free) {
            System.arraycopy(input, offset, this.sha1Buffer, this.sha1Pending, free);
            this.sha1Block(this.sha1Buffer, 0);
            this.sha1Pending = 0;
            offset += free;
            length -= free;
         }
      }

      // Full blocks are hashed straight from the input without being copied.
      while(length >= 64) {
         this.sha1Block(input, offset);
         offset += 64;
         length -= 64;
      }

      // The remainder, always fewer than 64 bytes, waits in sha1Buffer for the next update or for
      // sha1Finish.
      System.arraycopy(input, offset, this.sha1Buffer, this.sha1Pending, length);
      this.sha1Pending += length;
   }

   public static Displayable getCurrentDisplayable() {
      // Returns null while no displayable is set, and also until incrementStartCount has run.
      return Display.getDisplay(midlet).getCurrent() == null ? null : (dataOffset < 1 ? null : Display.getDisplay(midlet).getCurrent());
   }

   private void incrementStartCount() {
      ++dataOffset;
   }

   private static int readIntBigEndian(byte[] buffer, int offset) {
      return (buffer[offset] & 255) << 24 | (buffer[offset + 1] & 255) << 16 | (buffer[offset + 2] & 255) << 8 | buffer[offset + 3] & 255;
   }

   // Decrypts the blob with an RC4 key derived via SHA-1 and verifies its trailing SHA-1 checksum
   private byte[] decryptData(byte[] key, byte[] blob) {
      int length;
      // Blob layout: byte 0 must equal loopState (2), bytes 1..7 go into the key hash, and
      // everything from byte 8 on is RC4 ciphertext. The minimum of 36 is the 8 header bytes, plus
      // an 8-byte size/marker, plus a 20-byte digest. For a 100-byte blob, plain is 92 bytes, the
      // checksum covers blob[0..7] plus plain[0..71], the digest sits at plain[72..91], and 64
      // payload bytes are copied.
      if ((length = blob.length) >= 36 && blob[0] == this.loopState) {
         this.initSha1();
         this.sha1Update(blob, 1, 7);
         this.sha1Update(key, 0, key.length);
         // The RC4 key is the 20-byte SHA-1 of blob[1..7] followed by the key bytes.
         this.initRc4Key(this.sha1Digest());
         byte[] plain = new byte[length - 8];
         this.rc4Crypt(blob, 8, plain, 0, length - 8);
         // initSha1 must run again here because sha1Finish dropped the buffer and word arrays.
         this.initSha1();
         this.sha1Update(blob, 0, 8);
         this.sha1Update(plain, 0, length - 28);
         byte[] digest = this.sha1Digest();

         for(int index = 0; index < 20; ++index) {
            if (digest[index] != plain[length - 28 + index]) {
               throw new IllegalArgumentException();
            }
         }

         int size = readIntBigEndian(plain, 0);
         int marker = readIntBigEndian(plain, 4);
         byte[] result = new byte[size];
         if (marker == -1) {
            System.arraycopy(plain, 8, result, 0, length - 36);
            return result;
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   private byte[] loadKeyData() {
      byte[] result;
      try {
         byte[] key = new byte[16];
         // Each decoded part has to give at least 8 bytes in the platform default encoding, or
         // arraycopy throws.
         System.arraycopy(this.decodeString("8a;ahhd1").getBytes(), 0, key, 0, 8);
         System.arraycopy(this.decodeString("fa87bd@b").getBytes(), 0, key, 8, 8);
         // Any failure, including a decoded part shorter than 8 bytes, a wrong header byte, a
         // checksum mismatch or a bad marker, returns null.
         result = this.decryptData(key, data);
      } catch (Exception e) {
         return null;
      }

      return result;
   }

   private void loadResources() {
      try {
         data = this.loadKeyData();
         int offset = 0;

         for(int index = 0; index < encodedStrings.length; ++index) {
            // Each slot receives one big-endian int from the payload, written as decimal text.
            // Slot 15 uses bytes 60..63. encodedStrings must already be allocated, and a null
            // payload throws here, which ends in notifyDestroyed.
            encodedStrings[index] = (new StringBuffer()).append("").append((data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255).toString();
            offset += 4;
         }

         // The image bytes start at payload offset 80, after the int table.
         this.loadingImage = Image.createImage(data, 80, data.length - 80);
         data = null;
         if (this.loadingImage == null) {
            midlet.notifyDestroyed();
         }
      } catch (Exception e) {
         data = null;
         midlet.notifyDestroyed();
      }

   }

   // Draws text with a one-pixel black outline
   private static final void DrawEffect(Graphics graphics, String text, int x, int y) {
      graphics.setColor(0);
      graphics.drawString(text, x, y - 1, 20);
      graphics.drawString(text, x - 1, y, 20);
      graphics.drawString(text, x + 1, y, 20);
      graphics.drawString(text, x, y + 1, 20);
      graphics.setColor(16777215);
      graphics.drawString(text, x, y, 20);
   }

   public void startGame() throws Exception {
      ((KFC)midlet).init();
      ((KFC)midlet).resumeGame();
   }

   private void onIdle() {
   }

   public static boolean checkIntegrity15() {
      // Returns true on a mismatch. elapsedTime is reset to 0 by the constructor, so this compares
      // the raw hash.
      return expectedHash15 != (long)hashString(encodedStrings[15]) - elapsedTime;
   }

   public static boolean checkIntegrity6() {
      return expectedHash6 != hashString(encodedStrings[6]) - elapsedTime;
   }

   public static boolean checkIntegrity1() {
      return expectedHash1 != (long)hashString(encodedStrings[1]) - elapsedTime;
   }
}
