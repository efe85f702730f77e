/*
 * Splits a string into lines that fit a pixel width, measured in the small plain system font. A
 * string that fits whole is split only at newlines; a longer one is filled greedily, one character
 * at a time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {

    public static final int measureWidth(String s) {
        // Size 8 is Font.SIZE_SMALL.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8).stringWidth(s);
    }

    public static final String[] wrapText(String s, int lineWidth) {
        Vector lines = new Vector();
        int pos = 0;
        int index = 0;
        StringBuffer line = new StringBuffer();
        // If the whole string fits, it is split only at '\n'. pos then equals the length,
        // so the loop below is skipped. A trailing '\n' gives a final empty line.
        if (measureWidth(s) <= lineWidth) {
            // 1.此行为单行
            do {
                index = s.indexOf('\n', pos);
                if (index == -1) {
                    lines.addElement(s.substring(pos, s.length()));
                    pos = s.length();
                } else {
                    lines.addElement(s.substring(pos, index));
                    pos = index + 1;
                }
            } while (index != -1);
        }
        while (pos < s.length()) {
            if (s.charAt(pos) == '\n') {
                lines.addElement(line.toString());
                line = new StringBuffer();
                pos++;
                continue;
            }
            line.append(s.charAt(pos));
            int pixels = measureWidth(line.toString());
            ++pos;
            if (pixels > lineWidth) {
                // The overflowing character is removed and pos is stepped back, so that character
                // starts the next line. Example: if "abc" fits but "abcd" does not, "abc" is
                // emitted and 'd' is read again.
                line.setLength(line.length() - 1);
                --pos;
                lines.addElement(line.toString());
                line = new StringBuffer();
            }
            // Emits the final partial line once its last character has been kept on it.
            if (pos == s.length() && line.length() > 0) {
                lines.addElement(line.toString());
            }
        }
        String ret[] = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            ret[i] = (String) lines.elementAt(i);
        }
        return ret;
    }
}
