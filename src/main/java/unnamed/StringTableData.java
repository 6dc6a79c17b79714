/*
 * Holds a table of short arrays and the BitmapFont creation methods. readShorts maps an index from
 * 0 to 111 to one glyphData array, and any index without a case gets null. parseShorts encodes new
 * text through whatever getMain currently returns, cast to BaseTextRenderer; any other type throws
 * ClassCastException. Most create methods return shared instances from PersianFont12,
 * PersianFont14, TextRenderer or SamaBoldFont, while createNewAlt and createNewSmall construct a
 * fresh object on each call.
 */
package unnamed;

/**
 * The glyphData arrays are instance fields with initializers, so each StringTableData object
 * builds and holds its own set of arrays when constructed rather than sharing static ones.
 */
public final class StringTableData extends ImageFactory {

    /*
     * Encoded UI strings, looked up by index through readShorts.
     */

    // Returns the encoded string stored under the given index
    public final short[] readShorts(int index) {
        // Each case returns the field itself, not a copy. A caller that writes into the returned
        // array changes what every later call for that index returns on this instance.
        switch (index) {
            // The switch ties indices to arrays, not declaration order. Fields appear below out of
            // order: glyphData1 before glyphData0, and glyphData33 after glyphData37. The numeric
            // suffix of each field name is what must match its case label when entries are added
            // or moved.
            case 0: return glyphData0;
            case 1: return glyphData1;
            case 2: return glyphData2;
            case 3: return glyphData3;
            case 4: return glyphData4;
            case 5: return glyphData5;
            case 6: return glyphData6;
            case 7: return glyphData7;
            case 8: return glyphData8;
            case 9: return glyphData9;
            case 10: return glyphData10;
            case 11: return glyphData11;
            case 12: return glyphData12;
            case 13: return glyphData13;
            case 14: return glyphData14;
            case 15: return glyphData15;
            case 16: return glyphData16;
            case 17: return glyphData17;
            case 18: return glyphData18;
            case 19: return glyphData19;
            case 20: return glyphData20;
            case 21: return glyphData21;
            case 22: return glyphData22;
            case 23: return glyphData23;
            case 24: return glyphData24;
            case 25: return glyphData25;
            // No case 26 comes before this one, so readShorts(26) falls through to the default and
            // returns null, the same as any negative index or one above 111.
            case 27: return glyphData27;
            case 28: return glyphData28;
            case 29: return glyphData29;
            case 30: return glyphData30;
            case 31: return glyphData31;
            case 32: return glyphData32;
            case 33: return glyphData33;
            case 34: return glyphData34;
            case 35: return glyphData35;
            case 36: return glyphData36;
            case 37: return glyphData37;
            // Cases 38 and 76 return two separate arrays with identical values. Writing into one
            // through the returned reference leaves the other as it was.
            case 38: return glyphData38;
            case 39: return glyphData39;
            case 40: return glyphData40;
            case 41: return glyphData41;
            case 42: return glyphData42;
            case 43: return glyphData43;
            case 44: return glyphData44;
            case 45: return glyphData45;
            case 46: return glyphData46;
            // Cases 47 and 70 also return equal but distinct arrays, so their results compare
            // unequal with == even though every element matches.
            case 47: return glyphData47;
            case 48: return glyphData48;
            case 49: return glyphData49;
            case 50: return glyphData50;
            case 51: return glyphData51;
            case 52: return glyphData52;
            case 53: return glyphData53;
            // Index 54 and index 57 hold the same five values in two distinct arrays.
            case 54: return glyphData54;
            case 55: return glyphData55;
            case 56: return glyphData56;
            case 57: return glyphData57;
            case 58: return glyphData58;
            case 59: return glyphData59;
            case 60: return glyphData60;
            case 61: return glyphData61;
            case 62: return glyphData62;
            case 63: return glyphData63;
            case 64: return glyphData64;
            case 65: return glyphData65;
            case 66: return glyphData66;
            case 67: return glyphData67;
            case 68: return glyphData68;
            case 69: return glyphData69;
            case 70: return glyphData70;
            case 71: return glyphData71;
            case 72: return glyphData72;
            case 73: return glyphData73;
            case 74: return glyphData74;
            // Index 75 yields a zero-length array rather than null, so a loop over the result runs
            // no times, while the same loop over a default result would throw
            // NullPointerException.
            case 75: return glyphData75;
            case 76: return glyphData76;
            case 77: return glyphData77;
            case 78: return glyphData78;
            case 79: return glyphData79;
            case 80: return glyphData80;
            case 81: return glyphData81;
            case 82: return glyphData82;
            case 83: return glyphData83;
            case 84: return glyphData84;
            case 85: return glyphData85;
            case 86: return glyphData86;
            case 87: return glyphData87;
            case 88: return glyphData88;
            case 89: return glyphData89;
            case 90: return glyphData90;
            case 91: return glyphData91;
            case 92: return glyphData92;
            case 93: return glyphData93;
            case 94: return glyphData94;
            case 95: return glyphData95;
            case 96: return glyphData96;
            case 97: return glyphData97;
            case 98: return glyphData98;
            case 99: return glyphData99;
            case 100: return glyphData100;
            case 101: return glyphData101;
            case 102: return glyphData102;
            case 103: return glyphData103;
            case 104: return glyphData104;
            case 105: return glyphData105;
            case 106: return glyphData106;
            case 107: return glyphData107;
            case 108: return glyphData108;
            case 109: return glyphData109;
            case 110: return glyphData110;
            case 111: return glyphData111;
            // Null here is distinct from the empty array at index 75, so a caller can tell an
            // index with no case from an entry with no values.
            default:
                return null;
        }
    }
    
    // Encodes a string with the current text renderer
    protected final short[] parseShorts(String s) {
        // The result depends on whichever renderer getMain returns, so the same string can
        // encode differently once the renderer changes.
        return ((BaseTextRenderer)getMain()).toShortArray(s);
    }

    /**
     * Paired with createSized: both go to PersianFont12, this one through the no-argument
     * getInstance.
     */
    protected final BitmapFont createPrimary() {
      // Returns the shared instance from PersianFont12 rather than building a new layout.
      return PersianFont12.getInstance();
    }

    /**
     * Color is the only input, so any per-color reuse is decided inside PersianFont12.getInstance.
     */
    protected final BitmapFont createSized(int color) {
      // The sized variant comes from the same shared factory, with the color passed straight
      // through.
      return PersianFont12.getInstance(color);
    }

    /**
     * No color argument; compare createAlt, which passes one to the same class.
     */
    protected final BitmapFont createSmall() {
      // The small and alternate layouts both come from PersianFont14's shared instance.
      return PersianFont14.getInstance();
    }

    /**
     * Passes the color to PersianFont14.getInstance, in contrast to createNewSmall, which hands
     * the same argument to the PersianFont14 constructor.
     */
    protected final BitmapFont createAlt(int color) {
      return PersianFont14.getInstance(color);
    }

    protected final BitmapFont createAltDefault() {
      // The alternate default and wide layouts both come from TextRenderer's shared instance.
      return TextRenderer.getInstance();
    }

    /**
     * Passes color to TextRenderer.getInstance, whereas createNewAlt takes the same argument but
     * calls the TextRenderer constructor.
     */
    protected final BitmapFont createWide(int color) {
      return TextRenderer.getInstance(color);
    }

    /**
     * The only create method backed by SamaBoldFont, and it takes no color.
     */
    protected final BitmapFont createDefault() {
      return SamaBoldFont.getInstance();
    }

    /**
     * Two calls with the same color yield two distinct objects, so comparing them with == gives
     * false.
     */
    protected final BitmapFont createNewAlt(int color) {
      // Unlike the create methods above, this builds a new TextRenderer instance on every call.
      return new TextRenderer(color);
    }
    
    /**
     * Like createNewAlt, repeated calls leave the caller with separate objects for the same color.
     */
    protected final BitmapFont createNewSmall(int color) {
      // Builds a new PersianFont14 instance on every call instead of using the shared one.
      return new PersianFont14(color);
    }

    // Encoded strings, each commented with its index
    private short[] glyphData1 = {
        169,
        67,
        156,
        136,
        168,
        167
    }; // 1
    /**
     * Shares its first two values, 169 and 67, with glyphData1, then differs from the third on.
     * Being declared after glyphData1 has no effect, because readShorts looks fields up by name.
     */
    private short[] glyphData0 =
        { 169, 67, 114, 130, 169, 93 }; // 0
    /**
     * Its first five values equal all of glyphData61, followed by -2 and then 83, 156, 168, 167,
     * the same four values that end glyphData110.
     */
    private short[] glyphData2 = {
        91,
        58,
        130,
        123,
        158,
        -2,
        83,
        156,
        168,
        167
    }; // 2
    /**
     * Begins with the five values held in glyphData38 and glyphData76, then -2 and three 23s.
     * glyphData7, glyphData43, glyphData66, glyphData83 and glyphData87 also end in three
     * consecutive 23s.
     */
    private short[] glyphData3 = {
        149,
        122,
        156,
        148,
        64,
        -2,
        23,
        23,
        23
    }; // 3
    /**
     * These seven values are also the first seven of glyphData89, which continues after a -2.
     */
    private short[] glyphData4 = { 157, 66, 102, 48, 70, 168, 159 }; // 4
    /**
     * The same five values sit inside glyphData107 after its third -2. glyphData106 holds 99, 110,
     * 64, 53, 158, which differs only in the fourth value.
     */
    private short[] glyphData5 =
        { 99, 110, 64, 49, 158 }; // 5
    private short[] glyphData6 =
        { 131, 169, 59, 66, 70, 168 }; // 6
    /**
     * Equals glyphData77 followed by -2, 23, 23, 23, the same tail that glyphData3 adds to the
     * values of glyphData38.
     */
    private short[] glyphData7 = {
        135,
        131,
        165,
        168,
        131,
        61,
        -2,
        23,
        23,
        23
    }; // 7
    private short[] glyphData8 =
        { 137, 130, 65, 151 }; // 8
    /**
     * Forms the first six values of glyphData74, which continues after a -2.
     */
    private short[] glyphData9 = { 165, 74, 64, 157, 64, 155 }; // 9
    private short[] glyphData10 =
        { 157, 168, 49, 48, 134 }; // 10
    private short[] glyphData11 = {
        175,
        49,
        168,
        -2,
        71,
        106,
        70,
        44,
        68,
        -2,
        59,
        122,
        156,
        48,
        134,
        -2,
        15
    }; // 11
    /**
     * The only array here holding -3. Every other negative entry in the table is -2, apart from
     * the two -4 entries in glyphData106.
     */
    private short[] glyphData12 =
        { 79, 128, 49, 66, 60, -3, 59, 168 }; // 12
    private short[] glyphData13 =
        { 165, 168, 129, 79, 118, 158 }; // 13
    private short[] glyphData14 =
        { 165, 74, 60 }; // 14
    private short[] glyphData15 =
        { 137, 48, 130 }; // 15
    private short[] glyphData16 =
        { 19, 137, 168, 75, 50, 20 }; // 16
    /**
     * These five values also open glyphData27, which adds a -2 and five more entries.
     */
    private short[] glyphData17 = {
        169,
        131,
        123,
        168,
        77
    }; // 17
    private short[] glyphData18 = {
        169,
        67,
        134,
        169,
        129,
        61,
        -2,
        87,
        74,
        72
    }; // 18
    private short[] glyphData19 =
        { 133, 137, 48, 130, 61 }; // 19
    /**
     * glyphData34 starts with these three values, then -2.
     */
    private short[] glyphData20 =
        { 141, 132, 93 }; // 20
    /**
     * Also the opening five values of glyphData46.
     */
    private short[] glyphData21 =
        { 67, 70, 168, 49, 120 }; // 21
    /**
     * The first five values also close glyphData30. glyphData34, glyphData35 and glyphData36
     * contain the near match 67, 118, 168, 67, 50, which differs only in its last value.
     */
    private short[] glyphData22 = {
        67,
        118,
        168,
        67,
        60,
        -2,
        59,
        168
    }; // 22
    private short[] glyphData23 = {
        157,
        94,
        48,
        48,
        130,
        -2,
        91,
        64,
        67,
        158
    }; // 23
    /**
     * glyphData24 and glyphData25 both start 71, 156, 68, -2, as glyphData69 does. After that -2,
     * this array continues 165, 98, 134, 51, which is also how glyphData35 ends.
     */
    private short[] glyphData24 = {
        71,
        156,
        68,
        -2,
        165,
        98,
        134,
        51
    }; // 24
    /**
     * The part after the first -2 (87, 164, 74, 50) also ends glyphData36.
     */
    private short[] glyphData25 = {
        71,
        156,
        68,
        -2,
        87,
        164,
        74,
        50
    }; // 25
    /**
     * Begins with all five values of glyphData17.
     */
    private short[] glyphData27 = {
        169,
        131,
        123,
        168,
        77,
        -2,
        161,
        48,
        168,
        71,
        84
    }; // 27
    /**
     * Starts with all six values of glyphData1. The four after the first -2 equal glyphData108.
     * glyphData29, glyphData60, glyphData67 and glyphData98 open with the same six values.
     */
    private short[] glyphData28 = {
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        119,
        130,
        65,
        101,
        -2,
        71,
        156,
        68,
        -2,
        23,
        -2,
        23,
        -2,
        23
    }; // 28
    private short[] glyphData29 = {
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        169,
        67,
        156,
        58,
        168,
        51,
        -2,
        71,
        156,
        68,
        -2,
        23,
        -2,
        23,
        -2,
        23
    }; // 29
    private short[] glyphData30 = {
        135,
        131,
        151,
        -2,
        67,
        118,
        168,
        67,
        60
    }; // 30
    /**
     * Opens with the six values of glyphData33, though glyphData33 is declared further down.
     */
    private short[] glyphData31 = {
        71,
        118,
        168,
        59,
        134,
        61,
        -2,
        157,
        114,
        168,
        65,
        49,
        130
    }; // 31
    /**
     * Ends with 165, 98, 134, which also ends glyphData49 and is glyphData24's second run without
     * its final 51.
     */
    private short[] glyphData32 = {
        157,
        114,
        64,
        49,
        130,
        -2,
        165,
        98,
        134
    }; // 32
    /**
     * Built as glyphData20, then -2, then the five values that also open glyphData35 and
     * glyphData36.
     */
    private short[] glyphData34 = {
        141,
        132,
        93,
        -2,
        67,
        118,
        168,
        67,
        50
    }; // 34
    private short[] glyphData35 = {
        67,
        118,
        168,
        67,
        50,
        -2,
        165,
        98,
        134,
        51
    }; // 35
    private short[] glyphData36 = {
        67,
        118,
        168,
        67,
        50,
        -2,
        87,
        164,
        74,
        50
    }; // 36
    /**
     * These seven values are also the first seven of glyphData64, which adds -2, 59, 168. The pair
     * 59, 168 also ends glyphData22.
     */
    private short[] glyphData37 = {
        49,
        168,
        135,
        135,
        169,
        119,
        158
    }; // 37
    /**
     * Declared after glyphData37 despite the lower index; only the switch decides which index
     * reaches it.
     */
    private short[] glyphData33 = {
        71,
        118,
        168,
        59,
        134,
        61
    }; // 33
    /**
     * Identical in content to glyphData76. It also opens glyphData3, glyphData71 and glyphData79,
     * and closes glyphData109.
     */
    private short[] glyphData38 = {
        149,
        122,
        156,
        148,
        64
    }; // 38
    private short[] glyphData39 = {
        161,
        168,
        65,
        131,
        87,
        50
    }; // 39
    /**
     * glyphData52 consists of these four values, then -2, then all of glyphData51.
     */
    private short[] glyphData40 = {
        157,
        64,
        87,
        92
    }; // 40
    private short[] glyphData41 = {
        99,
        164,
        168,
        131,
        159,
        32
    }; // 41
    private short[] glyphData42 =
        { 65, 49, 130, 169, 49, 120 }; // 42
    /**
     * Declared before glyphData43 and glyphData44; declaration order does not affect lookup.
     */
    private short[] glyphData45 = {
        145,
        130,
        137,
        120,
        -2,
        71,
        156,
        68
    }; // 45
    /**
     * Opens with the five values of glyphData21.
     */
    private short[] glyphData46 = {
        67,
        70,
        168,
        49,
        120,
        -2,
        99,
        168,
        135,
        51,
        -2,
        71,
        156,
        68
    }; // 46
    private short[] glyphData44 =
        { 161, 136, 120, -2, 115, 64, 159 }; // 44
    private short[] glyphData53 =
        { 83, 64, 145, 84 }; // 53
    /**
     * Same values as glyphData57, but a separate array object.
     */
    private short[] glyphData54 = {
        71,
        156,
        64,
        123,
        108
    }; // 54
    private short[] glyphData55 =
        { 135, 131, 119, 158 }; // 55
    private short[] glyphData56 =
        { 83, 72 }; // 56
    /**
     * Repeats glyphData54 element for element.
     */
    private short[] glyphData57 = {
        71,
        156,
        64,
        123,
        108
    }; // 57
    private short[] glyphData58 =
        { 129, 49, 168, 135 }; // 58
    /**
     * Its five values open glyphData2 and close glyphData79.
     */
    private short[] glyphData61 = {
        91,
        58,
        130,
        123,
        158
    }; // 61
    /**
     * glyphData37 followed by -2, 59, 168.
     */
    private short[] glyphData64 = {
        49,
        168,
        135,
        135,
        169,
        119,
        158,
        -2,
        59,
        168
    }; // 64
    /**
     * Ends in three 23s with no -2 before them, unlike glyphData3, glyphData7 and glyphData87,
     * where a -2 comes first.
     */
    private short[] glyphData66 = {
        83,
        70,
        50,
        -2,
        115,
        164,
        130,
        -2,
        83,
        66,
        48,
        134,
        23,
        23,
        23
    }; // 66
    /**
     * One of six arrays ending in a single 23 preceded by another value. The others are
     * glyphData73, glyphData74, glyphData104, glyphData105 and glyphData106.
     */
    private short[] glyphData72 = {
        169,
        49,
        68,
        -2,
        169,
        71,
        82,
        168,
        69,
        -2,
        135,
        131,
        -2,
        165,
        130,
        67,
        168,
        71,
        60,
        -2,
        119,
        70,
        168,
        -2,
        95,
        48,
        130,
        -2,
        91,
        98,
        168,
        77,
        -2,
        169,
        123,
        158,
        23
    }; // 72
    /**
     * The run 157, 94, 48, 48, 130 here also opens glyphData23.
     */
    private short[] glyphData73 = {
        149,
        58,
        158,
        -2,
        169,
        99,
        70,
        168,
        77,
        -2,
        157,
        94,
        48,
        48,
        130,
        169,
        159,
        -2,
        75,
        106,
        90,
        168,
        -2,
        165,
        130,
        67,
        168,
        71,
        60,
        -2,
        131,
        169,
        -2,
        71,
        148,
        134,
        135,
        169,
        -2,
        169,
        149,
        130,
        169,
        -2,
        67,
        70,
        168,
        49,
        48,
        134,
        23
    }; // 73
    /**
     * Starts with all of glyphData9, then -2 and further entries ending in 23.
     */
    private short[] glyphData74 = {
        165,
        74,
        64,
        157,
        64,
        155,
        -2,
        137,
        168,
        71,
        64,
        121,
        -2,
        169,
        123,
        158,
        23
    }; // 74
    /**
     * The only entry with no elements. readShorts(75) returns this empty array, not null.
     */
    private short[] glyphData75 =
        {}; // 75
    /**
     * These six values open glyphData7, glyphData110 and glyphData111.
     */
    private short[] glyphData77 = {
        135,
        131,
        165,
        168,
        131,
        61
    }; // 77
    /**
     * Same values as glyphData38, held in a separate array.
     */
    private short[] glyphData76 = {
        149,
        122,
        156,
        148,
        64
    }; // 76
    private short[] glyphData78 = {
        131,
        67,
        78,
        50,
        -2,
        83,
        130,
        135,
        69
    }; // 78
    /**
     * glyphData38's five values, then -2, 135, 131, -2, then glyphData61's five values.
     * glyphData71 matches this array up to and including 135, 131.
     */
    private short[] glyphData79 = {
        149,
        122,
        156,
        148,
        64,
        -2,
        135,
        131,
        -2,
        91,
        58,
        130,
        123,
        158
    }; // 79
    /**
     * Five entries, two of them -2. 175 also opens glyphData11.
     */
    private short[] glyphData81 = {
        175,
        -2,
        167,
        -2,
        163
    }; // 81
    private short[] glyphData83 = {
        169,
        49,
        148,
        168,
        135,
        -2,
        135,
        123,
        156,
        60,
        -2,
        149,
        134,
        49,
        134,
        -2,
        23,
        23,
        23
    }; // 83
    private short[] glyphData84 = {
        99,
        66,
        64,
        169,
        69,
        32
    }; // 84
    /**
     * The same four values appear inside glyphData106, preceded by -2.
     */
    private short[] glyphData85 = {
        149,
        134,
        53,
        134
    }; // 85
    private short[] glyphData86 = {
        71,
        164,
        74,
        96,
        32
    }; // 86
    /**
     * glyphData4 followed by -2 and five more values.
     */
    private short[] glyphData89 = {
        157,
        66,
        102,
        48,
        70,
        168,
        159,
        -2,
        169,
        65,
        75,
        48,
        60
    }; // 89
    private short[] glyphData90 = {
        141,
        168,
        75,
        158,
        -2,
        79,
        130,
        169,
        91,
        48,
        82,
        50
    }; // 90
    private short[] glyphData91 = {
        79,
        130,
        169,
        91,
        48,
        84,
        -2,
        123,
        168,
        135,
        61
    }; // 91
    private short[] glyphData92 = {
        129,
        165,
        168,
        69,
        -2,
        165,
        130,
        67,
        168,
        71,
        60
    }; // 92
    private short[] glyphData93 = {
        91,
        168,
        131,
        123,
        54
    }; // 93
    private short[] glyphData94 = {
        99,
        130,
        165,
        54
    }; // 94
    private short[] glyphData95 = {
        169,
        67,
        78,
        74,
        52,
        122,
        54
    }; // 95
    private short[] glyphData96 = {
        119,
        130,
        83,
        158,
        -2,
        123,
        70,
        168,
        157,
        64,
        125
    }; // 96
    private short[] glyphData97 = {
        123,
        90,
        168,
        131,
        121,
        -2,
        135,
        59,
        66,
        134,
        61
    }; // 97
    /**
     * Its first nine values also follow 83, 134, -2 in glyphData102. The run 67, 130, 73, -2, 169,
     * 91, 128, 169, 131 also appears in glyphData104 and glyphData106.
     */
    private short[] glyphData99 = {
        91,
        98,
        168,
        77,
        -2,
        123,
        168,
        129,
        51,
        -2,
        67,
        130,
        73,
        -2,
        169,
        91,
        128,
        169,
        131
    }; // 99
    /**
     * Starts with 83, 134, -2, as glyphData102 and glyphData105 also do.
     */
    private short[] glyphData100 = {
        83,
        134,
        -2,
        131,
        59,
        78,
        48,
        130,
        51
    }; // 100
    private short[] glyphData101 = {
        75,
        106,
        90,
        168,
        -2,
        157,
        168,
        -2,
        135,
        131,
        49,
        168,
        91,
        158,
        -2,
        161,
        168,
        123,
        138,
        -2,
        169,
        129,
        -2,
        71,
        130,
        83,
        128,
        -2,
        71,
        66,
        156,
        102,
        130,
        -2,
        165,
        70,
        168,
        67,
        48,
        134
    }; // 101
    /**
     * 83, 134, -2, then the first nine values of glyphData99, then a closing 32.
     */
    private short[] glyphData102 = {
        83,
        134,
        -2,
        91,
        98,
        168,
        77,
        -2,
        123,
        168,
        129,
        51,
        32
    }; // 102
    /**
     * Opens with 119, 70, 168, 131, 61, the same five values that start glyphData59.
     */
    private short[] glyphData103 = {
        119,
        70,
        168,
        131,
        61,
        -2,
        123,
        130,
        49,
        168,
        77,
        32
    }; // 103
    /**
     * Its first eleven values, up to the third -2, match the first eleven of glyphData107.
     */
    private short[] glyphData104 = {
        165,
        168,
        -2,
        157,
        118,
        82,
        130,
        -2,
        169,
        129,
        -2,
        137,
        130,
        49,
        134,
        -2,
        119,
        70,
        168,
        23,
        -2,
        75,
        106,
        90,
        168,
        -2,
        87,
        164,
        76,
        -2,
        169,
        129,
        -2,
        169,
        123,
        156,
        90,
        168,
        135,
        61,
        -2,
        169,
        129,
        -2,
        67,
        130,
        73,
        -2,
        169,
        91,
        128,
        169,
        131,
        -2,
        131,
        169,
        59,
        66,
        70,
        168,
        51,
        -2,
        175,
        69,
        -2,
        131,
        169,
        -2,
        165,
        168,
        -2,
        135,
        87,
        158,
        -2,
        71,
        106,
        168,
        75,
        98,
        60,
        -2,
        91,
        130,
        71,
        168,
        49,
        48,
        134,
        23
    }; // 104
    /**
     * The third array, with glyphData100 and glyphData102, to start 83, 134, -2.
     */
    private short[] glyphData105 = {
        83,
        134,
        -2,
        65,
        169,
        131,
        135,
        -2,
        119,
        134,
        61,
        -2,
        71,
        98,
        156,
        164,
        130,
        -2,
        67,
        70,
        50,
        165,
        168,
        119,
        134,
        23
    }; // 105
    /**
     * The longest array in the table and the only one holding -4, which appears twice. It contains
     * runs from glyphData1, glyphData85 and glyphData99.
     */
    private short[] glyphData106 = {
        135,
        65,
        123,
        158,
        -2,
        99,
        128,
        53,
        128,
        22,
        -4,
        123,
        74,
        168,
        73,
        21,
        -4,
        145,
        66,
        168,
        67,
        144,
        60,
        -2,
        99,
        74,
        168,
        87,
        60,
        -2,
        71,
        66,
        134,
        -2,
        165,
        168,
        119,
        52,
        134,
        -2,
        169,
        129,
        -2,
        67,
        130,
        73,
        -2,
        169,
        91,
        128,
        169,
        131,
        59,
        168,
        55,
        -2,
        135,
        53,
        78,
        130,
        -2,
        71,
        62,
        123,
        122,
        60,
        -2,
        65,
        -2,
        67,
        52,
        128,
        -2,
        67,
        122,
        136,
        60,
        -2,
        59,
        168,
        55,
        -2,
        149,
        134,
        53,
        134,
        -2,
        175,
        69,
        -2,
        175,
        79,
        168,
        61,
        -2,
        119,
        64,
        53,
        134,
        -2,
        71,
        54,
        -2,
        157,
        64,
        169,
        67,
        52,
        134,
        -2,
        79,
        128,
        53,
        66,
        60,
        -2,
        18,
        99,
        110,
        64,
        53,
        158,
        17,
        -2,
        131,
        169,
        -2,
        169,
        129,
        -2,
        71,
        66,
        64,
        55,
        -2,
        165,
        130,
        67,
        168,
        71,
        60,
        -2,
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        67,
        70,
        168,
        53,
        52,
        134,
        23
    }; // 106
    /**
     * Shares its first eleven values with glyphData104. After that it holds all of glyphData5 and
     * then -2, 119, 70, 168.
     */
    private short[] glyphData107 = {
        165,
        168,
        -2,
        157,
        118,
        82,
        130,
        -2,
        169,
        129,
        -2,
        99,
        110,
        64,
        49,
        158,
        -2,
        119,
        70,
        168
    }; // 107
    /**
     * These four values also sit in glyphData28 right after its first -2.
     */
    private short[] glyphData108 = {
        119,
        130,
        65,
        101
    }; // 108
    /**
     * Ends with the five values of glyphData38 after a -2.
     */
    private short[] glyphData109 = {
        169,
        135,
        169,
        71,
        60,
        -2,
        149,
        122,
        156,
        148,
        64
    }; // 109
    /**
     * glyphData65 followed by -2, 23, 23, 23.
     */
    private short[] glyphData43 = {
        165,
        130,
        65,
        -2,
        165,
        60,
        -2,
        175,
        49,
        60,
        -2,
        23,
        23,
        23
    }; // 43
    /**
     * The first seven values, through the second -2, also open glyphData87. The final 175, 49, 60
     * also opens glyphData49 and glyphData50.
     */
    private short[] glyphData65 = {
        165,
        130,
        65,
        -2,
        165,
        60,
        -2,
        175,
        49,
        60
    }; // 65
    private short[] glyphData82 = {
        119,
        130,
        143
    }; // 82
    /**
     * Identical in content to glyphData70, and it is also the first five values of glyphData68.
     */
    private short[] glyphData47 = {
        157,
        90,
        122,
        48,
        130
    }; // 47
    private short[] glyphData48 = {
        157,
        130,
        149,
        70,
        60
    }; // 48
    /**
     * Shares 175, 49, 60, -2 with glyphData50 and differs only in the run that follows.
     */
    private short[] glyphData49 = {
        175,
        49,
        60,
        -2,
        165,
        98,
        134
    }; // 49
    private short[] glyphData50 = {
        175,
        49,
        60,
        -2,
        87,
        164,
        76
    }; // 50
    private short[] glyphData51 = {
        87,
        130,
        169,
        45,
        158
    }; // 51
    /**
     * glyphData40, then -2, then glyphData51's five values.
     */
    private short[] glyphData52 = {
        157,
        64,
        87,
        92,
        -2,
        87,
        130,
        169,
        45,
        158
    }; // 52
    /**
     * The first five values also open glyphData103. The last three match the start of glyphData49
     * and glyphData50.
     */
    private short[] glyphData59 = {
        119,
        70,
        168,
        131,
        61,
        -2,
        175,
        49,
        60
    }; // 59
    /**
     * All six values of glyphData1, then -2 and 119, 58, 130.
     */
    private short[] glyphData60 = {
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        119,
        58,
        130
    }; // 60
    private short[] glyphData62 = {
        157,
        82,
        130,
        169,
        131,
        -2,
        157,
        74,
        168,
        65,
        159
    }; // 62
    private short[] glyphData63 = {
        165,
        74,
        66,
        134,
        51,
        -2,
        115,
        134,
        169
    }; // 63
    /**
     * Starts with glyphData1's six values and ends with a lone 43 after a -2.
     */
    private short[] glyphData67 = {
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        149,
        128,
        -2,
        43
    }; // 67
    /**
     * glyphData47's five values, then two more runs, each after a -2.
     */
    private short[] glyphData68 = {
        157,
        90,
        122,
        48,
        130,
        -2,
        161,
        48,
        120,
        -2,
        91,
        130,
        113
    }; // 68
    /**
     * Shares the opening 71, 156, 68, -2 with glyphData24 and glyphData25.
     */
    private short[] glyphData69 = {
        71,
        156,
        68,
        -2,
        87,
        130,
        175,
        69
    }; // 69
    /**
     * Same values as glyphData47, stored as a separate array.
     */
    private short[] glyphData70 = {
        157,
        90,
        122,
        48,
        130
    }; // 70
    /**
     * The first eight values of glyphData79.
     */
    private short[] glyphData71 = {
        149,
        122,
        156,
        148,
        64,
        -2,
        135,
        131
    }; // 71
    private short[] glyphData80 = {
        91,
        168,
        49,
        76,
        -2,
        115,
        64,
        157,
        50,
        -2,
        161,
        48,
        134,
        169,
        -2,
        67,
        118,
        134,
        16
    }; // 80
    /**
     * glyphData65's first seven values, ending at its second -2, with three 23s in place of the
     * rest.
     */
    private short[] glyphData87 = {
        165,
        130,
        65,
        -2,
        165,
        60,
        -2,
        23,
        23,
        23
    }; // 87
    private short[] glyphData88 = {
        115,
        140,
        52,
        90,
        60,
        -2,
        123,
        148,
        168,
        135,
        53,
        60
    }; // 88
    /**
     * Opens with all six values of glyphData1.
     */
    private short[] glyphData98 = {
        169,
        67,
        156,
        136,
        168,
        167,
        -2,
        71,
        122,
        48,
        130,
        -2,
        91,
        168,
        49,
        76,
        -2,
        59,
        168,
        51,
        -2,
        115,
        64,
        157,
        50
    }; // 98
    /**
     * glyphData77's six values, -2, then the same four values that end glyphData2.
     */
    private short[] glyphData110 = {
        135,
        131,
        165,
        168,
        131,
        61,
        -2,
        83,
        156,
        168,
        167
    }; // 110
    /**
     * Also opens with glyphData77's six values, then two more runs, each after a -2.
     */
    private short[] glyphData111 = {
        135,
        131,
        165,
        168,
        131,
        61,
        -2,
        71,
        164,
        48,
        68,
        -2,
        71,
        64,
        165,
        168,
        49,
        76
    }; // 111
}
