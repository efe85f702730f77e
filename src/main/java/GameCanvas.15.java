import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
   public static long timerValue;
   private static MIDlet midlet;
   private int frameDelay;
   private long loadStartTime;
   private static long elapsedTime;
   private Image loadingImage;
   private static byte[] data;
   private static String[] encodedStrings;
   private static long expectedHash1 = -136150828L;
   private static int expectedHash6 = 3172577;
   private static long expectedHash15 = 1788025160L;
   private static Image attributeImage;
   private static Image num3Image;
   private static int[] digits;
   private static byte digitIndex;
   private static Image backImage;
   private static Image numberImage;
   private static Image backgroundImage;
   public static int choiceIndex;
   public static boolean ready;
   public static boolean doubleBonus;
   public static int totalScore;
   public static int roundScore;
   private static byte animFrame3;
   private static byte keyMode;
   private static byte fallSpeed;
   private static int dropY;
   private static int tickCounter;
   private static int dropCounter;
   private static int frameCounter2;
   private static boolean finished2;
   private static int endReason;
   public static Sprite boardSprite;
   public static Sprite buttonA;
   public static Sprite buttonSprite;
   public static Sprite enemySprite;
   public static Sprite ballSprite;
   public static Sprite netSprite;
   public static Sprite cloudSprite;
   public static Sprite buttonSprite3;
   public static Sprite bonusSprite;
   public static Sprite courtSprite;
   public static Sprite backgroundSprite3;
   public static Sprite effectSprite;
   public static Sprite kickWidget;
   public static Sprite dialogSprite2;
   public static Sprite itemSprite;
   public static Sprite ballSprite3;
   public static Sprite ballVariant4;
   public static Image logoImage;
   private static Image hoopImage;
   public static String[] labels;
   private byte loopState = 2;
   private final byte[] rc4State = new byte[256];
   private int rc4I;
   private int rc4J;
   private static Graphics screenGraphics;
   private static Image ballImage2;
   public static Image bonusImage;
   private int sha1A;
   private int sha1B;
   private int sha1C;
   int frameCount2;
   private int loaderId;
   private int sha1E;
   private long endTime;
   private int sha1Pending;
   private byte[] sha1Buffer;
   private int[] sha1Words;
   private static int dataOffset;

   public GameCanvas(MIDlet dlet, int variant) {
      this.frameDelay = 64;
      this.endTime = 2048L;
      elapsedTime = 0L;
      midlet = dlet;
      this.loadResources();
      this.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(this);
   }

   public void start2() {
      (new Thread(this)).start();
   }

   public static final void initGame() {
      roundScore = 0;
      ready = false;
      tickCounter = -1;
      digitIndex = 0;
      keyMode = 0;
      dropY = 220;
      dropCounter = 0;
      animFrame3 = 0;
      updateKeyState();
      backImage = loadImage("/fenshulianji.png");
      numberImage = loadImage("/num2.png");
      backgroundImage = loadImage("/baskballbg.png");
      attributeImage = loadImage("/shuxing.png");
      ballImage2 = loadImage("/zhuazhua3v3.png");
      initSpriteSet3A();
      boardSprite.setSequence(2, false);
      initSpriteSet0A();
      initSpriteSet2A();
      initSpriteSet4A();
      initSpriteSet34A();
      initDribbleSprite();
      num3Image = loadImage("/num3.png");
      initSpriteSet44A();
      // choiceIndex 0..4 maps to fallSpeed 1..5. Any other value leaves the previous fallSpeed.
      switch(choiceIndex) {
      case 0:
         fallSpeed = 1;
         break;
      case 1:
         fallSpeed = 2;
         break;
      case 2:
         fallSpeed = 3;
         break;
      case 3:
         fallSpeed = 4;
         break;
      case 4:
         fallSpeed = 5;
      }

   }

   public static final void resetGame() {
      // The score is stored before the sprites and images are dropped.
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
      num3Image = null;
      hoopImage = null;
      ballImage2 = null;
      courtSprite = null;
      releaseResources();
      System.gc();
   }

   public final void drawBonusScreen() {
      screenGraphics.drawImage(backgroundImage, 0, 70, 20);
      // 16776960 is 0xFFFF00, yellow.
      screenGraphics.setColor(16776960);
      screenGraphics.fillRect(15, 0, 215, 63);
      screenGraphics.fillRect(15, 254, 215, 63);
      boardSprite.draw(screenGraphics, 120, 160);
      boardSprite.draw(screenGraphics, 120, 410);
      if (ballImage2 != null) {
         // Anchor 17 is TOP|HCENTER, so x 120 is the image's horizontal centre.
         screenGraphics.drawImage(ballImage2, 120, 9, 17);
      }

      buttonSprite.setSequence(3, false);
      buttonSprite.draw(screenGraphics, 190, 160);
      screenGraphics.drawImage(backImage, 120, 80, 0);
      screenGraphics.drawImage(backImage, 119, 79, 0);
      drawNumber(animFrame3, 180, 80, numberImage, screenGraphics);
      if (animFrame3 >= 10) {
         // The base reward is 10 + 5 * choiceIndex, giving 10 to 30. It is recomputed on every
         // frame once ten rounds are done.
         switch(choiceIndex) {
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
         }

         // The flag is cleared here, so the doubling applies only on the first frame that sees it
         // set.
         if (doubleBonus) {
            roundScore *= 2;
            doubleBonus = false;
         }

         screenGraphics.setColor(0);
         screenGraphics.drawString("恭喜过关！获得" + roundScore + "积分！", 120, 265, 17);
      }

      switch(keyMode) {
      case 0:
         courtSprite.draw(screenGraphics, 121, 234);
         courtSprite.nextFrame();
         screenGraphics.setColor(0);
         screenGraphics.drawString("连击到10即可过关", 120, 285, 17);
         break;
      case 1:
         if (animFrame3 == 0) {
            buttonA.setSequence(0, false);
         } else {
            buttonA.setSequence(2, false);
            if (!finished2) {
               buttonA.nextFrame();
            }
         }

         buttonA.draw(screenGraphics, 70, 110);
         if (!finished2) {
            // The ball starts at 220 and rises fallSpeed per frame. It falls below 110 after 111
            // frames at speed 1, or after 23 frames at speed 5, which ends the attempt through
            // mode 2.
            dropY -= fallSpeed;
         }

         ballSprite.draw(screenGraphics, 190, dropY);
         ballSprite.setSequence(1, false);
         if (!finished2) {
            ballSprite.nextFrame();
         }

         if (dropY < 110) {
            keyMode = 2;
         }

         // Only the digits still to be keyed are drawn, and even and odd positions alternate
         // between y 200 and y 210.
         for(int index = digitIndex; index < digits.length; ++index) {
            if (index % 2 == 0) {
               drawNumber(digits[index], 15 + 35 * index, 200, numberImage, screenGraphics);
            } else {
               drawNumber(digits[index], 15 + 35 * index, 210, numberImage, screenGraphics);
            }
         }

         return;
      case 2:
         System.out.println("asd");
         if (animFrame3 == 0) {
            buttonA.setSequence(1, false);
            if (!finished2) {
               buttonA.nextFrame();
            }

            buttonA.draw(screenGraphics, 70, 110);
            if (!finished2) {
               ++frameCounter2;
            }

            if (frameCounter2 > 14) {
               frameCounter2 = 0;
               changeScene(54);
            }
         } else {
            buttonA.setSequence(3, false);
            if (!finished2) {
               buttonA.nextFrame();
            }

            buttonA.draw(screenGraphics, 70, 110);
            if (!finished2) {
               ++frameCounter2;
            }

            if (frameCounter2 > 5) {
               frameCounter2 = 0;
               changeScene(54);
            }
         }
         break;
      case 3:
         if (!ready) {
            buttonA.setSequence(0, false);
         } else {
            buttonA.setSequence(2, false);
         }

         if (!finished2) {
            buttonA.nextFrame();
         }

         buttonA.draw(screenGraphics, 70, 110);
      }

   }

   public final void updateGame() {
      if (!finished2) {
         switch(keyMode) {
         case 0:
            if (isKeyHeld(256)) {
               tickCounter = -1;
               keyMode = 1;

               for(int index = 0; index < digits.length; ++index) {
                  digits[index] = randomInRange(0, 9);
               }
            }
            break;
         case 1:
            backgroundSprite3.frame = randomInRange(0, 2);
            // key codes '0'..'9' are 48..57
            if (digitIndex == 0 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 1;
            } else if (digitIndex == 1 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
               tickCounter = -1;
               digitIndex = 2;
            } else if (digitIndex == 2 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 3;
            } else if (digitIndex == 3 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 220);
               tickCounter = -1;
               digitIndex = 4;
            } else if (digitIndex == 4 && tickCounter == digits[digitIndex] + 48) {
               backgroundSprite3.draw(screenGraphics, 25 + 35 * digitIndex, 210);
               tickCounter = -1;
               digitIndex = 5;
            } else if (digitIndex == 5) {
               keyMode = 3;
               ++animFrame3;
               digitIndex = 0;
               dropY = 220;
               dropCounter = 0;

               for(int index = 0; index < digits.length; ++index) {
                  digits[index] = randomInRange(0, 9);
               }
            } else if (tickCounter != -1 && !isSoftKeyPressed()) {
               keyMode = 2;
            }
            break;
         case 3:
            if (ready) {
               ++frameCounter2;
               // After ten rounds, the game waits 11 frames, banks roundScore and leaves.
               // Otherwise the next round starts after 4 frames.
               if (animFrame3 >= 10) {
                  if (frameCounter2 > 10) {
                     frameCounter2 = 0;
                     totalScore += roundScore;
                     changeScene(54);
                  }
               } else if (frameCounter2 > 3) {
                  frameCounter2 = 0;
                  keyMode = 1;
               }
            } else {
               ++frameCounter2;
               // On the first entry the game waits 13 frames before the first round.
               if (frameCounter2 > 12) {
                  frameCounter2 = 0;
                  keyMode = 1;
                  ready = true;
               }
            }
         }

         // The soft key sets finished2. This stops all later updates and freezes the sprite
         // animations in drawBonusScreen.
         if (isSoftKeyPressed()) {
            finished2 = true;
            endReason = 0;
         }

         // Cancel leaves for scene 54 at once, without banking roundScore.
         if (isCancelPressed()) {
            changeScene(54);
         }

      }
   }

   public static final void saveTotalScore() {
      try {
         RecordStore recordStore = RecordStore.openRecordStore("KFC_totalNum", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream;
         (dataStream = new DataOutputStream(byteStream)).writeInt(totalScore);
         byte[] record = byteStream.toByteArray();
         // Record ids start at 1, so an empty store first gets a record, which lets setRecord(1)
         // succeed. Any failure is only printed, and the score is not saved.
         if (recordStore.getNumRecords() < 1) {
            recordStore.addRecord(record, 0, record.length);
         }

         recordStore.setRecord(1, record, 0, record.length);
         recordStore.closeRecordStore();
         dataStream.close();
         byteStream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static void loadTotalScore() {
      try {
         RecordStore recordStore;
         // If the store is empty, totalScore keeps its current value.
         if ((recordStore = RecordStore.openRecordStore("KFC_totalNum", true)).getNumRecords() > 0) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(recordStore.getRecord(1));
            DataInputStream dataStream;
            totalScore = (dataStream = new DataInputStream(byteStream)).readInt();
            dataStream.close();
            byteStream.close();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // RC4 key schedule
   private void initRc4Key(byte[] key) {
      for(int index = 0; index < 256; ++index) {
         this.rc4State[index] = (byte)index;
      }

      int swapIndex = 0;

      for(int index = 0; index < 256; ++index) {
         // + binds tighter than &, so the whole sum is reduced mod 256. This keeps the index in
         // range even though bytes of 128 and up read as negative. An empty key would divide by
         // zero, but here it is always the 20-byte digest.
         swapIndex = swapIndex + this.rc4State[index] + key[index % key.length] & 255;
         byte temp = this.rc4State[index];
         this.rc4State[index] = this.rc4State[swapIndex];
         this.rc4State[swapIndex] = temp;
      }

      this.rc4I = 0;
      this.rc4J = 0;
   }

   private static final int hashString(String text) {
      byte[] bytes = text.getBytes();
      int hash = 147;

      try {
         for(int length = bytes.length; length > 0; --length) {
            // Bytes are hashed last to first as (147 * hash) ^ byte. Bytes of 128 and up are
            // negative and change the high bits. An empty string hashes to 147.
            hash = 147 * hash ^ bytes[length - 1];
         }
      } catch (Exception e) {
      }

      return hash;
   }

   public static long getTimeMillis() {
      // Returns 0 until incrementStartCount has run at least once.
      return dataOffset < 1 ? 0L : System.currentTimeMillis();
   }

   public static InputStream getResourceStream(Class owner, String name) {
      // Returns null until incrementStartCount has run at least once.
      if (dataOffset < 1) {
         return null;
      } else if (owner != null) {
         return owner.getResourceAsStream(name);
      } else {
         if (!name.startsWith("/")) {
            name = "/" + name;
         }

         // A leading slash makes the name absolute, so resolving it through the String class does
         // not depend on a package.
         return "".getClass().getResourceAsStream(name);
      }
   }

   private String decodeString(String encoded) {
      char[] chars = new char[encoded.length()];
      encoded.getChars(0, encoded.length(), chars, 0);
      int mask = 0;

      for(int index = 0; index < chars.length; ++index) {
         // Parses as (c - 1) ^ mask, with mask equal to the character's position. The character at
         // position 2 becomes (c - 1) ^ 2.
         chars[index] = (char)(chars[index] - 1 ^ mask++);
      }

      return new String(chars);
   }

   private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
      // i and j come from the fields, so successive calls continue one keystream rather than
      // restarting it.
      int i = this.rc4I;
      int j = this.rc4J;

      for(int index = 0; index < length; ++index) {
         i = i + 1 & 255;
         j = j + this.rc4State[i] & 255;
         byte temp = this.rc4State[i];
         this.rc4State[i] = this.rc4State[j];
         this.rc4State[j] = temp;
         // The signed bytes sum to a value that & 255 brings back into 0..255.
         int keyIndex = this.rc4State[i] + this.rc4State[j] & 255;
         byte keyByte = this.rc4State[keyIndex];
         output[outputOffset + index] = (byte)(input[inputOffset + index] ^ keyByte);
      }

      this.rc4I = i;
      this.rc4J = j;
   }

   private final void initSha1() {
      this.sha1A = 1732584193;
      this.sha1B = -271733879;
      this.sha1C = -1732584194;
      // loaderId holds the fourth chaining word of the digest.
      this.loaderId = 271733878;
      this.sha1E = 0;
      this.loadStartTime = 0L;
      this.sha1Pending = 0;
      this.sha1E = -1009589776;
      this.sha1Buffer = new byte[64];
      this.sha1Words = new int[80];
   }

   private static void writeIntBigEndian(byte[] buffer, int offset, int value) {
      buffer[offset] = (byte)(value >>> 24);
      buffer[offset + 1] = (byte)(value >>> 16);
      buffer[offset + 2] = (byte)(value >>> 8);
      buffer[offset + 3] = (byte)value;
   }

   private void sha1Block(byte[] block, int offset) {
      int[] words = this.sha1Words;
      int index = 0;
      int pos = offset;

      int temp;
      while(index < 16) {
         // The first byte is not masked, but the shift by 24 pushes its sign extension out of the
         // int.
         words[index] = block[pos] << 24 | (block[pos + 1] & 255) << 16 | (block[pos + 2] & 255) << 8 | block[pos + 3] & 255;
         ++index;
         pos += 4;
      }

      for(int t = 16; t < 80; ++t) {
         temp = words[t - 3] ^ words[t - 8] ^ words[t - 14] ^ words[t - 16];
         words[t] = temp << 1 | temp >>> 31;
      }

      int a = this.sha1A;
      int b = this.sha1B;
      int c = this.sha1C;
      int d = this.loaderId;
      int e = this.sha1E;

      int rotated;
      int mixed;
      for(pos = 0; pos < 20; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b & c | ~b & d;
         int next = rotated + mixed + e + words[pos] + 1518500249;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 20; pos < 40; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b ^ c ^ d;
         int next = rotated + mixed + e + words[pos] + 1859775393;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 40; pos < 60; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b & c | b & d | c & d;
         int next = rotated + mixed + e + words[pos] - 1894007588;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      for(pos = 60; pos < 80; ++pos) {
         rotated = a << 5 | a >>> 27;
         mixed = b ^ c ^ d;
         int next = rotated + mixed + e + words[pos] - 899497514;
         e = d;
         d = c;
         c = b << 30 | b >>> 2;
         b = a;
         a = next;
      }

      this.sha1A += a;
      this.sha1B += b;
      this.sha1C += c;
      this.loaderId += d;
      this.sha1E += e;
      // Each 64-byte block adds 512 bits to the running bit count kept in loadStartTime.
      this.loadStartTime += 512L;
   }

   private final void sha1Finish(byte[] output, int offset) {
      byte[] buffer = this.sha1Buffer;
      if (buffer != null) {
         int pending = this.sha1Pending;
         // loadStartTime counts the bits already hashed in full blocks. Hashing 70 bytes gives 512
         // + 6*8 = 560.
         long bitCount = this.loadStartTime + (long)(pending << 3);
         buffer[pending++] = (byte)-128;
         // The 8-byte length needs to start at offset 56 at the latest. Past that, the block is
         // zero-padded and hashed, and the length goes in a fresh block.
         if (pending > 56) {
            while(pending < 64) {
               buffer[pending++] = 0;
            }

            this.sha1Block(buffer, 0);
            pending = 0;
         }

         while(pending < 56) {
            buffer[pending++] = 0;
         }

         writeIntBigEndian(buffer, 56, (int)(bitCount >> 32));
         writeIntBigEndian(buffer, 60, (int)bitCount);
         this.sha1Block(buffer, 0);
         // After this, sha1Update fails until initSha1 runs again. A second sha1Finish only
         // re-emits the stored chaining words.
         this.sha1Buffer = null;
         this.sha1Words = null;
      }

      writeIntBigEndian(output, offset, this.sha1A);
      writeIntBigEndian(output, offset + 4, this.sha1B);
      writeIntBigEndian(output, offset + 8, this.sha1C);
      writeIntBigEndian(output, offset + 12, this.loaderId);
      writeIntBigEndian(output, offset + 16, this.sha1E);
   }

   private final byte[] sha1Digest() {
      byte[] digest = new byte[20];
      this.sha1Finish(digest, 0);
      return digest;
   }

   private final void sha1Update(byte[] input, int offset, int length) {
      if (this.sha1Pending > 0) {
         // A partly filled buffer is completed and hashed first, so the blocks stay in input
         // order.
         int free = 64 - this.sha1Pending;
         if (length >= free) {
            System.arraycopy(input, offset, this.sha1Buffer, this.sha1Pending, free);
            this.sha1Block(this.sha1Buffer, 0);
            this.sha1Pending = 0;
            offset += free;
            length -= free;
         }
      }

      // Full blocks are hashed straight from the input without being copied.
      while(length >= 64) {
         this.sha1Block(input, offset);
         offset += 64;
         length -= 64;
      }

      // The remainder, always fewer than 64 bytes, waits in sha1Buffer for the next update or for
      // sha1Finish.
      System.arraycopy(input, offset, this.sha1Buffer, this.sha1Pending, length);
      this.sha1Pending += length;
   }

   public static Displayable getCurrentDisplayable() {
      // Returns null while no displayable is set, and also until incrementStartCount has run.
      return Display.getDisplay(midlet).getCurrent() == null ? null : (dataOffset < 1 ? null : Display.getDisplay(midlet).getCurrent());
   }

   private void incrementStartCount() {
      ++dataOffset;
   }

   private static int readIntBigEndian(byte[] buffer, int offset) {
      return (buffer[offset] & 255) << 24 | (buffer[offset + 1] & 255) << 16 | (buffer[offset + 2] & 255) << 8 | buffer[offset + 3] & 255;
   }

   // Decrypts the blob with an RC4 key derived via SHA-1 and verifies its trailing SHA-1 checksum
   private byte[] decryptData(byte[] key, byte[] blob) {
      int length;
      // Blob layout: byte 0 must equal loopState (2), bytes 1..7 go into the key hash, and
      // everything from byte 8 on is RC4 ciphertext. The minimum of 36 is the 8 header bytes, plus
      // an 8-byte size/marker, plus a 20-byte digest. For a 100-byte blob, plain is 92 bytes, the
      // checksum covers blob[0..7] plus plain[0..71], the digest sits at plain[72..91], and 64
      // payload bytes are copied.
      if ((length = blob.length) >= 36 && blob[0] == this.loopState) {
         this.initSha1();
         this.sha1Update(blob, 1, 7);
         this.sha1Update(key, 0, key.length);
         // The RC4 key is the 20-byte SHA-1 of blob[1..7] followed by the key bytes.
         this.initRc4Key(this.sha1Digest());
         byte[] plain = new byte[length - 8];
         this.rc4Crypt(blob, 8, plain, 0, length - 8);
         // initSha1 must run again here because sha1Finish dropped the buffer and word arrays.
         this.initSha1();
         this.sha1Update(blob, 0, 8);
         this.sha1Update(plain, 0, length - 28);
         byte[] digest = this.sha1Digest();

         for(int index = 0; index < 20; ++index) {
            if (digest[index] != plain[length - 28 + index]) {
               throw new IllegalArgumentException();
            }
         }

         int size = readIntBigEndian(plain, 0);
         int marker = readIntBigEndian(plain, 4);
         byte[] result = new byte[size];
         if (marker == -1) {
            System.arraycopy(plain, 8, result, 0, length - 36);
            return result;
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   private byte[] loadKeyData() {
      byte[] result;
      try {
         byte[] key = new byte[16];
         // Each decoded part has to give at least 8 bytes in the platform default encoding, or
         // arraycopy throws.
         System.arraycopy(this.decodeString("8a;ahhd1").getBytes(), 0, key, 0, 8);
         System.arraycopy(this.decodeString("fa87bd@b").getBytes(), 0, key, 8, 8);
         // Any failure, including a decoded part shorter than 8 bytes, a wrong header byte, a
         // checksum mismatch or a bad marker, returns null.
         result = this.decryptData(key, data);
      } catch (Exception e) {
         return null;
      }

      return result;
   }

   private void loadResources() {
      try {
         data = this.loadKeyData();
         int offset = 0;

         for(int index = 0; index < encodedStrings.length; ++index) {
            // Each slot receives one big-endian int from the payload, written as decimal text.
            // Slot 15 uses bytes 60..63. encodedStrings must already be allocated, and a null
            // payload throws here, which ends in notifyDestroyed.
            encodedStrings[index] = (new StringBuffer()).append("").append((data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255).toString();
            offset += 4;
         }

         // The image bytes start at payload offset 80, after the int table.
         this.loadingImage = Image.createImage(data, 80, data.length - 80);
         data = null;
         if (this.loadingImage == null) {
            midlet.notifyDestroyed();
         }
      } catch (Exception e) {
         data = null;
         midlet.notifyDestroyed();
      }

   }

   // Draws text with a one-pixel black outline
   private static final void DrawEffect(Graphics graphics, String text, int x, int y) {
      graphics.setColor(0);
      graphics.drawString(text, x, y - 1, 20);
      graphics.drawString(text, x - 1, y, 20);
      graphics.drawString(text, x + 1, y, 20);
      graphics.drawString(text, x, y + 1, 20);
      graphics.setColor(16777215);
      graphics.drawString(text, x, y, 20);
   }

   public void startGame() throws Exception {
      ((KFC)midlet).init();
      ((KFC)midlet).resumeGame();
   }

   private void onIdle() {
   }

   public static boolean checkIntegrity15() {
      // Returns true on a mismatch. elapsedTime is reset to 0 by the constructor, so this compares
      // the raw hash.
      return expectedHash15 != (long)hashString(encodedStrings[15]) - elapsedTime;
   }

   public static boolean checkIntegrity6() {
      return expectedHash6 != hashString(encodedStrings[6]) - elapsedTime;
   }

   public static boolean checkIntegrity1() {
      return expectedHash1 != (long)hashString(encodedStrings[1]) - elapsedTime;
   }

}
