import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Clears the cached images, sprites and flags in reset(), and draws a sliding banner in drawBanner().
public final class GameCanvas extends Canvas implements Runnable {

    public static long timestamp;
    public static Sprite backgroundSprite3;
    public static Sprite courtSprite;
    public static Sprite iconSprite2;
    public static Sprite helpWidget;
    public static Sprite optionSprite;
    public static Sprite hudWidget;
    public static Sprite boardSprite;
    public static Sprite buttonSprite;
    public static Sprite ballSprite;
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
    public static Sprite spriteR;
    public static Sprite backSprite;
    public static Sprite buySprite;
    public static Sprite cancelSprite;
    public static Sprite backgroundSprite;
    public static Sprite arrowSprite;
    public static Sprite arrowSprite2;
    public static Sprite ballSprite2;
    public static Sprite hudScene;
    public static Sprite cursorSprite;
    public static Sprite slot34;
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
    public static Sprite arrowSprite4;
    public static Sprite ballVariant4;
    public static Sprite ballVariant5;
    public static Sprite ballVariant6;
    public static Sprite ballVariant7;
    public static Sprite ballVariant8;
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
    private static Graphics screenGraphics;
    private static Image buttonImage;
    private static Image buttonPressedImage;
    private static Image disabledButtonImage;
    private static Image hoverButtonImage;
    private static Image bgImage2;
    private static Image image06;
    private static Image image07;
    private static Image backgroundImage;
    private static Image image09;
    private static Image digitImage2;
    private static Image image11;
    private static Image hoopImage;
    private static Image arrowImage;
    private static Image ballImage2;
    private static Image image15;
    private static Image homeImage;
    private static Image heroImage;
    private static Image iconImageB;
    private static Image hailongImage;
    private static Image guanlanImage;
    private static Image iconImageC;
    private static Image image22;
    private static Image image23;
    private static Image image24;
    private static Image digitImage;
    private static Image image26;
    private static int menuIndex2;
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
    private static boolean flag11;
    private static boolean dayChanged;
    private static boolean flag13;
    private static boolean dialogPending;
    private static int leftBound;
    private static int rightBound;
    static int animTick;
    boolean animPending;
    private static int frameCounter2;
    static boolean animFrozen;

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
        flag13 = false;
        dialogPending = false;
        flag11 = false;
        dayChanged = false;
        animFrame4 = 0;
        animTick2 = 0;
        if (image22 != null) {
            image22 = null;
        }
        if (backgroundSprite2 != null) {
            backgroundSprite2 = null;
        }
        if (image26 != null) {
            image26 = null;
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
        if (spriteR != null) {
            spriteR = null;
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
        if (image06 != null) {
            image06 = null;
        }
        if (homeImage != null) {
            homeImage = null;
        }
        if (image07 != null) {
            image07 = null;
        }
        if (image15 != null) {
            image15 = null;
        }
        if (image09 != null) {
            image09 = null;
        }
        if (image11 != null) {
            image11 = null;
        }
        if (hoopImage != null) {
            hoopImage = null;
        }
        if (hoopImage != null) {
            hoopImage = null;
        }
        if (digitImage2 != null) {
            digitImage2 = null;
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
        if (image23 != null) {
            image23 = null;
        }
        if (heroImage != null) {
            heroImage = null;
        }
        if (iconImageB != null) {
            iconImageB = null;
        }
        if (hailongImage != null) {
            hailongImage = null;
        }
        if (iconImageC != null) {
            iconImageC = null;
        }
        if (digitImage != null) {
            digitImage = null;
        }
        if (image24 != null) {
            image24 = null;
        }
        flag01 = false;
        dribbleDone = false;
        flag03 = false;
        flag04 = false;
        flag05 = false;
        blockDone = false;
        flag07 = false;
        flag08 = false;
        flag09 = false;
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
}
