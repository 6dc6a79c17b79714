/*
 * Turns text into short glyph codes by looking up each character's position in charSet. It then
 * measures and draws those codes as slices of one glyph strip image, and the inherited offsets
 * table gives each glyph's x-range. encodeString and encodeBuffer produce the codes: -2 marks a
 * space, -4 a line break and -1 a character missing from charSet. measure and charWidth give
 * widths. drawPart and its aligned variants draw a code array, while measureRun and drawRuns read
 * codes by position from a ContentReader. Spaces advance a fixed 4 pixels in every measuring and
 * drawing loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public abstract class CharSetRenderer extends BitmapFont {
    /**
     * A character's code is its index in this string, so the order must match the glyph order in
     * image and offsets. A subclass must set it before encoding or calling charWidth(char).
     */
    public String charSet;

    public CharSetRenderer(int color, byte fontSize) {
        super(color, fontSize);
    }

    public CharSetRenderer(byte fontSize) {
        super(fontSize);
    }

    /**
     * Centres the run on x; drawPartRightAligned right-aligns it at x.
     */
    public final int drawPartCenterAligned(Graphics g, int y, int x, short[] glyphs) {
        // Integer halving rounds down, so a 31-pixel run at x=100 starts at 85. The full width is
        // returned, not the start position.
        int totalWidth = measure(glyphs);
        drawPart(g, y, x - totalWidth / 2, glyphs);
        return totalWidth;
    }

    public final int drawPartRightAligned(Graphics g, int y, int x, short[] glyphs) {
        int totalWidth = measure(glyphs);
        drawPart(g, y, x - totalWidth, glyphs);
        return totalWidth;
    }

    public final int drawPart(Graphics g, int y, int x,short[] glyphs) {
        int width = 0;
        for (int i = 0; i < glyphs.length; i++) {
            short ch = glyphs[i];
            // A space advances 4 pixels without drawing. Codes -1 and -3 reach drawGlyph, which
            // draws nothing and returns 0.
            if (ch == -2) {
                width += 4;
                x += 4;
            }
            else if (ch != -4) { // skip line break marker
                int w = drawGlyph(g, y, x, ch, -1);
                x += w;
                width += w;
            }
        }
        return width;
    }

    public final int drawGlyph(Graphics g, int y, int x, short glyphIndex, int bgColor) {
        // Marker codes draw nothing. Any other code needs an offsets entry at code+1, because the
        // width is the gap between neighbouring offsets: entries 10 and 16 give a 6-pixel glyph
        // cut from x=10 of the strip.
        if (glyphIndex == -2 || glyphIndex == -1 || glyphIndex == -3 || glyphIndex == -4) {
            return 0;
        }

        // anchor 20 = TOP | LEFT
        int w = offsets[glyphIndex + 1] - offsets[glyphIndex];
        // A bgColor of -1 leaves the existing background. Any other value fills the glyph cell
        // with that colour first.
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(x, y, w, height);
        }
        g.drawRegion(image, offsets[glyphIndex], 0, w, height, Sprite.TRANS_NONE, x, y, 20);
        return w;
    }

    // convert a display string into encoded glyph indices.
    public final short[] encodeString(String text) {
        return encodeBuffer(new StringBuffer(text));
    }

    // convert a StringBuffer into encoded glyph indices.

    public final short[] encodeBuffer(StringBuffer s) {
        // Replace all newline variants with \r as the canonical marker
        String[][] normalize = { { "\n\r", "\r" }, { "\r\n", "\r" }, { "\n", "\r" } };
        // Order matters: "\n\r" and "\r\n" are folded before the lone "\n", so a two-character
        // break becomes one marker and not two. The caller's buffer is changed in place.
        for (int i = 0; i < normalize.length; i++) {
            int pos;
            while ((pos = s.toString().indexOf(normalize[i][0])) >= 0) {
                s.delete(pos, pos + normalize[i][0].length());
                s.insert(pos, normalize[i][1]);
            }
        }

        short[] result = new short[s.length()];
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // indexOf gives -1 for characters not in charSet, and drawGlyph treats -1 as zero
            // width. For example, "a b" becomes [index of a, -2, index of b].
            result[i] = (short) charSet.indexOf(ch);
            if (ch == ' ') {
                result[i] = -2;
            } else if (ch == '\r') {
                result[i] = -4;
            }
        }
        return result;
    }

    public final int charWidth(char ch) {
        if (ch == -3 || ch == -4) {
            return 0;
        }
        if (ch == ' ') {
            return 4;
        }
        int glyph = (short) charSet.indexOf(ch);
        return offsets[glyph + 1] - offsets[glyph];
    }

    public final int measure(short[] glyphs) {
        int total = 0;
        for (int i = 0; i < glyphs.length; i++) {
            short ch = glyphs[i];
            if (ch == -2) {
                total += 4;
            } else if (ch != -4) {
                // Codes -1 and -3 index outside offsets here, and the swallowed exception makes
                // them add 0. This matches drawGlyph, and the aligned drawing methods depend on
                // that match.
                try {
                    total += offsets[ch + 1] - offsets[ch];
                } catch (Exception ignored) {
                }
            }
        }
        return total;
    }


    public final int charWidth(short glyph) {
        if (glyph == -3 || glyph == -4) {
            return 0;
        }
        if (glyph == -2) {
            return 4;
        }
        return offsets[glyph + 1] - offsets[glyph];
    }


    public final int measureRun(ContentReader reader, int start, int end) {
        int width = 0;
        try {
            // end is an index, not a count. Any read failure ends the loop and returns the
            // width so far.
            for (int i = start; i < end; i++) {
                short ch = reader.readAt(i);
                if (ch != -3 && ch != -4) {
                    if (ch == -2) { // space
                        width += 4;
                    } else if (ch != -1) {
                        width += offsets[ch + 1] - offsets[ch];
                    } else {
                        width += 4;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return width;
    }


    public final int drawRuns(Graphics g, int y, int x, ContentReader reader, int start, int end, Vector spans) {
        int width = 0;
        int[] runInfo = new int[2];
        for (int i = start; i < end; i++) {
            short ch = reader.readAt(i);
            // findRange fills runInfo for position i, and runInfo[0] becomes the glyph's
            // background colour, where -1 means no fill. Spaces only advance and are not filled.
            findRange(runInfo, spans, i);
            if (ch == -2) {
                x += 4;
                width += 4;
            } else if (ch != -4) {
                int w = drawGlyph(g, y, x, ch, runInfo[0]);
                x += w;
                width += w;
            }
        }
        return width;
    }


    public final int drawRunsRotated(Graphics g, int y, int x, ContentReader reader, int start, int end) {
        return 0;
    }
}
