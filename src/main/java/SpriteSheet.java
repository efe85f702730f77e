/*
 * Loads a PNG and a matching .bin description for an index into imageNames, caches each image in a
 * static array, and draws parts of the image. The .bin holds frames, which are rectangles in the
 * image; parts, which are lists of frames placed at offsets with flip bits; and sequences of
 * 16-bit entries. One format byte sets the width of several fields. draw() places each piece of a
 * part relative to x and y, mirrors positions and frames as asked, skips pieces that lie off a 240
 * by 320 area, and clips each piece to its frame.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public int atlasIndex;
    protected short imageWidth;
    protected short imageHeight;
    short[][] offsetA;
    short[][] offsetB;
    private short[] frameData;
    private short[][] partData;
    public short[][] indexData;
    public boolean useCache;
    /**
     * draw() reads images through atlasIndex when useCache is false; load() fills imageCache by
     * index.
     */
    public static Image[] images = new Image[46];
    public static String[] imageNames = {"baozha", "jnhuizong", "shizi", "ui",
        "yingbi", "rwtoulan", "jn2V1", "jn3fen", "jnchuanqiushanglan",
        "jnduanqiu", "jnhanbao", "jnrongzi", "zhuazi", "zhuazhuawupin",
        "duihuakuang", "zjheji", "zjpaobu", "zjtoulan", "zjgaimao", "lanjia",
        "jnshuangzi", "jntuichu", "jndianhua", "jncunpan", "jnhuizonghui",
        "jn2V1hui", "jn3fenhui", "jnchuanqiushanglanhui", "jnduanqiuhui",
        "jnbiaoge", "jnbiaogehui", "jnshuangzi", "jnshuangzihui", "zjrongzi",
        "anjian", "zjzzl", "jnjifen","jnxiaoxi","zhuanqiu","caidankuang","pthuo","ptlankuang","ptzjnan","ptzjnv","shuxingdonhua","jnglgs","caidanbiaonew","jnsuiji"};
    public int imageIndex;
    public static Image[] imageCache = new Image[imageNames.length];
    public static SpriteSheet[] instances = new SpriteSheet[imageNames.length];

    public SpriteSheet() {
    }

    /**
     * imageIndex is set only after load succeeds; on failure the stack trace is printed.
     */
    public SpriteSheet(int i) {
        try {
            load(i);
            imageIndex = i;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void load(int index) throws Exception {
        // Each image is decoded once and shared by every sheet with the same index, while the .bin
        // file is read again on every load.
        if (imageCache[index] == null) {
            imageCache[index] = Image.createImage("/" + imageNames[index] + ".png");
        }
        imageWidth = (short) imageCache[index].getWidth();
        imageHeight = (short) imageCache[index].getHeight();
        String path = "/" + imageNames[index] + ".bin";
        DataInputStream in = new DataInputStream(GameCanvas.getResourceStream(getClass(),
                path));
        readData(in, true);
        in.close();
    }

    private void readData(DataInputStream in, boolean cached)
            throws Exception {
        useCache = cached;
        // Bits 1, 2, 4 and 8 of format select signed 16-bit values for a frame's x, y, width and
        // height, otherwise unsigned bytes. Bits 0x10 and 0x20 do the same for a piece's x and y
        // offsets, otherwise signed bytes. Bits 0x40 and 0x80 skip the per-part offset rows.
        byte format = in.readByte();
        int frameCount = in.readUnsignedShort();
        // Four shorts per frame, in the order draw() reads them: x, y, width and height of the
        // frame's rectangle in the image.
        frameData = new short[4 * frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            frameData[4 * frame] = (short) ((format & 1) != 0 ? in.readShort() : in
                    .readUnsignedByte());
            frameData[4 * frame + 1] = (short) ((format & 2) != 0 ? in.readShort() : in
                    .readUnsignedByte());
            frameData[4 * frame + 2] = (short) ((format & 4) != 0 ? in.readShort() : in
                    .readUnsignedByte());
            frameData[4 * frame + 3] = (short) ((format & 8) != 0 ? in.readShort() : in
                    .readUnsignedByte());
        }

        int partCount = in.readUnsignedByte();
        partData = new short[partCount][];
        offsetA = new short[partCount][4];
        offsetB = new short[partCount][4];
        for (int part = 0; part < partCount; part++) {
            int pieceCount = in.readUnsignedByte();
            // Each piece takes four shorts: frame index, flip bits, x offset and y offset.
            partData[part] = new short[pieceCount * 4];
            for (int piece = 0; piece < pieceCount; piece++) {
                int pos = piece << 2;
                partData[part][pos++] = (short) in.readUnsignedByte();
                partData[part][pos++] = in.readByte();
                if ((format & 0x10) != 0) {
                    partData[part][pos++] = in.readShort();
                } else {
                    partData[part][pos++] = in.readByte();
                }
                if ((format & 0x20) != 0) {
                    partData[part][pos++] = in.readShort();
                } else {
                    partData[part][pos++] = in.readByte();
                }
            }

            // When the bit is set nothing is read, and the row keeps the zeros it was created
            // with.
            if ((format & 0x40) == 0) {
                for (int n = 0; n < 4; n++) {
                    offsetA[part][n] = in.readByte();
                }

            }
            if ((format & 0x80) == 0) {
                for (int n = 0; n < 4; n++) {
                    offsetB[part][n] = in.readByte();
                }

            }
        }

        int sequenceCount = in.readUnsignedByte();
        indexData = new short[sequenceCount][];
        for (int seq = 0; seq < sequenceCount; seq++) {
            int count = in.readUnsignedByte();
            indexData[seq] = new short[count];
            for (int entry = 0; entry < count; entry++) {
                // Entries are little-endian: the bytes 0x34 then 0x12 give 0x1234 (4660).
                int lo = in.readUnsignedByte();
                int hi = in.readUnsignedByte();
                indexData[seq][entry] = (short) ((hi << 8) + lo);
            }

        }

    }

    /**
     * flipX mirrors horizontally and flipY vertically, and part picks the part to draw. Each entry holds a
     * frame index, its own flip bits, and an x and y offset.
     */
    public final void draw(Graphics g, int x, int y, boolean flipX,
            boolean flipY, int part) {
        Image image;
        // load() sets useCache to true, so sheets built through it draw from imageCache.
        if (!useCache) {
            image = images[atlasIndex];
        } else {
            image = imageCache[imageIndex];
        }
        short pieces[] = partData[part];
        for (int p = 0; p < pieces.length; p += 4) {
            // Multiplies the frame index by four to reach that frame's x, y, width and height in
            // frameData.
            int frameIndex = (pieces[p] & 0xffff) << 2;
            int pieceFlags = pieces[p + 1] & 0xffff;
            short frameX = frameData[frameIndex++];
            short frameY = frameData[frameIndex++];
            short frameWidth = frameData[frameIndex++];
            short frameHeight = frameData[frameIndex++];
            // A frame is mirrored when exactly one of the caller's flip and the piece's own flip
            // bit is set. Offsets are mirrored only by the caller's flip.
            boolean mirrorX = flipX ^ (pieceFlags & 1) != 0;
            boolean mirrorY = flipY ^ (pieceFlags & 2) != 0;
            int drawX = x;
            int drawY = y;
            if (flipX) {
                drawX -= pieces[p + 2];
            } else {
                drawX += pieces[p + 2];
            }
            if (flipY) {
                drawY -= pieces[p + 3];
            } else {
                drawY += pieces[p + 3];
            }
            // A mirrored frame extends left or up from its anchor, so its width or height is
            // subtracted.
            if (mirrorX) {
                drawX -= frameWidth;
            }
            if (mirrorY) {
                drawY -= frameHeight;
            }
            int transform = flipFlags(mirrorX, mirrorY);
            // Pieces lying wholly outside the 240 by 320 area are skipped without drawing.
            if (drawX + frameWidth < 0 || drawX > 240 || drawY + frameHeight < 0 || drawY > 320) {
                continue;
            }
            g.setClip(drawX, drawY, frameWidth, frameHeight);
            // The whole image is drawn shifted so the frame's rectangle lands on the clip. When
            // mirrored, that rectangle starts at imageWidth - frameX - frameWidth in the flipped
            // image. Example: imageWidth 100, frameX 10, frameWidth 20 and drawX 50 give imageX 50
            // - 70 = -20.
            int imageX = drawX - (mirrorX ? imageWidth - frameX - frameWidth : frameX);
            int imageY = drawY - (mirrorY ? imageHeight - frameY - frameHeight : frameY);
            if (transform == javax.microedition.lcdui.game.Sprite.TRANS_NONE) {
                g.drawImage(image, imageX, imageY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawRegion(image, 0, 0, imageWidth, imageHeight, transform,
                        imageX, imageY, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Restores a full-screen clip for later drawing.
        g.setClip(0, 0, 240, 320);
    }

    // Maps horizontal/vertical mirroring to the drawRegion transform value
    public static final int flipFlags(boolean flipX, boolean flipY) {
        if (flipX) {
            if (flipY) {
                return javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
            }
            return javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
        }
        if (flipY) {
            // A horizontal mirror followed by a 180-degree rotation gives a vertical flip.
            return javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
        } else {
            return javax.microedition.lcdui.game.Sprite.TRANS_NONE;
        }
    }

}
