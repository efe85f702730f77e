import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    public static long startTime;
    public static boolean ready;

    private static byte fallSpeed;
    private static Image backImage;
    private static Image numberImage;
    private static byte animFrame3;
    public static String[] labels;
    public static Sprite backgroundSprite3;
    public static Sprite courtSprite;
    public static Sprite optionSprite;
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
    public static Sprite kickWidget;
    public static Sprite iconSprite;
    public static Sprite backgroundSprite;
    public static Sprite gameSprite;
    public static Sprite cursorSprite2;
    public static Sprite dialogSprite2;
    public static Sprite failSprite;
    public static Sprite ballSprite3;
    public static Sprite[] ballSprites;
    public static Sprite ballVariant1;
    public static Sprite ballVariant2;
    public static Sprite arrowSprite4;
    public static Sprite ballVariant4;
    public static Sprite ballVariant5;
    public static Sprite ballVariant6;
    public static Sprite ballVariant7;
    public static Sprite ballVariant8;
    public static Sprite netSprite;
    public static Sprite cloudSprite;
    public static Sprite introSprite;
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
    public static int roundScore;
    public static int choiceIndex;
    public static int sceneCounter;

    private static int maxBalls;
    private static int defaultTimeLimit;
    private static int pointsCounter;
    private static int frameTick;
    private static boolean countDone;

    private static Image bgImage2;
    private static Image backgroundImage;
    private static Image image09;
    private static Image clawImage;
    private static Image scoreImage;
    private static Image digitImage2;
    private static Image num3Image;
    private static Image arrowImage;
    private static Image ballImage2;
    private static Image attributeImage;

    private static int frameCount3;

    static boolean gameOver;
    static int levelIndex2;
    private static int menuIndex2;
    private static int dirB;
    private static int dirA;
    private static int introIndex;
    private static int dropY;
    static int ballsCaught;
    private static int bonusCount;
    private static int dropCounter;
    private static boolean holdPending;
    private static boolean missPending;
    private static int frameCounter2;
    static boolean animFrozen;
    private static boolean finished2;
    private static int endReason;
    private static boolean firstRun;
    private static int aimAngle;
    static int aimOffsetX;
    static int aimOffsetY;
    private int bounceTimer;

    private static int bonusScore;

    public static int activeBall;
    public static Image bonusImage;
    public static int currentMusic;

    int frameCount2;

    public static boolean doubleBonus;
    public static int totalScore;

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
        // Must equal ballSprites.length, which is 7. updateGame4 ends the round when ballsCaught
        // reaches this value.
        ballCount = 7;

        image09 = loadImage("/zhuazhuabeijing.png");
        clawImage = loadImage("/zhuazi2.png");
        arrowImage = loadImage("/zz08.png");
        ballImage2 = loadImage("/zhuazhua3v3.png");
        scoreImage = loadImage("/fenshu.png");
        digitImage2 = loadImage("/num1.png");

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
                frameCount3++;
            }
            if (frameCount3 > 1) {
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
        frameCount3 = 0;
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
        screenGraphics.drawImage(image09, 0, 70, 20);
        drawImageClip(scoreImage, 0, 19, 41, 19, 9, 81, 20);
        screenGraphics.setColor(0xFFFF00);
        screenGraphics.fillRect(15, 0, 215, 63);

        // Shows the time remaining. pointsCounter rises by one every 11 updates, so with maxBalls
        // 20 the display reaches 0 after about 231 updates.
        drawNumber(maxBalls - pointsCounter, 80, 81, digitImage2, screenGraphics);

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
        ballSprite3.draw(screenGraphics, 120 + aimOffsetX, 77 + aimOffsetY);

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
                        ballSprites[i].draw(screenGraphics, 120 + aimOffsetX - 6, 77 + aimOffsetY + 10);
                    } else if (aimAngle == 90) {
                        ballSprites[i].draw(screenGraphics, 120 + aimOffsetX, 77 + aimOffsetY + 10);
                    } else if (aimAngle > 90) {
                        ballSprites[i].draw(screenGraphics, 120 + aimOffsetX + 6, 77 + aimOffsetY + 10);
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
            screenGraphics.drawLine(120, 77, 120 + aimOffsetX, 77 + aimOffsetY);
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

                // doubleBonus is cleared on its first use.
                if (doubleBonus) {
                    roundScore *= 2;
                    doubleBonus = false;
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
                doubleBonus = false;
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
        introSprite.loop = true;
        initBasketballSprites();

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
                doubleBonus = false;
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

}
