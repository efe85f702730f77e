import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas for the game. drawScreen paints the whole 240x320 screen for whichever scene
 * currentScene selects. Most scenes share one frame: a backdrop at y=70, yellow bands at the top,
 * bottom and right, and boardSprite centred at (120,160).
 */
public final class GameCanvas extends Canvas implements Runnable
{ public static long startTime;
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
  private String[] menuItems;
  public static final String[] labels2;
  public static Sprite backgroundSprite3;
  public static Sprite courtSprite;
  public static Sprite iconSprite2;
  public static Sprite helpWidget;
  public static Sprite optionSprite;
  public static Sprite hudWidget;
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
  public static Sprite layupSprite;
  public static Sprite buttonSprite2;
  public static Sprite longShotSprite;
  public static Sprite backSprite;
  public static Sprite buySprite;
  public static Sprite cancelSprite;
  public static Sprite backgroundSprite;
  public static Sprite arrowSprite;
  public static Sprite ballSprite2;
  public static Sprite hudScene;
  public static Sprite cursorSprite;
  public static Sprite exitSprite;
  public static Sprite friendAwaySprite;
  public static Sprite menuSprite;
  public static Sprite blockSprite;
  public static Sprite passSprite;
  public static Sprite callSprite;
  public static Sprite phoneSprite;
  public static Sprite gameSprite;
  public static Sprite cursorSprite2;
  public static Sprite dialogSprite2;
  public static Sprite failSprite;
  public static Sprite ballSprite3;
  public static Sprite[] ballSprites;
  public static Sprite ballVariant1;
  public static Sprite ballVariant2;
  public static Sprite cursorSprite3;
  public static Sprite netSprite;
  public static Sprite cloudSprite;
  public static Sprite backgroundSprite2;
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
  public static Font smallFont;
  public static int roundTimer;
  static int creditsScroll;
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
  private static int pointsCounter;
  private static Image bgImage2;
  private static Image mapImage;
  private static Image shopBgImage;
  private static Image backgroundImage;
  private static Image clawBgImage;
  private static Image clawImage;
  private static Image scoreImage;
  private static Image countDigitImage;
  private static Image scoreDigitImage;
  private static Image arrowImage;
  private static Image ballImage2;
  private static Image friendsBgImage;
  private static Image homeImage;
  private static Image lockedItemImage;
  private static Image attributeImage;
  private static Image foodItemsImage;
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
  /**
   * Counts paints while inputChanged is set. Scenes 6, 13 clear the flag once this passes 1, which
   * gives two paints of highlight. Scenes 12, 16, 31 wait until it passes 2, which gives three.
   */
  private static int inputTimer;
  static int ballsCaught;
  private boolean busyFlag;
  private boolean busy;
  private static boolean hasStored;
  private static boolean bridgeUnlocked;
  private static boolean fastBreakUnlocked;
  private static boolean hasRested;
  private static boolean phoneBookOpen;
  private static boolean dialogPending;
  private boolean inDialog;
  private static int endingIndex;
  private static boolean blocked;
  private static int endingType;
  private boolean frozen;
  private static int points;
  private static int bonusCount;
  private static int dropCounter;
  private static boolean holdPending;
  private static boolean missPending;
  private static int frameCounter2;
  static boolean animFrozen;
  private static boolean endingFlag;
  private static boolean finished2;
  private static boolean firstRun;
  private static int aimAngle;
  static int accumulatedScore;
  static int aimOffsetY;
  private int bounceTimer;
  private static int bonusScore;
  public static int activeBall;
  int frameCount2;
  boolean dragging;
  boolean enabledB;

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
          paintIntro();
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
            { drawImageClip(hoverButtonImage, 0, 0, 47, 47, 10 + (menuIndex % 3) * 40, 71 + (menuIndex / 3) * 40, 20);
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
            { longShotSprite.draw(graphics, 50, 116);
              if (!frozen)
                longShotSprite.nextFrame();
            } else
            { backSprite.draw(graphics, 50, 116);
            }
          } else
          { if (boostUnlocked)
            { longShotSprite.frame = 0;
              longShotSprite.draw(graphics, 55, 116);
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
          graphics.drawImage(clawBgImage, 0, 70, 20);
          drawImageClip(scoreImage, 0, 0, 41, 19, 110, 290, 20);
          drawImageClip(scoreImage, 0, 19, 41, 19, 9, 81, 20);
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          // The top counter shows the balls left, maxBalls - pointsCounter. For example, 10 and 3
          // shows 7.
          drawNumber(maxBalls - pointsCounter, 80, 81, countDigitImage, graphics);
          drawNumber(points, 210, 290, scoreDigitImage, graphics);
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
          graphics.drawImage(shopBgImage, 0, 70, 20);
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
            drawNumber(points, 180, 220, scoreDigitImage, graphics);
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
          drawImageClip(foodItemsImage, 33, 37, 18, 35, 20, 76, 20);
          drawImageClip(foodItemsImage, 0, 75, 24, 20, 57, 84, 20);
          drawImageClip(foodItemsImage, 51, 32, 24, 37, 97, 75, 20);
          drawImageClip(foodItemsImage, 24, 75, 23, 21, 17, 123, 20);
          drawImageClip(foodItemsImage, 37, 0, 42, 29, 48, 119, 20);
          drawImageClip(foodItemsImage, 47, 70, 33, 28, 92, 120, 20);
          drawImageClip(foodItemsImage, 0, 37, 33, 37, 12, 155, 20);
          drawImageClip(foodItemsImage, 0, 0, 37, 38, 50, 155, 20);
          // The last item shows a locked picture until hasRested is set. When it is selected and
          // unlocked, its animation runs.
          if (shopIndex == 8)
          { if (!hasRested)
            { drawImageClip(lockedItemImage, 0, 0, 33, 29, 92, 158, 20);
            } else
            { hudWidget.draw(graphics, 92, 159);
              hudWidget.nextFrame();
            }
          } else
          { if (!hasRested)
            { drawImageClip(lockedItemImage, 0, 0, 33, 29, 92, 158, 20);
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
            { layupSprite.setSequence(1, false);
              layupSprite.draw(graphics, 10, 118);
              if (!frozen)
                layupSprite.nextFrame();
            } else
            { buttonSprite2.draw(graphics, 10, 118);
            }
          } else
          { if (flagDribble)
            { layupSprite.setSequence(1, false);
              layupSprite.frame = 4;
              layupSprite.draw(graphics, 10, 118);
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
          if (clawBgImage != null)
          { graphics.drawImage(clawBgImage, 0, 70, 20);
          }
          graphics.setColor(0xFFFF00);
          graphics.fillRect(15, 0, 215, 63);
          graphics.fillRect(15, 254, 215, 63);
          graphics.fillRect(213, 86, 25, 150);
          boardSprite.draw(graphics, 120, 160);
          graphics.drawImage(arrowImage, 52, 9, 20);
          graphics.drawImage(ballImage2, 89, 9, 20);
          cursorSprite3.draw(graphics, 120, 160);
          drawSaveScreen();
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
        // shows the bonus screen instead.
        case 26:
          if (endingFlag)
          { drawBonusScreen();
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
          if (friendsBgImage != null)
          { graphics.drawImage(friendsBgImage, 0, 70, 20);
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
            { friendAwaySprite.draw(graphics, 52, 77);
              if (!frozen && !blocked)
                graphics.drawString("\u8fd9\u4e2a\u4eba\u4e0d\u5728\u8fd9\u91cc", 120, 265, 17);
            }
          } else
          { if (fastBreakUnlocked)
            { exitSprite.draw(graphics, 52, 77);
            } else
            { friendAwaySprite.draw(graphics, 52, 77);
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
          graphics.drawImage(shopBgImage, 0, 70, 20);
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
          { drawStageOne();
          }
          if (!finished2)
            drawHelpExitButtons();
          break;
        case 52:
          if (endingFlag)
          { drawSpecialStageTwo();
          } else
          { paintStageTwo();
          }
          if (!finished2)
            drawHelpExitButtons();
          break;
        case 53:
          paintTitleScene();
          break;
        case 54:
          paintCutscene();
          break;
      }
    // Counted on every call, frozen or not, so anything timed on frameCounter keeps running during
    // a freeze.
    frameCounter++;
  }

}
