import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite is a PNG plus a .bin layout file with the same base name, listed in imageNames. Frames
 * are rectangles in the PNG, and each part is a list of frames placed at offsets.
 */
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

    public SpriteSheet(int i) {
        try {
            load(i);
            imageIndex = i;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The PNG is loaded once per index and shared by all instances. The .bin file is read on every
     * load. The constructor sets imageIndex only after load succeeds.
     */
    public final void load(int i) throws Exception {
        if (imageCache[i] == null) {
            imageCache[i] = Image.createImage("/" + imageNames[i] + ".png");
        }
        imageWidth = (short) imageCache[i].getWidth();
        imageHeight = (short) imageCache[i].getHeight();
        String s = "/" + imageNames[i] + ".bin";
        DataInputStream datainputstream = new DataInputStream(GameCanvas.getResourceStream(getClass(),
                s));
        readData(datainputstream, true);
        datainputstream.close();
    }

    /**
     * In the header byte, bits 0 to 3 pick a signed short or an unsigned byte for each frame's x,
     * y, width and height. Bits 4 and 5 pick a short or a signed byte for a part entry's x and y
     * offsets. When bit 6 or 7 is set, offsetA or offsetB is not read and stays all zero.
     */
    private void readData(DataInputStream datainputstream, boolean flag)
            throws Exception {
        useCache = flag;
        byte byte0 = datainputstream.readByte();
        int i = datainputstream.readUnsignedShort();
        frameData = new short[4 * i];
        for (int j = 0; j < i; j++) {
            frameData[4 * j] = (short) ((byte0 & 1) != 0 ? datainputstream.readShort() : datainputstream
                    .readUnsignedByte());
            frameData[4 * j + 1] = (short) ((byte0 & 2) != 0 ? datainputstream.readShort() : datainputstream
                    .readUnsignedByte());
            frameData[4 * j + 2] = (short) ((byte0 & 4) != 0 ? datainputstream.readShort() : datainputstream
                    .readUnsignedByte());
            frameData[4 * j + 3] = (short) ((byte0 & 8) != 0 ? datainputstream.readShort() : datainputstream
                    .readUnsignedByte());
        }

        int k = datainputstream.readUnsignedByte();
        partData = new short[k][];
        offsetA = new short[k][4];
        offsetB = new short[k][4];
        for (int l = 0; l < k; l++) {
            int i1 = datainputstream.readUnsignedByte();
            partData[l] = new short[i1 * 4];
            for (int j1 = 0; j1 < i1; j1++) {
                int i2 = j1 << 2;
                partData[l][i2++] = (short) datainputstream.readUnsignedByte();
                partData[l][i2++] = (short) datainputstream.readByte();
                if ((byte0 & 0x10) != 0) {
                    partData[l][i2++] = datainputstream.readShort();
                } else {
                    partData[l][i2++] = (short) datainputstream.readByte();
                }
                if ((byte0 & 0x20) != 0) {
                    partData[l][i2++] = datainputstream.readShort();
                } else {
                    partData[l][i2++] = (short) datainputstream.readByte();
                }
            }

            if ((byte0 & 0x40) == 0) {
                for (int j2 = 0; j2 < 4; j2++) {
                    offsetA[l][j2] = (short) datainputstream.readByte();
                }

            }
            if ((byte0 & 0x80) == 0) {
                for (int k2 = 0; k2 < 4; k2++) {
                    offsetB[l][k2] = (short) datainputstream.readByte();
                }

            }
        }

        int l1 = datainputstream.readUnsignedByte();
        indexData = new short[l1][];
        for (int k1 = 0; k1 < l1; k1++) {
            int count = datainputstream.readUnsignedByte();
            indexData[k1] = new short[count];
            for (int j = 0; j < count; j++) {
                int lo = datainputstream.readUnsignedByte();
                int hi = datainputstream.readUnsignedByte();
                // Index entries are little-endian: lo 0x34 and hi 0x12 give 0x1234. Values above
                // 0x7FFF become negative as a short.
                indexData[k1][j] = (short) ((hi << 8) + lo);
            }

        }

    }

    /**
     * flag mirrors horizontally and flag1 vertically, and k selects the part. Each entry holds a
     * frame index, its own flip bits, and an x and y offset.
     */
    public final void draw(Graphics graphics, int i, int j, boolean flag,
            boolean flag1, int k) {
        Image image;
        if (!useCache) {
            image = images[atlasIndex];
        } else {
            image = imageCache[imageIndex];
        }
        short aword0[] = partData[k];
        for (int l1 = 0; l1 < aword0.length; l1 += 4) {
            int frameIndex = (aword0[l1] & 0xffff) << 2;
            int j1 = aword0[l1 + 1] & 0xffff;
            short word0 = frameData[frameIndex++];
            short word1 = frameData[frameIndex++];
            short word2 = frameData[frameIndex++];
            short word3 = frameData[frameIndex++];
            // The entry's flip bits are XORed with the caller's, so mirroring an already mirrored
            // piece draws it unflipped.
            boolean flag2 = flag ^ (j1 & 1) != 0;
            boolean flag3 = flag1 ^ (j1 & 2) != 0;
            int j2 = i;
            int k2 = j;
            if (flag) {
                j2 -= aword0[l1 + 2];
            } else {
                j2 += aword0[l1 + 2];
            }
            if (flag1) {
                k2 -= aword0[l1 + 3];
            } else {
                k2 += aword0[l1 + 3];
            }
            if (flag2) {
                j2 -= word2;
            }
            if (flag3) {
                k2 -= word3;
            }
            int l2 = flipFlags(flag2, flag3);
            // Pieces lying fully outside the 240x320 screen are skipped.
            if (j2 + word2 < 0 || j2 > 240 || k2 + word3 < 0 || k2 > 320) {
                continue;
            }
            graphics.setClip(j2, k2, word2, word3);
            // When mirrored, the source x is measured from the right edge. With image width 100,
            // frame x 10 and width 20, the mirrored frame lies at 70..90, so the image is drawn 70
            // px left of the clip.
            int i3 = j2 - (flag2 ? imageWidth - word0 - word2 : (int) word0);
            int j3 = k2 - (flag3 ? imageHeight - word1 - word3 : (int) word1);
            if (l2 == 0) {
                graphics.drawImage(image, i3, j3, Graphics.LEFT | Graphics.TOP);
            } else {
                graphics.drawRegion(image, 0, 0, imageWidth, imageHeight, l2,
                        i3, j3, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Restores the full-screen clip, since each piece narrowed it.
        graphics.setClip(0, 0, 240, 320);
    }

    // Maps horizontal/vertical mirroring to the drawRegion transform value
    public static final int flipFlags(boolean flag, boolean flag1) {
        // Both mirrors together equal a 180-degree turn (TRANS_ROT180, 3). Vertical alone is
        // TRANS_MIRROR_ROT180 (1), and horizontal alone is TRANS_MIRROR (2).
        if (flag) {
            if (flag1) {
                return 3;
            }
            return 2;
        }
        if (flag1) {
            return 1;
        } else {
            return 0;
        }
    }

}
