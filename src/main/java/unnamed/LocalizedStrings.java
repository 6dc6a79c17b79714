/*
 * Supplies the label texts and font choices that ImageFactory uses for this locale. readShorts
 * maps a numeric id to one of the label fields below and encodes it through loadShorts; ids
 * without a case, including 26 and 43 to 80, return null. The create* overrides decide which font
 * backs each role: LatinFont12 for the small, primary, sized and alt roles, LargeFont for the alt
 * default, wide and new-alt roles, and ImageFont for the default. The constructor marks the layout
 * as left to right.
 */
package unnamed;

/**
 * Labels for one language. readShorts turns a numeric label id into glyph codes, and the create*
 * methods choose which LatinFont12, LargeFont or ImageFont instance is used for each role.
 */
public final class LocalizedStrings extends ImageFactory {

    /**
     * A new LargeFont is constructed on every call, while createAltDefault and createWide go
     * through LargeFont.getInstance.
     */
    protected final BitmapFont createNewAlt(int i) {
        return new LargeFont(i);
    }

    /**
     * Likewise constructs a new LatinFont12 on every call, unlike createSmall and createPrimary.
     */
    protected final BitmapFont createNewSmall(int i) {
        return new LatinFont12(i);
    }

    /**
     * Text is converted through the default LatinFont12 instance, so the glyph codes follow that
     * font's mapping and not the others'.
     */
    protected final short[] parseShorts(String s) {
        return LatinFont12.getInstance().encodeString(s);
    }

    /**
     * createPrimary and createSmall make the same LatinFont12.getInstance call, so both roles use
     * the same font.
     */
    protected final BitmapFont createPrimary() {
        return LatinFont12.getInstance();
    }

    /**
     * createSized and createAlt make the same LatinFont12.getInstance(i) call for a given size i.
     */
    protected final BitmapFont createSized(int i) {
        return LatinFont12.getInstance(i);
    }

    protected final BitmapFont createSmall() {
        return LatinFont12.getInstance();
    }

    protected final BitmapFont createAlt(int i) {
        return LatinFont12.getInstance(i);
    }

    protected final BitmapFont createAltDefault() {
        return LargeFont.getInstance();
    }

    protected final BitmapFont createWide(int i) {
        return LargeFont.getInstance(i);
    }

    /**
     * The default role is the only one backed by ImageFont.
     */
    protected final BitmapFont createDefault() {
        return ImageFont.getInstance();
    }

    /**
     * The ids are fixed by this switch and not by the field order: id 0 is cancelLabel even though
     * selectLabel is declared first. Callers must handle null for any id without a case.
     */
    public final short[] readShorts(int i) {
        switch (i) {
            case 0:
                // Every case passes the raw field text to loadShorts, so the glyph array is
                // produced when it is requested rather than stored.
                return loadShorts(cancelLabel);

            case 1:
                return loadShorts(selectLabel);

            case 2:
                return loadShorts(contentsLabel);

            case 3:
                return loadShorts(searchLabel);

            case 4:
                return loadShorts(settingsLabel);

            case 5:
                return loadShorts(joinLabel);

            case 6:
                return loadShorts(helpLabel);

            case 7:
                return loadShorts(aboutLabel);

            case 8:
                return loadShorts(exitLabel);

            case 9:
                return loadShorts(bluetoothLabel);

            case 10:
                return loadShorts(confirmLabel);

            case 11:
                return loadShorts(confirmQuestionLabel);

            case 12:
                return loadShorts(menuLabel);

            case 13:
                return loadShorts(backLabel);

            case 14:
                return loadShorts(yesLabel);

            case 15:
                return loadShorts(noLabel);

            case 16:
                return loadShorts(emptyLabel);

            case 17:
                return loadShorts(sendLabel);

            case 18:
                return loadShorts(fontSizeLabel);

            case 19:
                return loadShorts(saveLabel);

            case 20:
                return loadShorts(deleteLabel);

            case 21:
                return loadShorts(showLabel);

            case 22:
                return loadShorts(bookmarksLabel);

            case 23:
                return loadShorts(changeFontLabel);

            case 24:
                return loadShorts(nextTextLabel);

            case 25:
                return loadShorts(previousTextLabel);

            case 27:
                // 26 skipped
                return loadShorts(sendMessageLabel);

            case 28:
                return loadShorts(selectStartLabel);

            case 29:
                return loadShorts(selectEndLabel);

            case 30:
                return loadShorts(addBookmarkLabel);

            case 31:
                return loadShorts(showImagesLabel);

            case 32:
                return loadShorts(nextImageLabel);

            case 33:
                return loadShorts(viewLabel);

            case 34:
                return loadShorts(removeBookmarkLabel);

            case 35:
                return loadShorts(nextBookmarkLabel);

            case 36:
                return loadShorts(previousBookmarkLabel);

            case 37:
                return loadShorts(notesLabel);

            case 38:
                // Ids 3 and 38 yield identical glyphs, because searchLabel and findLabel hold the
                // same text.
                return loadShorts(findLabel);

            case 39:
                return loadShorts(footnoteLabel);

            case 40:
                return loadShorts(stopLabel);

            case 41:
                return loadShorts(wordLabel);

            // Id 42 encodes an empty string; what length of array comes back is up to loadShorts.
            case 42:
                return loadShorts(blankString);

            case 81:
                // 81 is the only id above 42 that this method handles.
                return loadShorts(abcLabel);

            default:
                return null;
        }
    }

    /**
     * Field initialisers below run after the superclass constructor and before this body, so all
     * labels are set by the time leftToRight is set.
     */
    public LocalizedStrings() {
        // leftToRight is inherited from ImageFactory; setting it to true here makes all of this
        // class's text lay out left to right.
        leftToRight = true;
    }


    /**
     * Texts are plain Strings and are only turned into glyph codes when readShorts asks for them.
     */
    private String selectLabel = "Seçmək";
    private String cancelLabel = "Ləğv";
    private String contentsLabel = "Kitabın mündəricatı";
    private String searchLabel = "Axtarış";
    private String settingsLabel = "Tənzimləmə";
    private String joinLabel = "Üzv olmaq";
    private String helpLabel = "Kömək";
    private String aboutLabel = "barəsində";
    private String exitLabel = "Xaric olmaq";
    private String bluetoothLabel = "Blutus";
    private String confirmLabel = "Təsdiq";
    private String confirmQuestionLabel = "Buna əminsinizmi?";
    private String menuLabel = "Menular";
    private String backLabel = "Qayıdış";
    private String yesLabel = "Bəli";
    private String noLabel = "Xeyr";
    private String emptyLabel = "Boş";
    private String sendLabel = "Göndər";
    private String fontSizeLabel = "Şriftin ölçüsü";
    private String saveLabel = "Hafizəyə yaz";
    private String deleteLabel = "Sil";
    private String showLabel = "Nümayiş";
    private String bookmarksLabel = "Əlamətlər";
    private String changeFontLabel = "Şrifti dəyişmək";
    private String nextTextLabel = "Sonrakı mətn";
    private String previousTextLabel = "Əvvəlki mətn";
    private String sendMessageLabel = "Mesaj  göndərmək";
    private String selectStartLabel = "Mətnin əvvəlini seç";
    private String selectEndLabel = "Mətnin axırını seç";
    private String addBookmarkLabel = "Əlamət icad edilməsi";
    private String removeBookmarkLabel = "Əlamətin  silinməsi";
    private String showImagesLabel = "Təsvirlərin nümayişi";
    private String nextImageLabel = "Növbəti təsvir";
    private String nextBookmarkLabel = "Sonrakı əlamət";
    private String previousBookmarkLabel = "Əvvəlki əlamət";
    private String notesLabel = "Qeydlər";
    private String viewLabel = "Müşahidə";
    private String findLabel = "Axtarış";
    private String footnoteLabel = "Vərəqaltı haşiyə";
    private String stopLabel = "Dayan";
    private String wordLabel = "Kəlmə";
    private String blankString = "";
    private String abcLabel = "ABC";
}
