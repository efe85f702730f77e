import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	public static long timeMillis;
	public static String playerName;
	public static CheerScreen controller;
	public static boolean loaded;
	public static boolean showingDialog;
	public static boolean debugMode;
	public static boolean isPaused;
	public static boolean keySelect;
	private static byte keyMode;
	private static int keyPromptIndex;
	public static Sprite buttonA;
	public static String[] labels;
	public static boolean dialogOpen;
	public static Sprite cursorSprite;
	public static Sprite courtSprite2;
	public static Sprite ballSprite4;
	public static Sprite counterSprite;
	public static Sprite dialogSprite;
	public static Sprite iconSprite;
	public static Sprite overlayScreen;
	public static Sprite iconSprite2;
	public static Sprite confirmSprite;
	public static Sprite cancelSprite;
	public static Sprite[] ballSprites;
	public static Sprite ballVariant1;
	public static Sprite ballVariant2;
	public static Sprite arrowSprite4;
	private String[] creditLines;
	private String[] creditsTexts;
	public static int currentScene;
	public static int frameCounter;
	private static Graphics screenGraphics;
	static Font smallFont2;
	public static int comboCount;
	public static int goalCount;
	private static int cursorIndex;
	private static int cursorRow2;
	private static int cursorPos;
	private static boolean running2;
	private static Image bgImage;
	private static Image ballImage;
	private static Image rimImage;
	public static int sceneCounter;
	static int creditsScroll;
	static boolean paused;
	private static boolean inputChanged;
	private boolean busyFlag;
	private boolean busy;
	private boolean inDialog;
	private static boolean blocked;
	private boolean frozen;
	public static String[] speakerNames;
	private static boolean menuLocked;
	private static boolean isTransitioning;
	private static boolean endingFlag;
	static int combo;
	int animationPhase;
	private static int cameraX;
	private static int cameraY;
	private static int cameraZ;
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
	private static Player player;
	private static String[] musicFiles;
	private static int easeIndex;
	int cursorTimer;
	boolean dragging;
	boolean enabledB;
	public static Sprite overlayScreen2;
	public static boolean doubleBonus;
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
			keyPromptIndex = keyCode;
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
			cameraX |= keyCodeToMask(128);
			cameraY = keyCodeToMask(128);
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
			cameraX &= ~keyCodeToMask(128);
			if (cameraY == keyCodeToMask(128)) {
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
		imageHud = null;
		imageTiles = null;

		imageBackground = null;
	}

	private static void paintSplash() {
		screenGraphics.setColor(16777215);
		screenGraphics.fillRect(0, 0, 240, 320);
		++frameCount;
		// Three splash phases: frames 0..14, 15..44 and 45..59, then the images are released and
		// scene 9 starts. These images are null afterwards, so this must not run again.
		if (frameCounter < 60) {
			if (frameCounter < 15) {
				screenGraphics.drawImage(imageBackground,
						(240 - imageBackground.getWidth()) / 2,
						(320 - imageBackground.getHeight()) / 2, 20);
			} else if (frameCounter >= 15 && frameCounter < 45) {
				drawImageClip(imageEnemy, 0, 0, 60, 62, 20, 20, 20);
				drawImageClip(imageItem, 0, 0, 195, 83,
						(240 - imageItem.getWidth()) / 2,
						(320 - imageItem.getHeight()) / 2, 20);
				drawImageClip(imageLogo, 0, 0, 64, 32, 152, 181, 20);
				drawImageClip(imageTiles, 0, 0, 97, 73, 130, 230, 20);
			} else {
				drawImageClip(imageHud, 0, 0, 201, 186,
						(240 - imageHud.getWidth()) / 2,
						(320 - imageHud.getHeight()) / 2 - 30, 20);
				screenGraphics.drawImage(bonusImage,
						(240 - bonusImage.getWidth()) / 2, 269, 20);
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
						openResource("".getClass(), "/".concat(String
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

}
