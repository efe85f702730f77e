import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Canvas for the mini-game menu. Nearly all state is static, so it outlives any single instance
 * and persists across startGame2/stopGame cycles unless it is reset explicitly.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public static long time;
	public static String playerName;
	public static CheerScreen cheerScreen;
	public static boolean loaded;
	public static boolean ready;
	private static int tickCounter;
	public static boolean dialogOpen;
	public static Sprite obj0;
	public static Sprite playerNameFace;
	public static Sprite SpriteFace2;
	public static Sprite object8;
	public static Sprite shoot;
	public static Sprite shoot2;
	public static Sprite ballSprite4;
	public static Sprite boardSprite;
	public static Sprite ballSprite;
	public static Sprite highlightSprite;
	public static Sprite bonusSprite;
	public static Sprite playerStartBg;
	public static Sprite panelSprite;
	public static Sprite menuSprite;
	public static Sprite cheerSp1;
	public static Sprite introLoadScreenSp2;
	public static Sprite bg_4;
	public static Sprite exit;
	public static Sprite coachSprite;
	public static Sprite cloudSprite;
	public static Sprite backgroundSprite2;
	public static Sprite DashboardSprite;
	private static Graphics screenGraphics;
	public static int choiceFlag;
	public static int choiceIndex;
	private static int m_nDiamond;
	private static int m_nEnergy;
	private static int m_nDay;
	private static int m_nShootCount;
	private static int m_nExperience;
	private static int m_nWin;
	private static int m_nFailCount;
	private static int m_nAssistCount;
	private static int m_nLayupCount;
	private static int m_nDunkCount;
	private static int m_nDefendCount;
	private static int m_nDribbleCount;
	private static int m_nTabbar;
	public static int m_nScore;
	private static boolean m_bAddStar_Defense;
	private static boolean m_bSuccess_Dribble;
	private static boolean m_bAddStar_Dribble;
	private static boolean m_bSuccess_Defend;
	private static boolean m_bSuccess_Threept;
	private static boolean m_bSuccess_Dunk;
	private static boolean m_bAddStar_Dunk;
	private static boolean m_bSuccess_Layup;
	private static boolean m_bAddStar_Layup;
	private static Image buttonImage;
	private static Image buttonPressedImage;
	private static Image backgroundImage;
	private static Image ballImage2;
	private static Image heroImage;
	private static Image scoreTitleImage;
	private static Image digitImage;
	private static Image kfcImage;
	private static int menuCursor;
	private static int menuIndex;
	private static int m_nCursor;
	private static int score_total;
	private static int money;
	private static int m_score_dribble;
	private static int bonus_dribble;
	private static int bonus_pass;
	private static int score_pass;
	private static boolean m_bAddStar;
	private static boolean m_bAddStar_Steal;
	private static boolean m_bAddStar_strife;
	private static boolean m_bAddStar_mobility;
	private static boolean m_bSuccess_pinpoint;
	private static boolean m_bAddStar_Pass;
	private static boolean m_bAddStar_threept;
	private static boolean m_bSuccess_defense;
	private static boolean m_bShowAdvancePacking;
	private static boolean stageMenuOpen;
	static boolean m_bAddStar_blockkey;
	private static String[] introLines;
	private static String[] paranoia;
	private static String[] str;
	private static String[] PanelString2;
	private static int m_score_steal;
	private static int bonus_steal;
	private static int score_Strife;
	private static int m_score_threept;
	private static int bonus_threept;
	private static int m_score_defense;
	private static int success_dribble;
	private static int success_pass;
	private static int success_steal;
	private static int bonus_transfer;
	private static int score_Mobility;
	private static int success_Strife;
	private static int m_score_blockkey;
	private static int success_transfer;
	private static int failCount;
	private static boolean m_bAddStar_transfer;
	private static boolean m_bSuccess_transfer;
	private static int score_blockkey;
	private static int starCount;
	private static int currHp;
	private static int bonus_mobility;
	private static int score_Defend;
	private static boolean endingFlag;
	private static int success_Defend;
	private static String[] PanelString3;
	private static int success_threept;
	private static int success_mobility;
	private static int bonus_blockkey;
	boolean bButton;
	public static Sprite overlayScreen;
	public static boolean doubleBonus;
	public static Sprite currentScreen;
	public static int totalScore;

	/**
	 * Builds the dialogue lines that embed playerName. The strings are built once, so call this
	 * again after playerName changes. paranoia, str, introLines, PanelString2 and PanelString3
	 * must already be allocated, PanelString2 with at least 34 entries.
	 */
	public static final void initTexts() {
		//插入主角名字
		GameCanvas.paranoia[0] = (new StringBuffer()).append("没错。我就是小爱的徒弟，我叫").append(GameCanvas.playerName).append("，篮球入门水平，还没请教她表哥尊姓大名。 ").toString();
		GameCanvas.str[17] = (new StringBuffer()).append("狂妄的家伙，喂").append(GameCanvas.playerName).append("，我们一起上？叫他知道什么叫篮球！ ").toString();
		GameCanvas.introLines[18] = (new StringBuffer()).append("我是").append(GameCanvas.playerName).append(", 请指教。我可是很认真的。 ").toString();
		GameCanvas.PanelString2[1] = (new StringBuffer()).append("我是").append(GameCanvas.playerName).append("。 ").toString();
		// Entries 8, 15 and 33 reuse the same String object as entry 1.
		GameCanvas.PanelString2[8] = GameCanvas.PanelString2[1];
		GameCanvas.PanelString2[9] = (new StringBuffer()).append(GameCanvas.playerName).append("啊，好久不见，最近怎么样？ ").toString();
		GameCanvas.PanelString2[15] = GameCanvas.PanelString2[1];
		GameCanvas.PanelString2[23] = (new StringBuffer()).append("您好，我是").append(GameCanvas.playerName).append("，我想找小爱。 ").toString();
		GameCanvas.PanelString2[33] = GameCanvas.PanelString2[1];
		
		GameCanvas.PanelString3[11] = (new StringBuffer()).append("你还是那么油嘴滑舌的，呵呵！不过谢谢").append(GameCanvas.playerName).append("！下面我宣布，今天还有一个生日，就是我们的球队的生日！ ").toString();
		GameCanvas.PanelString3[15] = (new StringBuffer()).append("你还是那么油嘴滑舌的，呵呵！不过谢谢").append(GameCanvas.playerName).append("！下面我宣布，今天还有一个生日，就是我的球队的生日！").toString();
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
			ds.writeInt(GameCanvas.score_total);
			ds.writeInt(GameCanvas.money);
			ds.writeInt(GameCanvas.m_score_dribble);
			ds.writeInt(GameCanvas.bonus_dribble);
			ds.writeInt(GameCanvas.bonus_pass);
			ds.writeInt(GameCanvas.score_pass);
			ds.writeInt(GameCanvas.currHp);
			ds.writeInt(GameCanvas.bonus_mobility);
			ds.writeInt(GameCanvas.score_Defend);
			ds.writeInt(GameCanvas.success_Defend);
			ds.writeInt(GameCanvas.starCount);
			ds.writeInt(GameCanvas.m_score_steal);
			ds.writeInt(GameCanvas.m_nCursor);
			ds.writeInt(GameCanvas.m_nDay);
			ds.writeInt(GameCanvas.bonus_steal);
			ds.writeInt(GameCanvas.bonus_blockkey);
			ds.writeInt(GameCanvas.bonus_threept);
			ds.writeInt(GameCanvas.success_mobility);
			ds.writeInt(GameCanvas.failCount);
			ds.writeInt(GameCanvas.m_nScore);
			ds.writeInt(GameCanvas.success_threept);
			ds.writeInt(GameCanvas.score_Strife);
			ds.writeInt(GameCanvas.m_score_threept);
			ds.writeInt(GameCanvas.m_score_defense);
			ds.writeInt(GameCanvas.success_dribble);
			ds.writeInt(GameCanvas.success_pass);
			ds.writeInt(GameCanvas.success_steal);
			ds.writeInt(GameCanvas.bonus_transfer);
			ds.writeInt(GameCanvas.score_Mobility);
			ds.writeInt(GameCanvas.success_Strife);
			ds.writeInt(GameCanvas.m_score_blockkey);
			ds.writeInt(GameCanvas.success_transfer);
			ds.writeInt(GameCanvas.m_nShootCount);
			ds.writeInt(GameCanvas.m_nExperience);
			ds.writeInt(GameCanvas.m_nWin);
			ds.writeInt(GameCanvas.m_nFailCount);
			ds.writeInt(GameCanvas.m_nAssistCount);
			ds.writeInt(GameCanvas.m_nLayupCount);
			ds.writeInt(GameCanvas.m_nDunkCount);
			ds.writeInt(GameCanvas.m_nDefendCount);
			ds.writeInt(GameCanvas.m_nDribbleCount);
			ds.writeInt(GameCanvas.m_nTabbar);
			ds.writeInt(GameCanvas.m_nDiamond);
			ds.writeInt(GameCanvas.m_nEnergy);
			ds.writeBoolean(GameCanvas.m_bAddStar_Defense);
			ds.writeBoolean(GameCanvas.m_bSuccess_Dribble);
			ds.writeBoolean(GameCanvas.m_bAddStar_Dribble);
			ds.writeBoolean(GameCanvas.m_bSuccess_Defend);
			ds.writeBoolean(GameCanvas.m_bSuccess_Threept);
			ds.writeBoolean(GameCanvas.m_bSuccess_Dunk);
			ds.writeBoolean(GameCanvas.m_bAddStar_Dunk);
			ds.writeBoolean(GameCanvas.m_bSuccess_Layup);
			ds.writeBoolean(GameCanvas.m_bAddStar_Layup);
			ds.writeBoolean(GameCanvas.m_bAddStar);
			ds.writeBoolean(GameCanvas.m_bAddStar_Steal);
			ds.writeBoolean(GameCanvas.m_bAddStar_strife);
			ds.writeBoolean(GameCanvas.m_bAddStar_mobility);
			ds.writeBoolean(GameCanvas.m_bSuccess_pinpoint);
			ds.writeBoolean(GameCanvas.m_bAddStar_Pass);
			ds.writeBoolean(GameCanvas.m_bAddStar_threept);
			ds.writeBoolean(GameCanvas.m_bSuccess_defense);
			ds.writeBoolean(GameCanvas.m_bShowAdvancePacking);
			// playerName must be non-null here. writeUTF throws otherwise, the catch only prints
			// it, and nothing is stored.
			ds.writeUTF(GameCanvas.playerName);
			ds.writeBoolean(GameCanvas.m_bSuccess_transfer);
			ds.writeBoolean(GameCanvas.m_bAddStar_transfer);
			ds.writeInt(GameCanvas.score_blockkey);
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
					GameCanvas.score_total = ds.readInt();
					GameCanvas.money = ds.readInt();
					GameCanvas.m_score_dribble = ds.readInt();
					GameCanvas.bonus_dribble = ds.readInt();
					GameCanvas.bonus_pass = ds.readInt();
					GameCanvas.score_pass = ds.readInt();
					GameCanvas.currHp = ds.readInt();
					GameCanvas.bonus_mobility = ds.readInt();
					GameCanvas.score_Defend = ds.readInt();
					GameCanvas.success_Defend = ds.readInt();
					GameCanvas.starCount = ds.readInt();
					GameCanvas.m_score_steal = ds.readInt();
					GameCanvas.m_nCursor = ds.readInt();
					GameCanvas.m_nDay = ds.readInt();
					GameCanvas.bonus_steal = ds.readInt();
					GameCanvas.bonus_blockkey = ds.readInt();
					GameCanvas.bonus_threept = ds.readInt();
					GameCanvas.success_mobility = ds.readInt();
					GameCanvas.failCount = ds.readInt();
					GameCanvas.m_nScore = ds.readInt();
					GameCanvas.success_threept = ds.readInt();
					GameCanvas.score_Strife = ds.readInt();
					GameCanvas.m_score_threept = ds.readInt();
					GameCanvas.m_score_defense = ds.readInt();
					GameCanvas.success_dribble = ds.readInt();
					GameCanvas.success_pass = ds.readInt();
					GameCanvas.success_steal = ds.readInt();
					GameCanvas.bonus_transfer = ds.readInt();
					GameCanvas.score_Mobility = ds.readInt();
					GameCanvas.success_Strife = ds.readInt();
					GameCanvas.m_score_blockkey = ds.readInt();
					GameCanvas.success_transfer = ds.readInt();
					GameCanvas.m_nShootCount = ds.readInt();
					GameCanvas.m_nExperience = ds.readInt();
					GameCanvas.m_nWin = ds.readInt();
					GameCanvas.m_nFailCount = ds.readInt();
					GameCanvas.m_nAssistCount = ds.readInt();
					GameCanvas.m_nLayupCount = ds.readInt();
					GameCanvas.m_nDunkCount = ds.readInt();
					GameCanvas.m_nDefendCount = ds.readInt();
					GameCanvas.m_nDribbleCount = ds.readInt();
					GameCanvas.m_nTabbar = ds.readInt();
					GameCanvas.m_nDiamond = ds.readInt();
					GameCanvas.m_nEnergy = ds.readInt();
					GameCanvas.m_bAddStar_Defense = ds.readBoolean();
					GameCanvas.m_bSuccess_Dribble = ds.readBoolean();
					GameCanvas.m_bAddStar_Dribble = ds.readBoolean();
					GameCanvas.m_bSuccess_Defend = ds.readBoolean();
					GameCanvas.m_bSuccess_Threept = ds.readBoolean();
					GameCanvas.m_bSuccess_Dunk = ds.readBoolean();
					GameCanvas.m_bAddStar_Dunk = ds.readBoolean();
					GameCanvas.m_bSuccess_Layup = ds.readBoolean();
					GameCanvas.m_bAddStar_Layup = ds.readBoolean();
					GameCanvas.m_bAddStar = ds.readBoolean();
					GameCanvas.m_bAddStar_Steal = ds.readBoolean();
					GameCanvas.m_bAddStar_strife = ds.readBoolean();
					GameCanvas.m_bAddStar_mobility = ds.readBoolean();
					GameCanvas.m_bSuccess_pinpoint = ds.readBoolean();
					GameCanvas.m_bAddStar_Pass = ds.readBoolean();
					GameCanvas.m_bAddStar_threept = ds.readBoolean();
					GameCanvas.m_bSuccess_defense = ds.readBoolean();
					GameCanvas.m_bShowAdvancePacking = ds.readBoolean();
					// playerName is read between booleans. This matches its position in
					// saveProgress and must stay there.
					GameCanvas.playerName = ds.readUTF();
					GameCanvas.m_bSuccess_transfer = ds.readBoolean();
					GameCanvas.m_bAddStar_transfer = ds.readBoolean();
					GameCanvas.score_blockkey = ds.readInt();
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
        digitImage = GameCanvas.loadImage("/num1.png");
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
        digitImage = null;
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
                    GameCanvas.cheerScreen.show();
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
                    doubleBonus = true;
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
        if (digitImage != null) {
            GameCanvas.drawNumber(totalScore, 195, 35, digitImage, screenGraphics);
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
}
