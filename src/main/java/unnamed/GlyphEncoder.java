package unnamed;

/**
 * Turns text into an array of glyph tokens. Each character's position in charTable times 4 indexes
 * its four glyph forms in fontData.
 */
public final class GlyphEncoder {
  // Letters that never join to the following letter
  private static String nonJoiningLetters = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
  // Diacritic marks, including the combined shadda forms 'a'..'f'
  private static String markSymbols = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";
  /**
   * encodeLatin inserts this same '^' around Latin words.
   */
  private static char escapeMarker = '^';

  public static short[] encode(String charTable, short[] fontData, int firstChar, int lastChar, StringBuffer input) {
    return encode(charTable, fontData, firstChar, lastChar, input, true);
  }

  /**
   * Returns null for null input. Otherwise returns one token per character left after normalizing.
   * Spaces give -2, line breaks -4 and each '^' gives -5. Characters between two '^' are stored as
   * their own char values.
   */
  public static short[] encode(String charTable, short[] fontData, int firstChar, int lastChar, StringBuffer input, boolean normalize) {
    short[] glyphs;

    // Table positions of the separators that stay inside a left-to-right run
    short slashIndex = (short) charTable.indexOf("/");
    // These are table positions, not chars, because the run test below compares charTable indexes.
    short arabicCommaIndex = (short) charTable.indexOf('\u060C');   // Arabic comma
    short colonIndex = (short) charTable.indexOf(':');

    // Guard against null input
    if (input == null)
      return null;

    // Normalizing runs in two passes: first merging marks, then substituting on the merged text.
    if (normalize) {
      int len = input.length();
      StringBuffer seq = new StringBuffer();

      for (int i = 0; i < len; i++) {
        char cur = input.charAt(i);
        char next;

        // Sukun followed by hamza: drop the sukun, keep the hamza
        if ((i < len - 1) && (cur == '\u0652') && (input.charAt(i + 1) == '\u0621')) {
          seq.append('\u0621');
          // Skips the hamza, which was already appended in place of the sukun.
          i++;
        }
        // Combined shadda + vowel (U+0651 + vowel mark)
        // Converted to single pseudo-Latin chars for font table lookup
        // a=َ+ّ  b=ِ+ّ  c=ُ+ّ  d=ً+ّ  e=ٍ+ّ  f=ٌ+ّ
        else if ((i < len - 1) && (cur == '\u0651')) {
          next = input.charAt(i + 1);

          char combined;
          if (next == '\u064E')
            combined = 'a';
          else if (next == '\u0650')
            combined = 'b';
          else if (next == '\u064F')
            combined = 'c';
          else if (next == '\u064B')
            combined = 'd';
          else if (next == '\u064D')
            combined = 'e';
          else if (next == '\u064C')
            combined = 'f';
          else {
            // Unknown combo after shadda — emit shadda as-is
            seq.append(cur);
            // The index is not advanced here, so the character after the shadda is handled on its
            // own in the next pass.
            continue;
          }
          // Consumes the vowel mark that was merged into the pseudo-Latin char.
          i++;
          seq.append(combined);
        }
        // Default: pass through as-is
        else {
          seq.append(cur);
        }
      }

      // From here on only the new buffer is edited. With normalize set, the caller's buffer is
      // left untouched.
      input = seq;

      // Character substitution: each source string is replaced by its target

      String[] sources = {
          "\n\r",
          "\r\n",
          "\n",
          "\u200C",   // ZWNJ ->" "
          "\u200F",   // RLM ->" "
          "\u06A9",   // Persian ک -> Arabic ك
          "\u0640",   // Tatweel ->""
          ",",
          "\u0649",   // Alef maksura -> Farsi yeh
      };

      // Order matters: "\n\r" and "\r\n" are replaced before a lone "\n", so each pair becomes one
      // '\r'. A lone '\r' is left as it is.
      String[] targets =
      {
          "\r",
          "\r",
          "\r",
          " ",
          " ",
          "\u0643",
          "",
          "\u060C",
          "\u06CC",
      };

      for (int k = 0; k < sources.length; k++) {
        int found;
        // Rescans from the start after every replacement. No target contains its own source, so
        // the loop ends.
        while ((found = input.toString().indexOf(sources[k])) >= 0) {
          input.delete(found, found + sources[k].length());
          input.insert(found, targets[k]);
        }
      }

    }

    // One glyph token per input character
    int textLen = input.length();
    // No normalizing step makes the text longer, so there are never more tokens than characters in
    // the caller's text.
    glyphs = new short[textLen];

    int glyph;
    boolean wordStart = true;    // Tracks whether current char is the first in a word
    boolean inCodeBlock = false;  // True while inside a '^'-delimited raw run

    char currentChar = ' ';

    for (int i = 0; i < textLen; i++) {
      try
      {
        currentChar = input.charAt(i);

        int primaryOffset;
        short charPos = (short) charTable.indexOf(currentChar);

        if (currentChar == escapeMarker)
        {
          // Toggle raw mode and mark with sentinel
          inCodeBlock = !inCodeBlock;
          glyph = -5;
          glyphs[i] = (short) glyph;
        } else if (inCodeBlock)
        {
          // Inside raw run — store raw char directly, no glyph mapping
          glyphs[i] = (short) currentChar;
        } else if (currentChar == ' ')
        {
          glyph = -2;
          glyphs[i] = (short) glyph;
          wordStart = true;
        } else if (currentChar == '\r')
        {
          glyph = -4;
          glyphs[i] = (short) glyph;
          wordStart = true;
        } else
        {
          // Multiply by 4 — 4 glyph variants per character
          // (initial, medial, final, isolated)
          primaryOffset = charPos << 2;

          // Character is in the left-to-right range: take the whole run
          if ((charPos >= firstChar) && (charPos <= lastChar)) {
            int j;
            short nextCharPos;
            // The run grows while the next char is in range or is one of the three separators. j
            // is at least 1, because char i itself is in range.
            for (j = 0;
                 (i + j < textLen) &&
                 ((((nextCharPos = (short) charTable.indexOf(input.charAt(i + j))) >= firstChar) && (nextCharPos <= lastChar)) ||
                 (nextCharPos == slashIndex) ||
                 (nextCharPos == arabicCommaIndex) ||
                 (nextCharPos == colonIndex));
                 j++);

            for (int k = 0; k < j; k++) {
              // Store the run reversed so it reads left to right
              glyphs[i + k] = fontData[(charTable.indexOf(input.charAt(i + j - k - 1)) << 2) + 3];
            }

            wordStart = true;
            // Together with the loop's own i++, this continues after the run.
            i += j - 1;
          }
          // Letter with contextual forms
          else if (charPos < firstChar) {
            // The letter joins to the next one when that is a letter,
            // or a mark that is followed by more text
            if ((i != textLen - 1) &&
                (input.charAt(i + 1) != ' ') &&
                (input.charAt(i + 1) != '\r') &&
                ((charTable.indexOf(input.charAt(i + 1)) < firstChar) || (markSymbols.indexOf(input.charAt(i + 1)) != -1)) &&
                (((i != (textLen - 2)) && ((i >= (textLen - 2)) || ((input.charAt(i + 2) != ' ') && (input.charAt(i + 2) != '\r') && ((charTable.indexOf(input.charAt(i + 2)) <= lastChar) || (markSymbols.indexOf(input.charAt(i + 2)) != -1)))))
                 || (markSymbols.indexOf(input.charAt(i + 1)) < 0)))
            {
              if (wordStart)
                glyph = fontData[primaryOffset];   // Initial form
              else
                glyph = fontData[primaryOffset + 1]; // Medial form

              wordStart = false;
            } else
            {
              if (wordStart)
                glyph = fontData[primaryOffset + 3]; // Isolated form
              else
                glyph = fontData[primaryOffset + 2]; // Final form
            }
            glyphs[i] = (short) glyph;

            // A non-joining letter starts a new word shape
            for (int k = 0; k < nonJoiningLetters.length(); k++)
              if (currentChar == nonJoiningLetters.charAt(k)) {
                // After a non-joining letter, the next letter takes its initial or isolated form.
                wordStart = true;
                break;
              }
          }
          // Above the range: marks and other symbols
          else {
            // Marks are shifted by 200. Tokens of 200 or more leave wordStart unchanged, so a mark
            // does not break the joining of its letter.
            glyph = fontData[primaryOffset + 3];
            // Shift into special glyph range if char is a vowel/tashkeel mark
            if (markSymbols.indexOf(currentChar) >= 0)
              glyph += 200;

            glyphs[i] = (short) glyph;

            if (glyphs[i] < 200)
              wordStart = true;
          }

        }


      }
      catch (Exception e)
      {
        // Any failure leaves a space token and logs the text, the index and the char. One example
        // is a char missing from charTable, which yields a negative fontData index.
        glyphs[i] = -2; // rendered as a space
        Log.print("error for:" + input);
        Log.print("error at: " + (i));
        Log.print("error char: " + (currentChar));
        Log.print("error ascii: " + ((byte) currentChar));

      }

    }

    return glyphs;
  }

  /**
   * Wraps each Latin word in '^' so that encode stores it raw, then encodes with the left-to-right
   * range 39..49.
   */
  public static short[] encodeLatin(String charTable, short[] fontData, int firstChar, int lastChar, StringBuffer input) {
    int len = input.length();

    StringBuffer marked = new StringBuffer();
    boolean wordActive = false;

    for (int i = 0; i < len; i++) {
      char ch = input.charAt(i);

      // Latin letter outside a word — start of a new word
      if ((((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))) && (!wordActive) && (ch != ' ')) {
        wordActive = true;
        marked.append('^');      // Open marker
        marked.append(ch);
        // Moves past the letter just appended, so the inner loop starts on the following char.
        i++;

        // Consume rest of word
        for (; i < len; i++) {
          ch = input.charAt(i);
          // A space, newline or period ends the word. That char is appended after the closing
          // marker by the check below.
          if ((ch == ' ') || (ch == '\n') || (ch == '.')) {
            marked.append('^');  // Close marker
            wordActive = false;
            break;
          }
          marked.append(ch);
        }
      }

      // After a word, i points at the char that ended it, and that char is appended outside the
      // markers. For example, "ab c" becomes "^ab^ ^c^".
      if (i < len)
        marked.append(ch);
    }

    if (wordActive)
      marked.append('^');      // Close any word left open at end of buffer

    int pos;
    // Replace marker pairs around a lone period with a plain period
    while ((pos = marked.toString().indexOf("^.^")) >= 0) {
      marked.delete(pos, pos + 3);
      marked.insert(pos, '.');
    }

    return encode(charTable, fontData, 39, 49, marked);
  }

}
