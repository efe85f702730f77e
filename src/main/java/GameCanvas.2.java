import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable
{

    private static boolean running;
    private static boolean musicPaused;
    public static long startTime;
    public static boolean dialogOpen;

    public static Sprite confirmSprite;
    public static Sprite backgroundSprite2;
    public static Sprite overlayScreen;

    private String creditLines[] = {
        "“3对3篮王争霸-", "梦幻组合”是一部", "体育类养成游戏您", "要通过各种训练及", "触发事件提高各项", "数值，达到最好的", "效果方能过关", "", "请随时注意游戏的", "剧情提示及人物对", "话。", "", "操作说明", "游戏键2：上移", "游戏键4：左移", "游戏键6：右移", "游戏键8：下移", "游戏键5：确认", "左键：确认", "右键：菜单/返回",
        "", "音效可以通过", "主菜单“游戏", "设置”来修改", "", "发行: 星海互娱", "网络科技公司", "客服电话:", "010-00000000", "客服邮箱", "service@mail.example", "游戏版本:V1.00"
    };

    private String creditsTexts[] = {
        "“3对3篮王争霸”", "是由橙叶(示例)", "餐饮集团官方", "授权开发的“蓝橙", "杯全国青少年三人", "篮球冠军挑战赛”", "手机游戏系列产品", "", "“梦幻组合”是该", "系列的第一部为体", "育类养成游戏。", "", "蓝橙荣誉出品", "", "游戏发行：", "星海互娱网络", "科技公司", "", "游戏开发：", "晨星游戏组", "", "开发团队：", "制作总监：", "青石 ", "总美术师：", "Alder ", "副总美术师：", "木舟 ", "主工程师：", "远山 ", "副总工程师：", "Falcon ", "夜鸦 ", "技术顾问：", "Morgan ", "质量监督：",
        "静水 ", "云影 ", "Spark ", "后期效果:", "晨风 ", "统筹：", "River ", "白桦 ", "星岚 "
    };

    public static int currentScene;
    static int showCount;

    private String dialogTexts[] = {
        "A好消息", "B坏消息", "A：怎么能以多欺少？", "B：好，那就较量一下。", "A：当然欢迎 ", "B：我要征求曼飞的意见 ", "A：是 ", "B：否"
    };

    private int messageTimer;
    static boolean animFrozen;

    private static String helpTexts[];

    private String labelsA[];
    private String labelsB[];
    private String labelsC[];
    private String labelsD[];
    int cursorRow;
    private boolean angleUp;
    private int bounceTimer;
    int animationPhase;
    boolean finished;
    int frameCount2;
    boolean dragging;
    boolean enabledB;

    private int frameDelay;
    private static int cameraX;
    private long endTime;
    private static long elapsedTime;

    private byte loopState;
    private int rc4I;
    private int rc4J;
    private static int dataOffset;

    public GameCanvas(MIDlet MIDlet)
    {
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

}
