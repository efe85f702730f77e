import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This excerpt holds one section of the GameCanvas class: the per-frame scene logic for the
// game screens, with the fields those screens share. The methods it calls are declared in the
// other sections of the class.
public final class GameCanvas extends Canvas implements Runnable {

    public static long startTime;
    public static CheerScreen controller;
    public static boolean loaded;
    public static boolean showingDialog;
    public static boolean debugMode;
    public static boolean isPaused;
    private int listIndex;
    private int listVisibleCount;
    private String[] menuItems;
    public static boolean ready;
    public static String[] labels;
    public static final String[] labels2;
    public static boolean dialogOpen;
    public static Sprite optionSprite;
    public static Sprite activePanel;
    public static Sprite boardSprite;
    public static Sprite frameSprite;
    public static Sprite highlightSprite;
    public static Sprite bonusSprite;
    public static Sprite arrowSprite;
    public static Sprite arrowSprite2;
    public static Sprite ballSprite2;
    public static Sprite slot34;
    public static Sprite blockSprite;
    public static Sprite passSprite;
    public static Sprite gameSprite;
    public static Sprite cursorSprite2;
    public static Sprite dialogSprite2;
    public static Sprite failSprite;
    public static Sprite ballSprite3;
    public static Sprite effectSprite;
    public static Sprite coinSprite;
    public static Sprite exitWidget;
    public static Sprite jumpSprite;
    public static Sprite fadeSprite;
    public static Sprite dialogSprite;
    public static Sprite dotSprite;
    public static Sprite cardSprite;
    public static int currentScene;
    private static Graphics screenGraphics;
    private static int ballCount;
    public static int levelIndex;
    public static int comboCount;
    public static int choiceIndex;
    private static int cursorIndex;
    private static int cursorRow2;
    private static int cursorPos;
    private static int chapter;
    private static int lifeCount;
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
    private static boolean coachUnlocked;
    private static boolean flagStrengthB;
    private static boolean flagDribble;
    private static boolean flagSteal;
    private static boolean boostUnlocked;
    private static boolean flagShootB;
    private static boolean flagThreePoint;
    private static boolean dunkUnlocked;
    private static boolean alleyUnlocked;
    private static int maxBalls;
    private static int defaultTimeLimit;
    private static int pointsCounter;
    private static int frameTick;
    private static boolean countDone;
    private static Image heroImage;
    private static int phase2;
    private static int menuIndex;
    private static int shotCount;
    private static int shopIndex;
    private static int menuIndex2;
    private static int introIndex;
    private static int currentPosition;
    static int ballsCaught;
    /**
     * Read by scene 30 to choose its return: 1 means scene 13 and 2 means scene 6.
     */
    private static int returnTarget;
    private static boolean gainShown25;
    private static boolean dribbleDone;
    private static boolean gainShown7;
    private static boolean gainShown28;
    private static boolean gainShown22;
    private static boolean gainShown27;
    private static boolean gainShown26;
    private static boolean gainShown18;
    private static boolean gainShown23;
    private static boolean gainShown21;
    private static int trainingFrame;
    private static int randomRoll;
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
    private static boolean subMenuOpen;
    private static boolean dialogPending;
    private boolean inDialog;
    private static int endingIndex;
    private static boolean blocked;
    private static boolean canAdvance;
    static int animSpeed;
    static boolean actionPressed;
    static int animFrame2;
    static int animTick;
    boolean animPending;
    private boolean frozen;
    public static String[] speakerNames;
    private static int cueA;
    private static int cueB;
    private static int cueC;
    private static int cueD;
    private static int bonusGate;
    private static int coachGate;
    private static int courtGate;
    private static int cueG;
    private static int cueI;
    private static int bonusA2;
    private static int bonusB2;
    private static int bonusC2;
    private static int bonusD2;
    private static int savedStat30;
    private static int cueN;
    private static boolean gameOverDone;
    private static boolean needsLoadPanel;
    private static int bonusCount;
    private static int dropCounter;
    private static boolean holdPending;
    private static boolean missPending;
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
    private static boolean endingFlag;
    private static boolean finished;
    private static int finishStatus;
    private static int demoStage;
    private boolean afterFlag;
    /**
     * Cue number to show next. Cancel opens the settings overlay only when this is -1.
     */
    static int flashTimer;
    private static int resetCount;
    private static int counter;

    /**
     * Runs once per frame for the game screens. updateStory and drawScrollPanel always run first.
     * The scene switch runs only while afterFlag, animFrozen and needsCleanup are all false;
     * otherwise updateStage takes the frame. Inside a scene, a check that sets frozen and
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
                    if (layupScore >= 100 && bonusA2 == 0 && cueG == 1) {
                        frozen = true;
                        flashTimer = 1;
                    }
                    if (savedStat39 > 80 && passScore > 50 && bonusC2 == 0 && bonusB2 == 1) {
                        frozen = true;
                        flashTimer = 11;
                    }
                    if (savedStat35 > 90 && blockScore > 70 && bonusD2 == 2) {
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
                    // later frames to updateStage.
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 7:
                    if (!finished) {
                        // menuIndex2 moves up one stage per held 256 key at stages 0, 1 and 3.
                        // Stage 2 has no case in this switch and does not advance here.
                        switch (menuIndex2) {
                            case 0:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                }
                                break;
                            case 1:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                    // The position at the time of the second press is kept in
                                    // dropCounter.
                                    dropCounter = currentPosition;
                                }
                                break;
                            case 3:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                    bonusCount = introIndex;
                                    bonusCount = introIndex;
                                    // Clearing the done flag makes optionSprite report unfinished
                                    // until the sprite sets it again.
                                    optionSprite.animationDone = false;
                                }
                                break;
                            default:
                                break;
                        }
                        // holdPending and missPending choose the outcome. A hold adds
                        // randomInRange(7, 9) to savedStat33; a miss adds randomInRange(1, 3). The
                        // gain and advanceDays(2) are applied only while frameCounter2 is 0, so
                        // they happen once. The result stays up until frameCounter2 passes 20,
                        // which is 21 counted frames.
                        if (holdPending && cursorSprite2.animationDone) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(7, 9);
                                savedStat33 += randomRoll;
                                advanceDays(2);
                            }
                            if (!finished) {
                                frameCounter2++;
                            }
                            gainShown7 = true;
                            if (frameCounter2 > 20) {
                                holdPending = false;
                                changeScene(13);
                                gainShown7 = false;
                                trainingFrame = 0;
                                frameCounter2 = 0;
                                // The first return from this training sets cueD to 1. Scene 13
                                // then shows cue 25 once cueC is also 1.
                                if (cueD == 0) {
                                    cueD = 1;
                                }
                            }
                        }
                        if (missPending && dialogSprite2.animationDone) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(1, 3);
                                savedStat33 += randomRoll;
                                advanceDays(2);
                            }
                            if (!finished) {
                                frameCounter2++;
                            }
                            gainShown7 = true;
                            if (frameCounter2 > 20) {
                                missPending = false;
                                changeScene(13);
                                gainShown7 = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                                if (cueD == 0) {
                                    cueD = 1;
                                }
                            }
                        }
                        // A soft-key press sets finishStatus 2, and the !finished guard then skips
                        // all of this scene's logic.
                        if (isSoftKeyPressed()) {
                            finished = true;
                            finishStatus = 2;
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
                    if (!finished) {
                        if (endingFlag) {
                            updateGame4();
                            break;
                        }
                        if (!countDone) {
                            updateSpecialScreen();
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
                        if (savedStat30 > 999) {
                            savedStat30 = 999;
                        }
                        // After counting ends, the total is drawn at (20, 250) every frame.
                        // comboCount waits 21 frames, then the game moves to scene 12 and advances
                        // one day. maxBalls goes back to defaultTimeLimit for the next round.
                        if (countDone) {
                            screenGraphics.setColor(0xc9c9c9);
                            screenGraphics.drawString("您当前积分为：" + savedStat30, 20, 250,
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
                        // finishStatus 3 records a soft-key exit from this scene.
                        if (isSoftKeyPressed()) {
                            finished = true;
                            finishStatus = 3;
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
                    // flashTimer. With dribbleScore at 20, savedStat33 at 30 and bonusD2 at 1,
                    // cues 20 and 110 are set in turn and 1 is what remains. These checks repeat
                    // every frame while their conditions hold.
                    if (!frozen && cueO == 0 && canAdvance && !actionPending && !busyFlag && !busy) {
                        frozen = true;
                        flashTimer = 15;
                    }
                    if (dribbleScore >= 30 && savedStat33 >= 40 && courtGate == 0) {
                        frozen = true;
                        flashTimer = 21;
                    }
                    if (dribbleScore < 30) {
                        frozen = true;
                        flashTimer = 20;
                    }
                    if (savedStat33 < 40) {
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
                        // could be handled twice. Costs and gains: 0 costs 7 for +3 savedStat38
                        // and layupScore. 1 costs 9 for +5 savedStat35 and dunkScore. 2 costs 10
                        // for +8 savedStat31. 3 costs 15 for +5 savedStat39, passScore and
                        // blockScore. 4 costs 20 for +8 savedStat31, dribbleScore and savedStat33.
                        // 5 costs 25 for +10 layupScore and savedStat35 and +15 passScore. 6 costs
                        // 30 for +9 dunkScore. 7 costs 60 for +15 to all ten stats.
                        if (shopIndex == 0 && savedStat30 >= 7) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    // A sale needs choiceIndex 0 and a balance at least equal to
                                    // the cost. For example, 12 points buy item 0 and leave 5. Cue
                                    // 40 follows a sale, and cue 41 follows a balance below the
                                    // cost.
                                    savedStat30 -= 7;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    savedStat38 += 3;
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
                        } else if (shopIndex == 0 && savedStat30 < 7 && !bonusUsed) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 1 && savedStat30 >= 9) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 9;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    savedStat35 += 5;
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
                        } else if (shopIndex == 1 && savedStat30 < 9) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 2 && savedStat30 >= 10) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 10;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    savedStat31 += 8;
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
                        } else if (shopIndex == 2 && savedStat30 < 10) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 3 && savedStat30 >= 15) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 15;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    savedStat39 += 5;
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
                        } else if (shopIndex == 3 && savedStat30 < 15) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 4 && savedStat30 >= 20) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 20;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    savedStat31 += 8;
                                    dribbleScore += 8;
                                    savedStat33 += 8;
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
                        } else if (shopIndex == 4 && savedStat30 < 20) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 5 && savedStat30 >= 25) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 25;
                                    cursorPos = 0;
                                    shopIndex = 0;
                                    inDialog = false;
                                    layupScore += 10;
                                    savedStat35 += 10;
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
                        } else if (shopIndex == 5 && savedStat30 < 25) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 6 && savedStat30 >= 30) {
                            if (!bonusUsed) {
                                if (choiceIndex == 0) {
                                    savedStat30 -= 30;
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
                        } else if (shopIndex == 6 && savedStat30 < 30) {
                            cursorPos = 0;
                            shopIndex = 0;
                            inDialog = false;
                            frozen = true;
                            flashTimer = 41;
                        }
                        if (shopIndex == 7 && savedStat30 >= 60) {
                            if (!bonusUsed && choiceIndex == 0) {
                                savedStat30 -= 60;
                                cursorPos = 0;
                                shopIndex = 0;
                                inDialog = false;
                                savedStat31 += 15;
                                dribbleScore += 15;
                                savedStat33 += 15;
                                layupScore += 15;
                                savedStat35 += 15;
                                dunkScore += 15;
                                blockScore += 15;
                                savedStat38 += 15;
                                savedStat39 += 15;
                                passScore += 15;
                                frozen = true;
                                flashTimer = 40;
                                bonusUsed = true;
                            }
                        } else if (shopIndex == 7 && savedStat30 < 60) {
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
                    if (savedStat31 >= 100 && cueB == 1 && !blocked) {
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
                    // With phase2 and cueA both at 2, branchIndex 0 to 7 picks cue 56, 58, 60, 65,
                    // 74, 82, 86 or 93. Any other branchIndex leaves flashTimer as it was.
                    if (phase2 == 2 && cueA == 2) {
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
                    if (cueA == 2 && savedStat31 >= 500 && dribbleScore >= 500 && savedStat33 >= 500
                            && layupScore >= 500 && savedStat35 >= 500 && dunkScore >= 500 && blockScore >= 500
                            && savedStat38 >= 500 && savedStat39 >= 500 && passScore >= 500) {
                        frozen = true;
                        flashTimer = 97;
                    }
                    if (savedStat33 >= 20 && dribbleScore >= 10 && savedStat31 >= 10 && cueN == 0) {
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
                    if (!subMenuOpen && !frozen && !dialogPending) {
                        moveCursorDiagonal(4);
                        menuIndex = cursorIndex;
                        switch (menuIndex) {
                            case 0:
                                if (isFirePressed()) {
                                    subMenuOpen = true;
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
                                    controller.openExtra();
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
                    // Answer to the reset question: 0 counts the reset in resetCount and calls
                    // resetGame(false); 1 only closes it.
                    if (dialogPending && isFirePressed()) {
                        if (choiceIndex == 0) {
                            updateKeyState();
                            choiceIndex = 0;
                            resetCount++;
                            resetGame(false);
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
                    if (subMenuOpen && isFirePressed()) {
                        if (choiceIndex == 0) {
                            if (firstStageDone) {
                                frozen = true;
                                flashTimer = 23;
                                choiceIndex = 0;
                                subMenuOpen = false;
                            }
                        } else if (choiceIndex == 1) {
                            if (defenseUnlocked && !fastBreakUnlocked && !bridgeUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 15;
                                choiceIndex = 0;
                                subMenuOpen = false;
                            }
                        } else if (choiceIndex == 2) {
                            if (flagExB && !hasStored && !fastBreakUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 1;
                                choiceIndex = 0;
                                subMenuOpen = false;
                                bridgeUnlocked = true;
                            }
                        } else if (choiceIndex == 3) {
                            if (flagExC && !hasStored && !bridgeUnlocked && !hasRested) {
                                frozen = true;
                                flashTimer = 8;
                                choiceIndex = 0;
                                subMenuOpen = false;
                                fastBreakUnlocked = true;
                            }
                        } else if (choiceIndex == 4) {
                            if (flagExE && !hasStored && !bridgeUnlocked && !fastBreakUnlocked) {
                                frozen = true;
                                flashTimer = 33;
                                choiceIndex = 0;
                                subMenuOpen = false;
                                hasRested = true;
                            }
                        } else if (choiceIndex == 5) {
                            subMenuOpen = false;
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
                    // raise dunkScore, layupScore, savedStat39, blockScore and savedStat38.
                    if (coinSprite.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            passScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown18 = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            gainShown18 = false;
                            // frameCounter2 is shared by all the training scenes, so each exit
                            // sets it back to 0. Otherwise the next scene would skip its frame-0
                            // gain.
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 21:
                    if (exitWidget.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            dunkScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown21 = true;
                        if (frameCounter2 > 20) {
                            changeScene(13);
                            gainShown21 = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 22:
                    if (jumpSprite.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            layupScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown22 = true;
                        if (frameCounter2 > 20) {
                            changeScene(13);
                            gainShown22 = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 23:
                    if (fadeSprite.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            savedStat39 += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown23 = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            gainShown23 = false;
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
                        savedStat31 += randomRoll;
                        gainShown25 = true;
                        advanceDays(2);
                    }
                    if (frameCounter2 > 24) {
                        frameCounter2 = 0;
                        gainShown25 = false;
                        trainingFrame = 0;
                        changeScene(13);
                    }
                    break;
                case 26:
                    if (!finished) {
                        if (endingFlag) {
                            updateGame();
                            break;
                        }
                        switch (menuIndex2) {
                            case 0:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                }
                                break;
                            case 1:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                    dropCounter = currentPosition;
                                }
                                break;
                            case 3:
                                if (isKeyHeld(256) && !finished) {
                                    menuIndex2++;
                                    bonusCount = introIndex;
                                    optionSprite.animationDone = false;
                                }
                                break;
                            default:
                                break;
                        }
                        // Same outcome rule as scene 7, but it raises savedStat35 and returns to
                        // scene 6. A hold adds randomInRange(7, 9), a miss randomInRange(1, 3).
                        if (holdPending && failSprite.animationDone) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(7, 9);
                                savedStat35 += randomRoll;
                                advanceDays(2);
                            }
                            frameCounter2++;
                            gainShown26 = true;
                            if (frameCounter2 > 20) {
                                holdPending = false;
                                changeScene(6);
                                gainShown26 = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                            }
                        }
                        if (missPending && ballSprite3.animationDone) {
                            if (frameCounter2 == 0) {
                                randomRoll = randomInRange(1, 3);
                                savedStat35 += randomRoll;
                                advanceDays(2);
                            }
                            frameCounter2++;
                            gainShown26 = true;
                            if (frameCounter2 > 20) {
                                missPending = false;
                                changeScene(6);
                                gainShown26 = false;
                                frameCounter2 = 0;
                                trainingFrame = 0;
                            }
                        }
                        if (isSoftKeyPressed()) {
                            finished = true;
                            finishStatus = 2;
                        }
                        if (endingFlag && isCancelPressed()) {
                            changeScene(2);
                            enterScene(0);
                            endingFlag = false;
                        }
                    }
                    break;
                case 27:
                    if (dotSprite.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            blockScore += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown27 = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            gainShown27 = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 28:
                    if (dialogSprite.animationDone) {
                        if (frameCounter2 == 0) {
                            randomRoll = randomInRange(7, 9);
                            savedStat38 += randomRoll;
                            advanceDays(2);
                        }
                        frameCounter2++;
                        gainShown28 = true;
                        if (frameCounter2 > 20) {
                            changeScene(6);
                            gainShown28 = false;
                            frameCounter2 = 0;
                            trainingFrame = 0;
                        }
                    }
                    break;
                case 30:
                    // The card scene only advances two days. Where it returns depends on the
                    // returnTarget set by the menu that opened it.
                    if (cardSprite.animationDone) {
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
                    // Cancel opens the settings overlay only while flashTimer is -1, so no cue is
                    // pending. Clearing activePanel and setting animFrozen draws the sound
                    // settings at the end of this frame and sends the following frames to
                    // updateStage.
                    if (isCancelPressed() && flashTimer == -1) {
                        activePanel = null;
                        animFrozen = true;
                    }
                    break;
                case 51:
                    // In the ending state this scene hands the frame to updateGame3 and skips
                    // updateCourt.
                    if (endingFlag) {
                        updateGame3();
                        break;
                    }
                    if (needsLoadPanel) {
                        updateCourt();
                    }
                    break;
                case 52:
                    // In the ending state this scene hands the frame to updateSpecialStage.
                    // Otherwise updateAimAndLaunch runs only once gameOverDone is set.
                    if (endingFlag) {
                        updateSpecialStage();
                        break;
                    }
                    if (gameOverDone) {
                        updateAimAndLaunch();
                    }
                    break;
                case 54:
                    runStage();
                    break;
                default:
                    break;
            }
        } else {
            updateStage();
        }
        // The demo in scene 33 opens in two stages, both only while lifeCount is 7 and nothing is
        // frozen. Setting chapter back to 1 stops the stage-2 check below from firing in the same
        // frame, so stage 2 waits for chapter to reach 20. afterFlag keeps later frames out of the
        // scene switch.
        if (lifeCount == 7 && chapter >= 1 && demoStage == 0 && !frozen) {
            changeScene(33);
            demoStage = 1;
            chapter = 1;
            afterFlag = true;
            flashTimer = 0;
        }
        if (lifeCount == 7 && chapter >= 20 && demoStage == 1 && !frozen) {
            changeScene(33);
            // With counter at 2 or more, stage 2 starts at cue 5; otherwise it starts at cue 15.
            if (counter >= 2) {
                demoStage = 2;
                chapter = 20;
                afterFlag = true;
                flashTimer = 5;
            } else {
                demoStage = 2;
                chapter = 20;
                afterFlag = true;
                flashTimer = 15;
            }
        }
        if (animFrozen) {
            drawSoundSettings();
        }
        if (needsCleanup) {
            drawPauseMenu();
        }
    }
}
