import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Screen and game-loop holder. Nearly all state here is static, so every GameCanvas instance reads
 * and writes the same fields. Implementing Runnable lets an instance be handed to a Thread as its
 * body.
 */
public final class GameCanvas extends Canvas  implements Runnable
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

    private int listIndex;
    private int listVisibleCount;
    private int lineHeight;
    private String[] menuItems ;
    private int loadTick;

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
    private static int[] phaseValues;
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
    private String[] creditLines;
    private String[] creditsTexts;
    public static int sceneCounter;
    public static int creditsScroll;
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
    private static int cursorPos;
    private static boolean running2;
    private static Image bgImage;
    private static Image ballImage;
    private static Image rimImage;
    private static Image pauseImage;
    public static int highScore;
    static int stageNumber;
    private static int chapter;
    private static int lifeCount;
    private static int phase;
    private static int maxRounds;
    private static int elapsedDays;
    private static int savedStat31;
    private static int dribbleScore;
    private static int savedStat33;
    private static int layupScore;
    private static int savedStat35;
    private static int dunkScore;
    private static int blockScore;
    private static int savedStat38;
    private static int savedStat39;
    private static int passScore;
    public static int totalPoints;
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
    private static Image image06;
    private static Image image07;
    private static Image backgroundImage;
    private static Image image09;
    private static Image clawImage;
    private static Image scoreImage;
    private static Image digitImage2;
    private static Image image11;
    private static Image num3Image;
    private static Image hoopImage;
    private static Image arrowImage;
    private static Image ballImage2;
    private static Image image15;
    private static Image homeImage;
    private static Image heroImage;
    private static Image iconImageB;
    private static Image dragonImage;
    private static Image waveImage;
    private static Image iconImageC;
    private static Image image22;
    private static Image image23;
    private static Image attributeImage;
    private static Image image24;
    private static Image digitImage;
    private static Image image26;
    public static Random random;
    private static int phase2;
    private static int frameCount3;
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
    private static boolean inputChanged;
    private static int stepCount;
    static int ballsCaught;
    private static int endChoice;
    private static String[] weekNames;
    private static int savedBonus;
    private static boolean flag01;
    private static boolean dribbleDone;
    private static boolean flag03;
    private static boolean flag04;
    private static boolean flag05;
    private static boolean blockDone;
    private static boolean flag07;
    private static boolean flag08;
    private static boolean flag09;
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
    private static boolean flag11;
    private static boolean dayChanged;
    private String[] dialogTexts;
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
    private static boolean flag13;
    private static boolean dialogPending;
    private boolean inDialog;
    private static int endingIndex;
    private static final String[] trainingNames;
    private static boolean blocked;
    private static boolean canAdvance;
    private static int endingType;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    private static int leftBound;
    private static int rightBound;
    static int animTick;
    boolean animPending;
    private static String[] chatLinesA;
    private static int bonusPoints;
    private static String[] chatLinesB;
    private static String[] chatLinesC;
    private static String[] chatLinesD;
    private static String[] chatLinesE;
    private static String[] chatLinesF;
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
    private static int savedStat30;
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
    private static int frameCounter2;
    private static int cueO;
    private static boolean menuLocked;
    private static int cueP;
    private static int cueQ;
    private static boolean bonusUsed;
    private static int branchIndex;
    static boolean animFrozen;
    private static boolean needsCleanup;
    private static boolean isTransitioning;
    private static int waitTicks;
    private static String[] helpTexts;
    private String[] labelsA;
    private String[] labelsB;
    private String[] labelsC;
    private String[] labelsD;
    private static boolean endingFlag;
    int finished2;
    private static boolean finished2Unused;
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
    static int combo;
    int animationPhase;


    /**
     * The camera coordinates start at 0 and are shared by all instances.
     */
    private static int cameraX;
    private static int cameraY;
    private static int cameraZ;


    public static boolean isSoundPlaying;
    public static Image imageBackground, imageTiles, imageHud, imageEnemy, bonusImage, imageItem, imageLogo;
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
     * This Random is separate from the shared random field, so drawing from one does not advance
     * the other. Both stay null until created.
     */
    private static Random musicRandom;



    /**
     * Entries are limited to -32768..32767. The reference is fixed once the class initializes, but
     * its contents are not. Any index into it, such as easeIndex, must stay below the table
     * length, or the access throws ArrayIndexOutOfBoundsException.
     */
    private static final short[] easeTable;
    private static int easeIndex;

    private static int counter;


    private static int endCount;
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

}
