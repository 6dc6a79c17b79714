package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// Base text renderer that handles both Arabic and Persian text with ligature support
// Manages character glyph rendering, ligature substitution, and text measurement
public abstract class BaseTextRenderer extends BitmapFont {
    // Whether ligature joining is active
    protected boolean joiningEnabled;
    // Codes of the two characters that can form a ligature with the following character
    protected short primaryLigature;
    protected short secondaryLigature;
    // Codes of the following characters that select a ligature shape
    protected short medialForm;
    protected short finalForm;
    protected short initialForm;
    // Base index offset within the character set for ligature glyphs
    protected int ligatureBaseIndex;

    // Constructor with color and font size
    public BaseTextRenderer(int color, byte fontSize) {
        super(color, fontSize);
        this.joiningEnabled = false;
    }

    public BaseTextRenderer(byte fontSize) {
        super(fontSize);
        this.joiningEnabled = false;
    }

    // Renders a single character glyph with optional background highlight color
    public final int drawChar(Graphics g, int x, int y, short code, int bgColor) {
        int glyphW;
        try {
            // -2 is a fixed 2-pixel space with no glyph; -3 and -4 take no space at all.
            if (code == -2) {
                glyphW = this.charWidth(code);
                if (bgColor != -1) {
                    g.setColor(bgColor);
                    // The fill is passed y as the horizontal coordinate and x as the vertical one,
                    // so text advances along y; the rectangle ends at y, and y - glyphW is its
                    // left edge.
                    g.fillRect(y - glyphW, x, glyphW, super.height);
                }
                return glyphW;
            } else if (code != -3 && code != -4) {
                // A glyph's width is the gap between its start offset and the next one in offsets,
                // so offsets needs one more entry than there are glyphs and code must be
                // non-negative; a bad index lands in the catch and draws nothing.
                glyphW = super.offsets[code + 1] - super.offsets[code];
                if (bgColor != -1) {
                    g.setColor(bgColor);
                    g.fillRect(y - glyphW, x, glyphW, super.height);
                }
                // Copies the glyph's vertical strip out of the font image unrotated (TRANS_NONE)
                // with its top-left corner at (y - glyphW, x), so the glyph ends at y.
                g.drawRegion(super.image, super.offsets[code], 0, glyphW, super.height, Sprite.TRANS_NONE, y - glyphW, x, 20);
                return glyphW;
            } else {
                return 0;
            }
        } catch (Exception ex) {
            glyphW = 0;
        }
        return glyphW;
    }

    // Renders a glyph rotated by 90 degrees, without background highlight
    private int drawGlyphRotated(Graphics g, int x, int y, short code) {
        int charW;
        try {
            if (code == -2) {
                charW = this.charWidth(code);
                return charW;
            }
            if (code == -3 || code == -4) {
                return 0;
            }

            charW = super.offsets[code + 1] - super.offsets[code];
            // TRANS_ROT90 rotates the strip by 90 degrees, so the glyph is drawn at x and extends
            // upward from y by its width.
            g.drawRegion(this.image, this.offsets[code], 0, charW, this.height, Sprite.TRANS_ROT90, x, y - charW, 20);
            return charW;
        } catch (Exception ex) {
            charW = 0;
        }

        return charW;
    }

    // Draws a character code array right-to-left so that it occupies its width starting at yPos
    public final int drawPart(Graphics g, int xPos, int yPos, short[] codes) {
        int totalWidth = this.measure(codes);
        // Drawing runs right-to-left from the start position, so it is moved by the full width to
        // make the text end at yPos; drawPartCenterAligned adds half the width to centre it instead.
        this.drawPartRightAligned(g, xPos, yPos + totalWidth, codes);
        return totalWidth;
    }

    public final int drawPartCenterAligned(Graphics g, int xPos, int yPos, short[] codes) {
        int totalWidth = this.measure(codes);
        this.drawPartRightAligned(g, xPos, yPos + totalWidth / 2, codes);
        return totalWidth;
    }

    // Core drawing engine: draws codes right-to-left handling ligatures and embedded text spans
    public final int drawPartRightAligned(Graphics g, int xPos, int yPos, short[] codes) {
        // Kept so the return value is the distance covered, including embedded spans and
        // ligatures.
        int startX = yPos;

        for (int i = 0; i < codes.length; ++i) {
            short code;
            if ((code = codes[i]) == -5) // -5 opens an embedded text span drawn with another font
            {
                // i is moved past the opening marker here; the scan below then leaves it on the
                // closing marker, and the loop's ++i steps past that. A span with no closing
                // marker runs off the array and throws.
                int textIndex = i++;
                textIndex++; // skip the opening marker
                CharSetRenderer font = this.getFont();
                StringBuffer sb = new StringBuffer();

                // Accumulate the span's characters until the closing marker
                while (codes[textIndex] != -5) {
                    sb.append((char) codes[textIndex++]);
                }

                int textWidth = font.drawPartRightAligned(g, xPos, yPos, font.encodeBuffer(sb));
                // The span is drawn by the other font, ending at yPos, and the pen moves left by
                // the width it returns.
                yPos -= textWidth;

                // Skip to the closing marker
                while (codes[i] != -5) {
                    ++i;
                }
            } else if (code == -2) {
                yPos -= 2; // explicit spacing code
            } else if (code > 200) // codes above 200 are marks drawn over the previous glyph
            {
                short actualCode = (short) (code - 200);
                // A mark is drawn so that it ends where the previous glyph began, that is, over
                // that glyph, and yPos does not move, so the mark takes no width.
                drawChar(g, xPos, yPos + this.charWidth(actualCode), actualCode, -1);
            } else if (this.joiningEnabled && (code == this.primaryLigature || code == this.secondaryLigature)) {
                // Check if next code is one that forms a ligature
                boolean joinNeeded = true;
                short nextCode;
                // One mark may sit between the ligature letter and its partner; the partner is
                // then two places ahead. Past the end of the array there is no partner (-1).
                if ((nextCode = i + 1 < codes.length ? codes[i + 1] : -1) > 200) {
                    nextCode = i + 2 < codes.length ? codes[i + 2] : -1;
                    if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                        joinNeeded = false;
                    }
                } else if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                    joinNeeded = false;
                }

                if (!joinNeeded) {
                    yPos -= drawChar(g, xPos, yPos, code, -1);
                } else {
                    // Calculate ligature glyph index based on next code
                    int ligOffset = 0;
                    // The six ligature glyphs are interleaved: the primary letter uses even
                    // offsets, the secondary letter odd ones, and each pair is in final, initial,
                    // medial order. Example: secondary letter followed by the initial form gives
                    // ligatureBaseIndex + 3.
                    if (code == this.primaryLigature) {
                        if (nextCode == this.finalForm) {
                            ligOffset = 0;
                        } else if (nextCode == this.initialForm) {
                            ligOffset = 2;
                        } else if (nextCode == this.medialForm) {
                            ligOffset = 4;
                        }
                    } else if (nextCode == this.finalForm) {
                        ligOffset = 1;
                    } else if (nextCode == this.initialForm) {
                        ligOffset = 3;
                    } else if (nextCode == this.medialForm) {
                        ligOffset = 5;
                    }

                    // The ligature glyph stands for both codes, so the partner code is skipped
                    // without being drawn.
                    int ligWidth = drawChar(g, xPos, yPos, (short) (this.ligatureBaseIndex + ligOffset), -1);
                    if (codes[i + 1] > 200) {
                        short forcedCode = (short) (codes[i + 1] - 200);
                        // Shift the mark by half the ligature width to place it over the ligature
                        drawChar(g, xPos, yPos + this.charWidth(forcedCode) - ligWidth / 2, forcedCode, -1);
                        // This skips the mark and the partner; the loop's ++i then moves past
                        // them.
                        i += 2;
                    } else {
                        ++i;
                    }

                    yPos -= ligWidth;
                }
            } else {
                yPos -= drawChar(g, xPos, yPos, code, -1);
            }
        }

        return startX - yPos;
    }

    // Draws a range of codes from a ContentReader, filling highlighted ranges with a background color
    public final int drawRuns(Graphics g, int xPos, int yPos, ContentReader text, int start, int end, Vector wordRanges) {
        int charWidth = 0;
        // Filled by findRange; index 0 is the fill colour, and -1 means no fill.
        int[] bgHighlight = new int[2];
        int i = start;

        while (i < end) {
            short code;
            if ((code = text.readAt(i)) > 200) {
                // Mark code: no background
                bgHighlight[0] = -1;
                bgHighlight[1] = -1;
            } else {
                // Determine background color for highlighted words
                findRange(bgHighlight, wordRanges, i);
            }

            if (code == -5) // start of an embedded text span
            {
                // Jumps to the closing marker; drawEmbeddedText reads backwards from there to
                // collect the span.
                do {
                    ++i;
                } while (text.readAt(i) != -5);

                yPos -= this.drawEmbeddedText(g, xPos, yPos, text, i);
            } else if (code != -3 && code != -4) {
                if (code > 200) {
                    short actualCode;
                    actualCode = (short) (code - 200);
                    drawChar(g, xPos, yPos + this.charWidth(actualCode), actualCode, -1);
                } else if (this.joiningEnabled && (code == this.primaryLigature || code == this.secondaryLigature)) {
                    boolean joinNeeded = true;
                    short nextCode;
                    if ((nextCode = text.readAt(i + 1)) > 200) {
                        nextCode = text.readAt(i + 2);
                        if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                            joinNeeded = false;
                        }
                    } else if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                        joinNeeded = false;
                    }

                    if (!joinNeeded) {
                        charWidth = drawChar(g, xPos, yPos, code, bgHighlight[0]);
                        yPos -= charWidth;
                    } else {
                        int ligOffset;
                        ligOffset = 0;
                        if (code == this.primaryLigature) {
                            if (nextCode == this.finalForm) {
                                ligOffset = 0;
                            } else if (nextCode == this.initialForm) {
                                ligOffset = 2;
                            } else if (nextCode == this.medialForm) {
                                ligOffset = 4;
                            }
                        } else if (nextCode == this.finalForm) {
                            ligOffset = 1;
                        } else if (nextCode == this.initialForm) {
                            ligOffset = 3;
                        } else if (nextCode == this.medialForm) {
                            ligOffset = 5;
                        }

                        charWidth = drawChar(g, xPos, yPos, (short) (this.ligatureBaseIndex + ligOffset), bgHighlight[0]);
                        if (text.readAt(i + 1) > 200) {
                            short forcedCode;
                            forcedCode = (short) (text.readAt(i + 1) - 200);
                            drawChar(g, xPos, yPos + this.charWidth(forcedCode) - charWidth / 2, forcedCode, -1);
                            // The mark's index and the partner's index are both consumed, along
                            // with the ++i at the bottom of the loop.
                            ++i; // extra skip for the mark code
                        }

                        ++i;
                        yPos -= charWidth;
                    }
                } else {
                    charWidth = drawChar(g, xPos, yPos, code, bgHighlight[0]);
                    yPos -= charWidth;
                }
            }

            ++i;
        }

        // Unlike the other draw methods this returns 0, not the width drawn; callers must measure
        // separately.
        return 0;
    }

    // Draws a range of codes from a ContentReader with glyphs rotated by 90 degrees, without highlighting
    public final int drawRunsRotated(Graphics g, int xPos, int yPos, ContentReader text, int start, int end) {
        int startX = yPos;

        for (int i = start; i < end; ++i) {
            short code;
            if ((code = text.readAt(i)) == -5) {
                // Embedded text span
                do {
                    ++i;
                } while (text.readAt(i) != -5);

                yPos -= this.drawEmbeddedText(g, xPos, yPos, text, i);
            } else if (code != -3 && code != -4) {
                if (code == -2) {
                    yPos -= 2;
                } else if (code > 200) {
                    short actualCode;
                    actualCode = (short) (code - 200);
                    drawGlyphRotated(g, xPos, yPos + this.charWidth(actualCode), actualCode);
                } else if (this.joiningEnabled && (code == this.primaryLigature || code == this.secondaryLigature)) {
                    boolean joinNeeded = true;
                    short nextCode;
                    if ((nextCode = text.readAt(i + 1)) > 200) {
                        nextCode = text.readAt(i + 2);
                        if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                            joinNeeded = false;
                        }
                    } else if (nextCode != this.medialForm && nextCode != this.finalForm && nextCode != this.initialForm) {
                        joinNeeded = false;
                    }

                    if (!joinNeeded) {
                        yPos -= drawGlyphRotated(g, xPos, yPos, code);
                    } else {
                        int ligOffset = 0;
                        if (code == this.primaryLigature) {
                            if (nextCode == this.finalForm) {
                                ligOffset = 0;
                            } else if (nextCode == this.initialForm) {
                                ligOffset = 2;
                            } else if (nextCode == this.medialForm) {
                                ligOffset = 4;
                            }
                        } else if (nextCode == this.finalForm) {
                            ligOffset = 1;
                        } else if (nextCode == this.initialForm) {
                            ligOffset = 3;
                        } else if (nextCode == this.medialForm) {
                            ligOffset = 5;
                        }

                        int ligWidth = drawGlyphRotated(g, xPos, yPos, (short) (this.ligatureBaseIndex + ligOffset));
                        if (text.readAt(i + 1) > 200) {
                            short forcedCode;
                            forcedCode = (short) (text.readAt(i + 1) - 200);
                            drawGlyphRotated(g, xPos, yPos + this.charWidth(forcedCode) - ligWidth / 2, forcedCode);
                            ++i;
                        }

                        ++i;
                        yPos -= ligWidth;
                    }
                } else {
                    yPos -= drawGlyphRotated(g, xPos, yPos, code);
                }
            }
        }

        return startX - yPos;
    }

    // Renders an embedded text span with the secondary font
    // Collects the span's chars from the ContentReader, reading back from the closing marker
    private int drawEmbeddedText(Graphics g, int xPos, int yPos, ContentReader text, int endPos) {
        // endPos is on the closing marker; reading starts just before it and inserts at the front,
        // so the span keeps its original order.
        --endPos;
        CharSetRenderer font = this.getFont();
        StringBuffer sb = new StringBuffer();

        // Read backwards accumulating chars until the opening marker
        while (text.readAt(endPos) != -5) {
            sb.insert(0, (char) text.readAt(endPos--));
        }

        // The span is shifted 2 pixels along x compared with the surrounding glyphs.
        return font.drawPartRightAligned(g, xPos + 2, yPos, font.encodeBuffer(sb));
    }

    // Returns the appropriate font renderer based on this renderer's font size
    private CharSetRenderer getFont() {
        // Font sizes up to 12 use Font12Provider, 13 and 14 use Font14Provider, and all others use
        // DefaultRenderer.
        return this.fontSize <= 12 ? Font12Provider.getInstanceWith(
                super.color) : (this.fontSize <= 14 ? Font14Provider.getInstanceWith(super.color) : DefaultRenderer.getInstance(super.color));
    }

    // Measures total pixel width of a character code array, handling embedded text spans
    public final int measure(short[] codes) {
        int totalWidth = 0;
        try {
            for (int i = 0; i < codes.length; ++i) {
                short code;
                if ((code = codes[i]) == -5) {
                    int textIndex = i++;
                    textIndex++; // skip the opening marker
                    CharSetRenderer font = this.getFont();
                    StringBuffer sb = new StringBuffer();

                    // Accumulate the span's characters
                    while (codes[textIndex] != -5) {
                        sb.append((char) codes[textIndex++]);
                    }

                    totalWidth += font.measure(font.encodeBuffer(sb));

                    // Fast-forward to the closing marker of this span
                    for (code = codes[i]; code != -5; code = codes[i]) {
                        ++i;
                    }
                } else if (code == -2) {
                    totalWidth += 2;
                } else if (code <= 200 && code != -3 && code != -4) {
                    totalWidth += super.offsets[code + 1] - super.offsets[code];
                }
            }
        } catch (Exception ex) {
        }

        return totalWidth;
    }

    // Returns the pixel width of a single character code
    public final int charWidth(short code) {
        int charWidth;
        if (code == -2) {
            charWidth = 2;
        } else if (code <= 200 && code != -3 && code != -4) {
            charWidth = super.offsets[code + 1] - super.offsets[code];
        } else {
            charWidth = 0;
        }

        return charWidth;
    }

    // Measures pixel width of a range of codes from a ContentReader
    public final int measureRun(ContentReader txt, int start, int end) {
        int totalWidth = 0;
        CharSetRenderer font = this.getFont();

        try {
            for (int i = start; i < end; ++i) {
                short code;
                if ((code = txt.readAt(i)) == -5) {
                    // Measure the embedded span character by character
                    ++i;

                    for (code = txt.readAt(i); code != -5; code = txt.readAt(i)) {
                        totalWidth += font.charWidth((char) code);
                        ++i;
                    }
                } else if (code <= 200 && code != -3 && code != -4) {
                    if (code == -2) {
                        totalWidth += 2;
                    } else {
                        totalWidth += super.offsets[code + 1] - super.offsets[code];
                    }
                }
            }
        } catch (Exception ex) {
        }

        return totalWidth;
    }

    public short[] encodeString(String text) {
        return this.encodeBuffer(new StringBuffer(text));
    }

    public abstract short[] toShortArray(String text);

    public abstract short[] encodeBuffer(StringBuffer text);

    public abstract short[] encodeBufferWithFlag(StringBuffer text, boolean flag);

    // Replaces Persian letter variants with their Arabic counterparts
    public final String normalizeLetters(String text) {
        // Language 0 also maps the other yeh form to the Arabic letter; language 1 keeps it.
        if (ImageFactory.type == 0) {
            text = text.replace('\u06cc', '\u064a');
        }

        text = text.replace('\u06a9', '\u0643');
        return text;
    }

    // Finds keyword in plainText and maps the match onto text, whose diacritics and letter variants
    // are normalized; returns {start, end, original start} or {-1, -1, -1} when not found
    public static int[] matchWithDiacritics(StringBuffer plainText, StringBuffer text, String keyword, int matchStart) {
        // Each entry is replaced by the entry at the same index in replacementStrings; the two
        // arrays must stay the same length and order. Each shadda pair becomes one placeholder
        // letter from a to f, which is why those letters are treated as diacritics below.
        String[] diacriticStrings = new String[]{
                "\u0651\u064E", "\u0651\u0650", "\u0651\u064F", "\u0651\u064B",
                "\u0651\u064D", "\u0651\u064C", "\n\r", "\r\n", "\n", "\u200C", "\u200F", "\u06A9", "\u06CC", "\u0640", ",", "\u0649", "\u0652\u0621"
        };

        String[] replacementStrings = new String[]{
                "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "\u064A", "", "\u060C", "\u064A", "\u0621"
        };

        String[] arabicDiacritics = new String[]{
                "\u0651\u064E", "\u0651\u0650", "\u0651\u064F", "\u0651\u064B",
                "\u0651\u064D", "\u0651\u064C", "\n\r", "\r\n", "\n", "\u200C", "\u200F", "\u06A9", "\u0640", ",",
                "\u0649", "\u0652\u0621"
        };

        String[] arabicReplacements = new String[]{
                "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "\u0643", "", "\u060C", "\u06CC", "\u0621"
        };
        // In language 1 the Persian yeh is not replaced, and alef maksura maps to the Persian yeh
        // instead.
        String[] diacritics = ImageFactory.type == 1 ? arabicDiacritics : diacriticStrings;
        String[] replacements = ImageFactory.type == 1 ? arabicReplacements : replacementStrings;
        int startPos;
        // A negative fromIndex is treated as 0, so the whole term is searched.
        if ((startPos = plainText.toString().indexOf(keyword, -1)) == -1) {
            return new int[]{-1, -1, -1};
        } else {
            int origStartPos = startPos;
            matchStart = startPos;
            int endPos = startPos + keyword.length();
            StringBuffer normalized = new StringBuffer(text.toString());
            String modString = normalized.toString();
            int i = 0;

            char j;
            // Shift the match past diacritics and their placeholder letters in the original text
            while (i <= matchStart) {
                // The character values are the Arabic harakat, shadda and sukun, plus the
                // placeholders a to f. Each one before the match, including a mark on the letter
                // just before it, moves both ends one place right, mapping the match offset onto
                // text.
                if ((j = modString.charAt(i)) != 1614 && j != 1615 && j != 1616 && j != 1611 && j != 1612 && j != 1613 && j != 1617 && j != 1618 && j != 97 && j != 98 && j != 99 && j != 100 && j != 101 && j != 102) {
                    ++i;
                } else {
                    ++matchStart;
                    ++endPos;
                    ++i;
                }
            }

            // Starts one past the mapped start, so a diacritic directly after the first letter is
            // not counted in the extension.
            i = matchStart + 1;

            while (i < endPos) {
                j = modString.charAt(i);
                if (j == 1614 || j == 1615 || j == 1616 || j == 1611 || j == 1612 || j == 1613 || j == 1617 || j == 1618 || j == 97 || j == 98 || j == 99 || j == 100 || j == 101 || j == 102) {
                    ++endPos;
                }

                ++i;
            }

            // Positions are corrected for each replacement that changes length. Example: a
            // two-character shadda pair replaced by "a" before the match moves the start left by
            // 1. Replacements at or after the end position stop that pattern early.
            for (i = 0; i < diacritics.length; ++i) {
                int found;
                while ((found = normalized.toString().indexOf(diacritics[i])) >= 0) {
                    if (found < matchStart) {
                        matchStart -= diacritics[i].length() - replacements[i].length();
                    }

                    if (found >= endPos) {
                        break;
                    }

                    endPos -= diacritics[i].length() - replacements[i].length();
                    normalized.delete(found, found + diacritics[i].length());
                    normalized.insert(found, replacements[i]);
                }
            }

            return new int[]{matchStart, endPos, origStartPos};
        }
    }
}
