/*
 * Holds a fixed table of glyph-code arrays and hands them out by index through readShorts. Other
 * methods supply the Arabic font objects and parse strings into code arrays. The arrays are
 * instance fields, so each TextTable allocates its own set. readShorts returns the field itself,
 * not a copy, so a caller that writes into a returned array changes what later calls for that
 * index return. Most create methods return whatever the font class's getInstance gives, while
 * createNewAlt and createNewSmall construct a new font on every call.
 */
package unnamed;

public final class TextTable extends ImageFactory {
    /**
     * Field numbers do not follow the index order of readShorts: index 0 returns text002 and index
     * 1 returns text001, so check the switch before editing an entry. Each of the 111 arrays is
     * returned by exactly one index.
     */
    private short text001[] = new short[]{157, 140, 134, 49, 134};
    private short text002[] = new short[]{171, 75, 94, 168, 43};
    private short text003[] = new short[]{71, 156, 68, -2, 169, 75, 82, 156, 168, 167};
    private short text004[] = new short[]{169, 165, 140, 154, -2, 23, 23, 23};
    private short text005[] = new short[]{169, 99, 134, 169, 135, 169, 159};
    private short text006[] = new short[]{169, 119, 156, 130, 169, 85};
    private short text007[] = new short[]{71, 122, 168, 99, 134, 56};
    private short text008[] = new short[]{141, 64, 75, 57, -2, 169, 75, 164, 130, 67, 168, 71, 60, -2, 23, 23, 23};
    private short text009[] = new short[]{137, 130, 65, 151};
    private short text010[] = new short[]{165, 74, 64, 157, 64, 155};
    private short text011[] = new short[]{71, 64, 169, 91, 88};
    private short text012[] = new short[]{59, 76, -2, 169, 67, 158, -2, 71, 156, 172, 83, 134, -2, 15};
    private short text013[] = new short[]{137, 48, 168, 131, 169, 159};
    private short text014[] = new short[]{131, 149, 64, 101};
    private short text015[] = new short[]{67, 98, 72};
    private short text016[] = new short[]{75, 168};
    private short text017[] = new short[]{91, 168, 131, 97};
    private short text018[] = new short[]{75, 94, 64};
    private short text019[] = new short[]{141, 148, 72, -2, 169, 75, 136, 108};
    private short text020[] = new short[]{111, 164, 108};
    private short text021[] = new short[]{141, 132, 93};
    /**
     * text022 (index 21) and text037 (index 33) hold the same codes but are separate arrays, so
     * writing into one through readShorts leaves the other unchanged.
     */
    private short text022[] = new short[]{71, 106, 168, 75, 98, 57};
    private short text023[] = new short[]{171, 119, 168, 131, 169, 159, -2, 71, 130, 149, 98, 48, 57};
    private short text024[] = new short[]{157, 94, 48, 48, 130, -2, 141, 148, 72, -2, 169, 75, 136, 108};
    private short text025[] = new short[]{169, 75, 70, 156, 68, -2, 169, 75, 156, 168, 75, 50};
    private short text026[] = new short[]{169, 75, 70, 156, 68, -2, 169, 75, 122, 168, 165, 88};
    private short text027[] = new short[]{171, 131, 123, 168, 77, -2, 131, 123, 168, 75, 57};
    private short text028[] = new short[]{169, 137, 156, 130, -2, 165, 134, 169, 49, 57, -2, 169, 75, 66, 116};
    private short text029[] = new short[]{169, 137, 156, 130, -2, 67, 58, 168, 49, 57, -2, 169, 75, 66, 116};
    private short text030[] = new short[]{169, 111, 168, 91, 57, -2, 169, 119, 168, 131, 56, -2, 71, 130, 149, 98, 48, 57};
    private short text031[] = new short[]{99, 130, 113, -2, 169, 75, 114, 64, 131};
    private short text032[] = new short[]{169, 75, 114, 64, 131, 56, -2, 169, 75, 156, 168, 75, 48, 57};
    private short text033[] = new short[]{141, 132, 93, -2, 169, 75, 98, 74, 168, 71, 57};
    private short text034[] = new short[]{169, 75, 98, 74, 168, 71, 57, -2, 169, 75, 156, 168, 75, 48, 57};
    private short text035[] = new short[]{169, 75, 98, 74, 168, 71, 57, -2, 169, 75, 122, 168, 165, 86, 57};
    private short text036[] = new short[]{169, 75, 70, 90, 82, 130, 56};
    private short text037[] = new short[]{71, 106, 168, 75, 98, 57};
    private short text038[] = new short[]{165, 140, 154, -2, 23, 23, 23};
    private short text039[] = new short[]{169, 75, 58, 64, 169, 71, 120};
    /**
     * Same codes as text095, which is returned for index 52; this array is returned for index 40.
     */
    private short text040[] = new short[]{171, 49, 86, 168, 93};
    private short text041[] = new short[]{169, 75, 98, 164, 168, 131, 56, 32};
    private short text042[] = new short[]{157, 98, 134, 49, 76};
    private short text043[] = new short[]{161, 136, 120, -2, 115, 64, 159};
    private short text044[] = new short[]{157, 134, 65, 49, 130, -2, 169, 75, 70, 156, 68};
    private short text045[] = new short[]{99, 130, 113, -2, 67, 116, -2, 99, 168, 135, 51};
    private short text046[] = new short[]{115, 94, 48, 130};
    /**
     * text047 (index 54) and text050 (index 57) hold the same codes in separate arrays.
     */
    private short text047[] = new short[]{71, 156, 64, 123, 108};
    private short text048[] = new short[]{83, 164, 48, 130};
    private short text049[] = new short[]{83, 72};
    private short text050[] = new short[]{71, 156, 64, 123, 108};
    private short text051[] = new short[]{129, 49, 168, 135};
    private short text052[] = new short[]{169, 75, 90, 58, 130, 125};
    private short text053[] = new short[]{49, 168, 135, 135, 169, 119, 158, -2, 59, 168};
    private short text054[] = new short[]{169, 75, 130, 149, 168, 43, -2, 169, 75, 168, 67, 156, 102, 168, 131};
    private short text055[] = new short[]{169, 49, 68, -2, 169, 71, 82, 168, 69, -2, 135, 131, -2, 165, 130, 67, 168, 71, 60, -2, 119,
            70, 168, -2, 95, 48, 130, -2, 91, 98, 168, 77, -2, 169, 123, 158, 23};
    private short text056[] = new short[]{149, 58, 158, -2, 169, 99, 70, 168, 77, -2, 157, 94, 48, 48, 130, 169, 159, -2, 75, 106, 90,
            168, -2, 165, 130, 67, 168, 71, 60, -2, 131, 169, -2, 71, 148, 134, 135, 169, -2, 169, 149, 130, 169, -2,
            67, 70, 168, 49, 48, 134, 23};
    private short text057[] = new short[]{165, 74, 64, 157, 64, 155, -2, 137, 168, 71, 64, 121, -2, 169, 123, 158, 23};
    private short text058[] = new short[]{71, 62, 119, 130, -2, 169, 75, 86, 164, 74, 57};
    /**
     * Same codes as text104; index 76 returns this array and index 71 returns text104.
     */
    private short text059[] = new short[]{169, 75, 164, 140, 154};
    private short text060[] = new short[]{141, 64, 77, -2, 169, 75, 70, 62, 123, 122, 57};
    private short text061[] = new short[]{131, 67, 78, 50, -2, 83, 130, 135, 69};
    private short text062[] = new short[]{149, 122, 156, 148, 64, -2, 135, 131, -2, 91, 58, 130, 123, 158};
    private short text063[] = new short[]{169, -2, 167, -2, 159};
    private short text064[] = new short[]{171, 67, 118, 168, 43, -2, 71, 148, 70, 64, 99, 57, -2, 149, 134, 49, 134, 56, -2, 23, 23, 23};
    private short text065[] = new short[]{169, 75, 98, 66, 64, 169, 69, 32};
    private short text066[] = new short[]{149, 134, 53, 134};
    private short text067[] = new short[]{71, 164, 74, 96, -2, 19, 157, 64, 71, 168, 69, 20, 32};
    /**
     * Unlike the others, this array begins and ends with -5 and has no -2 entries. Index 89
     * returns it.
     */
    private short text068[] = new short[]{-5, 83, 101, 108, 101, 99, 116, 71, 114, 97, 112, 104, 105, 99, 77, 111, 100, 101, -5};
    private short text069[] = new short[]{141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50};
    private short text070[] = new short[]{79, 130, 169, 91, 48, 84, -2, 123, 168, 135, 61};
    private short text071[] = new short[]{129, 165, 168, 69, -2, 165, 130, 67, 168, 71, 60};
    private short text072[] = new short[]{91, 168, 131, 123, 54};
    private short text073[] = new short[]{99, 130, 165, 54};
    private short text074[] = new short[]{169, 67, 78, 74, 52, 122, 54};
    private short text075[] = new short[]{119, 130, 83, 158, -2, 123, 70, 168, 157, 64, 125};
    private short text076[] = new short[]{123, 90, 168, 131, 121, -2, 135, 59, 66, 134, 61};
    private short text077[] = new short[]{91, 98, 168, 77, -2, 123, 168, 129, 51, -2, 67, 130, 73, -2, 169, 91, 128, 169, 131};
    private short text078[] = new short[]{83, 134, -2, 131, 59, 78, 48, 130, 51};
    private short text079[] = new short[]{75, 106, 90, 168, -2, 157, 168, -2, 135, 131, 49, 168, 91, 158, -2, 161, 168, 123, 138, -2,
            169, 129, -2, 71, 130, 83, 128, -2, 71, 66, 156, 102, 130, -2, 165, 70, 168, 67, 48, 134};
    private short text080[] = new short[]{83, 134, -2, 91, 98, 168, 77, -2, 123, 168, 129, 51, 32};
    private short text081[] = new short[]{119, 70, 168, 131, 61, -2, 123, 130, 49, 168, 77, 32};
    private short text082[] = new short[]{165, 168, -2, 157, 118, 82, 130, -2, 169, 129, -2, 137, 130, 49, 134, -2, 119, 70, 168, 23,
            -2, 75, 106, 90, 168, -2, 87, 164, 76, -2, 169, 129, -2, 169, 123, 156, 90, 168, 135, 61, -2, 169, 129, -2,
            67, 130, 73, -2, 169, 91, 128, 169, 131, -2, 131, 169, 59, 66, 70, 168, 51, -2, 175, 69, -2, 131, 169, -2,
            165, 168, -2, 135, 87, 158, -2, 71, 106, 168, 75, 98, 60, -2, 91, 130, 71, 168, 49, 48, 134, 23};
    private short text083[] = new short[]{83, 134, -2, 65, 169, 131, 135, -2, 119, 134, 61, -2, 71, 98, 156, 164, 130, -2, 67, 70, 50,
            165, 168, 119, 134, 23};
    private short text084[] = new short[]{123, 74, 168, 73, -2, 99, 74, 52, 82, 72, 21, -4, 165, 168, 71, 82, 168, 67, 82, 72, -2, 169,
            75, 168, 123, 156, 90, 168, 135, 56, -2, 99, 68, -2, 107, 130, 53, 88, -2, 169, 75, 98, 110, 64, 53, 57, -2,
            91, 54, -2, 59, 132, 61, -2, 169, 75, 70, 64, -2, 123, 122, 57, -2, 71, 68, -2, 169, 75, 140, 114, 64, 77,
            -2, 99, 74, 54, -2, 169, 75, 66, 122, 138, -2, 65, -2, 169, 75, 164, 130, 169, 71, 150, -2, 169, 75, 148,
            134, 53, 134, 56, 23};
    private short text085[] = new short[]{119, 82, 130, 169, -2, 75, 74, 156, 122, 148, 48, 76};
    private short text086[] = new short[]{119, 130, 65, 101};
    /**
     * text087 (index 43) is text088 (index 65) with three entries appended. text106 (index 87)
     * shares their first eleven entries.
     */
    private short text087[] = new short[]{169, 75, 132, 59, 168, 167, -2, 171, 75, 50, -2, 169, 75, 174, 49, 57, 23, 23, 23};
    private short text088[] = new short[]{169, 75, 132, 59, 168, 167, -2, 171, 75, 50, -2, 169, 75, 174, 49, 57};
    private short text089[] = new short[]{119, 130, 143};
    private short text090[] = new short[]{157, 90, 122, 48, 130};
    private short text091[] = new short[]{157, 130, 149, 70, 57};
    private short text092[] = new short[]{169, 75, 174, 49, 57, -2, 169, 75, 156, 168, 75, 48, 57};
    private short text093[] = new short[]{169, 75, 174, 49, 57, -2, 169, 75, 122, 168, 165, 86, 57};
    private short text094[] = new short[]{87, 130, 169, 43, 56};
    private short text095[] = new short[]{171, 49, 86, 168, 93};
    private short text096[] = new short[]{169, 75, 174, 49, 57, -2, 131, 87, 72};
    private short text097[] = new short[]{169, 137, 156, 130, -2, 169, 75, 70, 134, 49, 66, 57};
    private short text098[] = new short[]{169, 75, 156, 82, 130, 169, 131};
    private short text099[] = new short[]{165, 130, 49, 88};
    private short text100[] = new short[]{169, 137, 156, 48, 168, 131, -2, 169, 75, 148, 128, -2, 43};
    private short text101[] = new short[]{169, 75, 156, 90, 122, 48, 130, -2, 169, 75, 168, 91, 156, 130, 169, 111, 50};
    private short text102[] = new short[]{169, 75, 86, 130, 175, 69, -2, 169, 75, 82, 130, 49, 72};
    private short text103[] = new short[]{169, 75, 156, 90, 122, 48, 130};
    private short text104[] = new short[]{169, 75, 164, 140, 154};
    private short text105[] = new short[]{75, 72, -2, 49, 156, 72, -2, 169, 75, 98, 152, 64, 131, -2, 99, 74, 50, -2, 169, 75, 70, 74,
            92, -2, 169, 75, 114, 64, 157, 50};
    private short text106[] = new short[]{169, 75, 132, 59, 168, 167, -2, 171, 75, 50, -2, 23, 23, 23};
    private short text107[] = new short[]{169, 75, 114, 140, 48, 90, 57, -2, 169, 75, 122, 148, 168, 135, 49, 57};
    private short text108[] = new short[]{169, 137, 156, 48, 168, 131, -2, 71, 148, 74, 134, -2, 169, 75, 168, 115, 64, 169, 159, -2,
            32};
    private short text109[] = new short[]{169, 135, 169, 71, 57, -2, 169, 75, 164, 140, 154};
    private short text110[] = new short[]{67, 164, 132, 56, -2, 99, 68, -2, 169, 75, 82, 156, 168, 167};
    private short text111[] = new short[]{67, 164, 132, 56, -2, 99, 68, -2, 71, 62, 123, 122, 57, -2, 169, 75, 70, 164, 48, 68};

    /**
     * Each font class is reached through both a no-argument getInstance and getInstance(color).
     * ArabicFont12 backs the primary and sized fonts, ArabicFont14 the small and alt ones, and
     * ArabicFont the alt-default and wide ones.
     */
    protected final BitmapFont createPrimary() {
        return ArabicFont12.getInstance();
    }

    protected final BitmapFont createSized(int color) {
        return ArabicFont12.getInstance(color);
    }

    protected final BitmapFont createSmall() {
        return ArabicFont14.getInstance();
    }

    protected final BitmapFont createAlt(int color) {
        return ArabicFont14.getInstance(color);
    }

    protected final BitmapFont createAltDefault() {
        return ArabicFont.getInstance();
    }

    protected final BitmapFont createWide(int color) {
        return ArabicFont.getInstance(color);
    }

    /**
     * createDefault is the only method here that uses ArabicBoldFont.
     */
    protected final BitmapFont createDefault() {
        return ArabicBoldFont.getInstance();
    }

    /**
     * Delegates to the main object, which must be a BaseTextRenderer; any other type makes the
     * cast throw ClassCastException.
     */
    protected final short[] parseShorts(String text) {
        return ((BaseTextRenderer) this.getMain()).toShortArray(text);
    }

    /**
     * Unlike createAlt and createSmall, this and createNewSmall construct a new font object on
     * every call instead of going through getInstance.
     */
    protected final BitmapFont createNewAlt(int color) {
        return new ArabicFont(color);
    }

    protected final BitmapFont createNewSmall(int color) {
        return new ArabicFont14(color);
    }

    /**
     * Returns the array stored for index, or null for any index without a case: 26, negatives and
     * anything above 111. Indices 0 to 25 follow field order, except that 0 and 1 are swapped.
     * From 27 on, the mapping jumps around, so look up each case rather than assuming a pattern.
     */
    public final short[] readShorts(int index) {
        switch (index) {
            case 0:
                return this.text002;
            case 1:
                return this.text001;
            case 2:
                return this.text003;
            case 3:
                return this.text004;
            case 4:
                return this.text005;
            case 5:
                return this.text006;
            case 6:
                return this.text007;
            case 7:
                return this.text008;
            case 8:
                return this.text009;
            case 9:
                return this.text010;
            case 10:
                return this.text011;
            case 11:
                return this.text012;
            case 12:
                return this.text013;
            case 13:
                return this.text014;
            case 14:
                return this.text015;
            case 15:
                return this.text016;
            case 16:
                return this.text017;
            case 17:
                return this.text018;
            case 18:
                return this.text019;
            case 19:
                return this.text020;
            case 20:
                return this.text021;
            case 21:
                return this.text022;
            case 22:
                return this.text023;
            case 23:
                return this.text024;
            case 24:
                return this.text025;
            case 25:
                return this.text026;
            // There is no case 26, so that index falls through to the null return.
            case 27:
                return this.text027;
            case 28:
                return this.text028;
            case 29:
                return this.text029;
            case 30:
                return this.text030;
            case 31:
                return this.text031;
            case 32:
                return this.text032;
            // Indices 33 to 37 rotate five fields: 33 returns text037, and 34 to 37 return text033
            // to text036.
            case 33:
                return this.text037;
            case 34:
                return this.text033;
            case 35:
                return this.text034;
            case 36:
                return this.text035;
            case 37:
                return this.text036;
            case 38:
                return this.text038;
            case 39:
                return this.text039;
            case 40:
                return this.text040;
            case 41:
                return this.text041;
            case 42:
                return this.text042;
            // From here the field numbers stop rising with the index. 43 returns text087, 44 to 46
            // return text043 to text045, and 47 to 52 jump to text090 to text095.
            case 43:
                return this.text087;
            case 44:
                return this.text043;
            case 45:
                return this.text044;
            case 46:
                return this.text045;
            case 47:
                return this.text090;
            case 48:
                return this.text091;
            case 49:
                return this.text092;
            case 50:
                return this.text093;
            case 51:
                return this.text094;
            case 52:
                return this.text095;
            // 53 to 58 return text046 to text051 in order.
            case 53:
                return this.text046;
            case 54:
                return this.text047;
            case 55:
                return this.text048;
            case 56:
                return this.text049;
            case 57:
                return this.text050;
            case 58:
                return this.text051;
            // 59 to 71 interleave two runs. 61, 64 and 66 return text052 to text054, 65 returns
            // text088, and the rest return text096 to text104 in order.
            case 59:
                return this.text096;
            case 60:
                return this.text097;
            case 61:
                return this.text052;
            case 62:
                return this.text098;
            case 63:
                return this.text099;
            case 64:
                return this.text053;
            case 65:
                return this.text088;
            case 66:
                return this.text054;
            case 67:
                return this.text100;
            case 68:
                return this.text101;
            case 69:
                return this.text102;
            case 70:
                return this.text103;
            case 71:
                return this.text104;
            // 72 to 79 return text055 to text062 in order.
            case 72:
                return this.text055;
            case 73:
                return this.text056;
            case 74:
                return this.text057;
            case 75:
                return this.text058;
            case 76:
                return this.text059;
            case 77:
                return this.text060;
            case 78:
                return this.text061;
            case 79:
                return this.text062;
            // 80 breaks the run with text105. 81 returns text063, 82 returns text089, and 83 to 86
            // continue with text064 to text067.
            case 80:
                return this.text105;
            case 81:
                return this.text063;
            case 82:
                return this.text089;
            case 83:
                return this.text064;
            case 84:
                return this.text065;
            case 85:
                return this.text066;
            case 86:
                return this.text067;
            // 87 and 88 return text106 and text107, then 89 to 97 return text068 to text076 in
            // order.
            case 87:
                return this.text106;
            case 88:
                return this.text107;
            case 89:
                return this.text068;
            case 90:
                return this.text069;
            case 91:
                return this.text070;
            case 92:
                return this.text071;
            case 93:
                return this.text072;
            case 94:
                return this.text073;
            case 95:
                return this.text074;
            case 96:
                return this.text075;
            case 97:
                return this.text076;
            // 98 returns text108, while 99 to 108 resume the run text077 to text086.
            case 98:
                return this.text108;
            case 99:
                return this.text077;
            case 100:
                return this.text078;
            case 101:
                return this.text079;
            case 102:
                return this.text080;
            case 103:
                return this.text081;
            case 104:
                return this.text082;
            case 105:
                return this.text083;
            case 106:
                return this.text084;
            case 107:
                return this.text085;
            case 108:
                return this.text086;
            // The last three indices, 109 to 111, return the field with the same number.
            case 109:
                return this.text109;
            case 110:
                return this.text110;
            case 111:
                return this.text111;
        }
        // Unknown indices give null, so callers must check the result before reading its length or
        // elements.
        return null;
    }
}
