import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A 240x320 canvas whose game state lives in static fields. A reset and the draw methods all work
 * on the same shared values.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static long runStart;
    private int lineHeight;
    private int loadTick;
    public static String[] labels;
    private static final String[] loadTextsA;
    public static final String[] labels2;
    public static Sprite effectSprite2;
    public static Sprite ballSprite;
    public static Sprite buttonSprite2;
    public static Sprite numberSprite;
    public static Sprite slotSprite;
    public static Sprite backSprite;
    public static Sprite buySprite;
    public static Sprite cancelSprite;
    public static Sprite backgroundSprite2;
    public static int currentScene;
    private static Graphics screenGraphics;
    static Font smallFont2;
    public static Font boldFont;
    public static String[] textLines;
    public static int levelIndex;
    public static int choiceIndex;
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
    public static int bestScore;
    private static boolean coachUnlocked;
    private static boolean flagStrengthB;
    private static boolean flagDribble;
    private static boolean flagSteal;
    private static boolean flagThreePoint;
    private static boolean flagShootB;
    private static boolean boostUnlocked;
    private static boolean dunkUnlocked;
    private static boolean alleyUnlocked;
    private static Image num3Image;
    private static Image attributeImage;
    public static Random random;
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
    private static boolean hasStored;
    private static boolean bridgeUnlocked;
    private static boolean fastBreakUnlocked;
    private static boolean hasRested;
    private static boolean defenseUnlocked;
    private static boolean flagExB;
    private static boolean flagExC;
    private static boolean firstStageDone;
    private static boolean flagExE;
    private static final String[] trainingNames;
    private static boolean blocked;
    private static boolean canAdvance;
    static int animSpeed;
    static boolean textFinished;
    static int animFrame2;
    private static int bonusPoints;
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
    private static int progressValue;
    private static int cueN;
    private static boolean gameOverDone;
    private static boolean needsLoadPanel;
    private static int savedStat43;
    private static int bonusShown;
    private int messageTimer;
    private static int savedStat30;
    private static int cueO;
    private static int cueP;
    static boolean animFrozen;
    private static int cueQ;
    private static int easeIndex;
    private static int counter;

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
                labels = TextWrapper.wrap(loadTextsA[(GameCanvas.random.nextInt() >>> 1) % 3], 200);
            } else if (currentScene == 16) {
                labels = TextWrapper.wrap(labels2[(GameCanvas.random.nextInt() >>> 1) % 2], 200);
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

    private void drawTrainingResult() {
        drawImageClip(attributeImage, 0, 0, 188, 41, 19, 14, Graphics.TOP | Graphics.LEFT);
        // The total adds every stat plus 28, minus the days used. With all stats at zero after a
        // reset it is 28 - 1 = 27.
        bestScore = savedStat01 + savedStat02 + bonusA + bonusB + bonusC + bonusD + dribbleScore + savedStat31 + savedStat33 + layupScore + savedStat35 + dunkScore + blockScore + savedStat38 + savedStat39 + passScore + 28 - elapsedDays;
        screenGraphics.setColor(0);
        // Each stat cell works the same way. While its flag is set, the effect sprite plays over
        // the cell and the number is hidden until animFrame4 passes 3. The result line at y = 288
        // names the points from randomRoll.
        if (!flag01) {
            drawNumber(savedStat31, 61, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 15 + 48, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(savedStat31, 61, 16, num3Image, screenGraphics);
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
        if (!flag03) {
            drawNumber(savedStat33, 166, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 168, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(savedStat33, 166, 16, num3Image, screenGraphics);
            }
            // A shooting roll below 5 shows the failure text but still reports the points rolled.
            if (randomRoll < 5) {
                screenGraphics.drawString("投篮练习失败，获得 " + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            } else {
                screenGraphics.drawString("投篮练习成功，获得 " + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (!flag04) {
            drawNumber(savedStat38, 215, 16, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 218, 19);
                effectSprite2.nextFrame();
            } else {
                drawNumber(savedStat38, 215, 16, num3Image, screenGraphics);
            }
            screenGraphics.drawString("2过1练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
        }
        if (!flag05) {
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
        if (!flag07) {
            drawNumber(savedStat35, 166, 29, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 168, 32);
                effectSprite2.nextFrame();
            } else {
                drawNumber(savedStat35, 166, 29, num3Image, screenGraphics);
            }
            if (randomRoll < 5) {
                screenGraphics.drawString("3分练习失败，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            } else {
                screenGraphics.drawString("3分练习成功，获得" + randomRoll + " 分", 120, 288, Graphics.TOP | Graphics.HCENTER);
            }
        }
        drawNumber(bestScore, 206, 42, num3Image, screenGraphics);
        if (!flag08) {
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
        if (!flag09) {
            drawNumber(savedStat39, 113, 44, num3Image, screenGraphics);
        } else {
            if (animFrame4 <= 3) {
                effectSprite2.draw(screenGraphics, 115, 47);
                effectSprite2.nextFrame();
            } else {
                drawNumber(savedStat39, 113, 44, num3Image, screenGraphics);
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
        drawNumber(phase, 217, 92, num3Image, screenGraphics);
        drawNumber(maxRounds, 223, 92, num3Image, screenGraphics);
        screenGraphics.drawString("年", 223, 103, Graphics.TOP | Graphics.HCENTER);
        if (!dayChanged) {
            drawNumber(lifeCount, 220, 123, num3Image, screenGraphics);
        } else {
            // During a change effect the number is hidden. After 3 finished sprite runs the flag
            // clears, and the new value shows from the next frame.
            if (animTick2 < 3) {
                effectSprite2.draw(screenGraphics, 220, 127);
                effectSprite2.nextFrame();
            } else {
                dayChanged = false;
                animTick2 = 0;
            }
        }
        screenGraphics.drawString("月", 223, 134, Graphics.TOP | Graphics.HCENTER);
        if (!flag11) {
            // drawNumber grows leftward from x, so a one-digit day is drawn at 220 and the units
            // of a two-digit day at 223.
            if (chapter < 10) {
                drawNumber(chapter, 220, 155, num3Image, screenGraphics);
            } else {
                drawNumber(chapter, 223, 155, num3Image, screenGraphics);
            }
        } else {
            if (animTick2 < 3) {
                effectSprite2.draw(screenGraphics, 223, 157);
                effectSprite2.nextFrame();
            } else {
                flag11 = false;
                animTick2 = 0;
            }
        }
        if (effectSprite2.finished) {
            animTick2++;
        }
        screenGraphics.drawString("日", 223, 165, Graphics.TOP | Graphics.HCENTER);
        screenGraphics.drawString("周", 223, 187, Graphics.TOP | Graphics.HCENTER);
        // weekNames is indexed by savedBonus, which must stay in 0 to 6.
        screenGraphics.drawString("" + weekNames[savedBonus], 223, 209, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Days, week index and elapsed days move together. The month and day effect timer restarts
     * here because both effects share animTick2.
     */
    private static void advanceDays(int i) {
        chapter += i;
        savedBonus += i;
        elapsedDays += i;
        normalizeDate();
        flag11 = true;
        animTick2 = 0;
    }

    private static void normalizeDate() {
        // Months 3, 5 and 7 roll over after day 31, and months 4 and 6 after day 30. When that
        // happens the day goes back to 1 and the month change effect is started.
        if (lifeCount == 3 || lifeCount == 5 || lifeCount == 7) {
            if (chapter > 31) {
                lifeCount++;
                chapter = 1;
                dayChanged = true;
            }
        } else if ((lifeCount == 4 || lifeCount == 6) && chapter > 30) {
            lifeCount++;
            chapter = 1;
            dayChanged = true;
        }
        // The week index is pulled back into 0 to 6 by a single subtraction of 7. That holds only
        // when the step taken is at most 7 from a value already in range.
        if (savedBonus > 6) {
            savedBonus -= 7;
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
            flagThreePoint = true;
            flagShootB = true;
        } else if (chapterType == 4) {
            boostUnlocked = true;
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
    private static void drawNumber(int i, int j, int k, Image image, Graphics g) {
        String s = "";
        s += i;
        int l = 0;
        int l1 = 0;
        // The loop runs once per character of the decimal string, so 0 still draws one digit.
        for (int i1 = 0; i1 < s.length(); i1++) {
            // The units digit is taken first and drawn rightmost, at x = j. For an image 100 wide
            // each glyph is 10 wide: for 25, digit 5 is clipped at x = j and the image is shifted
            // left by 50, then digit 2 is clipped at x = j - 10. So j marks the last digit, not
            // the first.
            int j1 = i % 10;
            i /= 10;
            g.setClip(j + l - i1 * (image.getWidth() / 10), k + l1, image.getWidth() / 10, image.getHeight());
            g.drawImage(image, j + l - j1 * (image.getWidth() / 10) - i1 * (image.getWidth() / 10), k + l1, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 240, 320);
        }
    }

    private static void drawImageClip(Image image, int i, int j, int k, int l, int i1, int j1, int k1) {
        // Copies the k by l source area at (i, j) to the screen at (i1, j1), then restores the
        // full 240x320 clip.
        screenGraphics.setClip(i1, j1, k, l);
        screenGraphics.drawImage(image, i1 - i, j1 - j, k1);
        screenGraphics.setClip(0, 0, 240, 320);
    }

    // Reveals the text one character per frame; a key press fills the current page or turns to the next one.
    private static void drawTypewriterText(String s, int i, int j, int k, int l, int i1) {
        int j1 = 0;
        int firstCh = screenGraphics.getFont().charWidth('\u56FD');
        // Only codes 1 to 3 change the colour; any other value keeps the current one.
        switch (i1) {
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
            // Line indexes from levelIndex / j2 must stay below 24, the size of this buffer.
            textLines = new String[24];
            for (int i3 = 0; i3 < 24; i3++) {
                textLines[i3] = "";
            }
        }
        // j2 is how many characters fit on a 205-pixel line, measured with one wide glyph. With a
        // 12-pixel glyph that is 17, so character 40 goes on line 40 / 17 = 2.
        int j2 = 205 / firstCh;
        int j3 = levelIndex / j2;
        Font f = boldFont;
        int k3 = 0;
        if (levelIndex < s.length() - 1) {
            // l is lines per page and animSpeed is the 1-based page number, so animSpeed * l * j2
            // is how many characters the current page may hold. With l = 3 and j2 = 17, page 1
            // stops after 51 characters.
            if (animSpeed * l * j2 > levelIndex) {
                char c = s.charAt(levelIndex);
                f.charWidth(c);
                textLines[j3] = textLines[j3] + c;
                levelIndex++;
            }
            // A key press while the page is still typing fills it to its limit at once. A press on
            // a full page raises animSpeed, which turns to the next page.
            if (isAnyKeyHeld()) {
                if (animSpeed * l * j2 > levelIndex) {
                    do {
                        if (levelIndex >= s.length() - 1 || animSpeed * l * j2 <= levelIndex) {
                            break;
                        }
                        j3 = levelIndex / j2;
                        char c1 = s.charAt(levelIndex);
                        textLines[j3] = textLines[j3] + c1;
                        levelIndex++;
                    } while (true);
                } else {
                    animSpeed++;
                }
            }
        }
        // Typing stops one character short of s.length(). textFinished turns true after more than
        // 3 calls made at that point.
        if (levelIndex == s.length() - 1) {
            animFrame2++;
        }
        if (animFrame2 > 3) {
            textFinished = true;
        }
        // Only the lines of the current page are drawn, shifted up so the page's first line sits
        // at y = j.
        for (int k2 = (animSpeed - 1) * l; k2 <= j3; k2++) {
            screenGraphics.drawString(
                textLines[k2], i,
                j + (k2 - (animSpeed - 1) * l) * boldFont.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the text char by char, moving to the next line on '\n' or when a char would pass maxX.
    private static void drawWrappedText(Graphics g, String s, int i, int j, int k, Font font) {
        int l = 0;
        int k1 = i;
        int l1 = 0;
        int i2 = font.getHeight();
        for (int i1 = 0; i1 < s.length(); i1++) {
            char c = s.charAt(i1);
            int j1 = font.charWidth(c);
            // A newline or an overflowing character sends drawing back to the starting x, one font
            // height plus 2 pixels lower.
            if (c == '\n' || i + j1 > k) {
                i = k1;
                j += i2 + 2;
            }
            g.drawChar(c, i, j + l * boldFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            i += j1;
        }
    }

    private static void resetGame2() {
        animFrozen = false;
        savedBonus = 0;
        savedStat01 = 0;
        savedStat02 = 0;
        bonusA = 0;
        bonusB = 0;
        bonusC = 0;
        bonusD = 0;
        savedStat30 = 0;
        bonusPoints = 0;
        cueO = 0;
        cueP = 0;
        cueQ = 0;
        bonusShown = 0;
        savedStat43 = 0;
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
        progressValue = 0;
        savedStat31 = 0;
        dribbleScore = 0;
        savedStat33 = 0;
        layupScore = 0;
        savedStat35 = 0;
        dunkScore = 0;
        blockScore = 0;
        savedStat38 = 0;
        savedStat39 = 0;
        passScore = 0;
        bonusGate = 0;
        // The date restarts at day 1 of month 3 with the first week name. elapsedDays starts at 1,
        // which the score total subtracts.
        chapter = 1;
        lifeCount = 3;
        easeIndex = 0;
        fastBreakUnlocked = false;
        bridgeUnlocked = false;
        hasStored = false;
        hasRested = false;
        coachUnlocked = false;
        flagStrengthB = false;
        flagDribble = false;
        flagSteal = false;
        flagThreePoint = false;
        flagShootB = false;
        boostUnlocked = false;
        dunkUnlocked = false;
        alleyUnlocked = false;
        defenseUnlocked = false;
        flagExB = false;
        flagExC = false;
        firstStageDone = false;
        flagExE = false;
    }
}
