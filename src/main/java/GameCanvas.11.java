import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable
{
	public static long startTime;

	public static final String[]	labels2;

	public static boolean dialogOpen;

	/**
	 * These sprites are filled only by the initSpriteSet methods. Calling a method again replaces
	 * its sprite with a new instance but keeps the shared sheet.
	 */
	public static Sprite
		backgroundSprite3,
		courtSprite,
		iconSprite2,
		helpWidget,
		bonusSprite2,
		activePanel,
		optionSprite,
		hudWidget,
		effectSprite2,
		courtSprite2,
		ballSprite4,
		boardSprite,
		buttonSprite,
		ballSprite,
		counterSprite,
		frameSprite,
		charSprite,
		flashSprite,
		glowSprite,
		highlightSprite,
		enemySprite,
		itemSprite,
		effectSprite,
		bonusSprite,
		kickWidget,
		confirmSprite,
		iconSprite,
		slot22,
		buttonSprite2,
		panelSprite,
		backSprite,
		buySprite,
		cancelSprite,
		backgroundSprite,
		arrowSprite,
		ballSprite2,
		hudScene,
		cursorSprite,
		exitSprite,
		slot34,
		menuSprite,
		blockSprite,
		passSprite,
		callSprite,
		phoneSprite,
		gameSprite,
		cursorSprite2,
		dialogSprite2,
		failSprite,
		ballSprite3,
		ballVariant1,
		ballVariant2,
		arrowSprite4,
		ballVariant4,
		ballVariant5,
		ballVariant6,
		ballVariant7,
		ballVariant8,
		cursorSprite3,
		netSprite,
		cloudSprite,
		backgroundSprite2,
		introSprite,
		coinSprite,
		exitWidget,
		jumpSprite,
		fadeSprite,
		dialogSprite,
		arrowSprite3,
		dotSprite,
		cardSprite,
		crowdSprite,
		buttonSprite3,
		backdropSprite;


	public static int currentScene;
	public static int frameCounter;

	public static Font smallFont;
	static Font smallFont2;
	public static Font boldFont;
	public static String[] textLines;

	public static int levelIndex,
					  comboCount,
					  roundTimer,
					  roundScore,
					  goalCount,
					  choiceIndex,
					  sceneCounter;
	static int    creditsScroll;
	public static int    bestScore;

	static int processed;
	static int showCount;
	static int hitCount;

	public static Random random;

	static boolean gameOver;
	static boolean paused;
	static int state;
	static int levelIndex2;
	static int ballsCaught;
	static int animSpeed;
	static boolean actionPressed;
	static int animFrame2;
	static int animTick;
	boolean animPending;
	public static String[] speakerNames;
	static boolean animFrozen;
	int cursorRow;
	static int flashTimer;
	static int accumulatedScore;
	static int aimOffsetY;
	public static int activeBall;
	static int combo;
	int animationPhase;
	public static boolean isSoundPlaying;
	public static Image imageBackground;
	public static Image imageTiles;
	public static Image imageHud;
	public static Image imageEnemy;
	public static Image bonusImage;
	public static Image imageItem;
	public static Image imageLogo;
	static int frameCount;
	public static boolean isReady;
	public static int currentMusic;
	/**
	 * randomInRange draws only from this generator, never from random, so the two sequences
	 * advance independently.
	 */
	private static Random musicRandom;
	/**
	 * This is the quarter-wave table that sin reads for 0 to 90 degrees. Every index from 0 to 90
	 * is used, so it must hold at least 91 entries.
	 */
	private static final short easeTable[];
	boolean finished;
	int frameCount2;
	boolean dragging;
	boolean enabledB;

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

}
