package unnamed;

/**
 * Labels for one language. readShorts turns a numeric label id into glyph codes, and the create*
 * methods choose which FontFactory, AltFont or BaseFont instance is used for each role.
 */
public final class LocalizedStrings extends Fonts {

    protected final TextLayout createIcon(int i) {
        return new AltFont(i);
    }

    protected final TextLayout createTile(int i) {
        return new FontFactory(i);
    }

    /**
     * Text is converted through the default FontFactory instance, so the glyph codes follow that
     * font's mapping and not the others'.
     */
    protected final short[] parseShorts(String s) {
        return FontFactory.getDefault().toGlyphs(s);
    }

    protected final TextLayout createPrimary() {
        return FontFactory.getDefault();
    }

    protected final TextLayout createSized(int i) {
        return FontFactory.getInstance(i);
    }

    protected final TextLayout createSmall() {
        return FontFactory.getDefault();
    }

    protected final TextLayout createAlt(int i) {
        return FontFactory.getInstance(i);
    }

    protected final TextLayout createAltDefault() {
        return AltFont.getDefault();
    }

    protected final TextLayout createWide(int i) {
        return AltFont.getInstance(i);
    }

    protected final TextLayout createDefault() {
        return BaseFont.getDefault();
    }

    /**
     * Ids are positional: 0..25, 27..42 and 81 map to labels. Every other id, 26 included, returns
     * null, so callers must handle null. Renumbering a case changes which label every caller
     * receives.
     */
    public final short[] readShorts(int i) {
        switch (i) {
            case 0:
                return encodeLabel(cancelLabel);

            case 1:
                return encodeLabel(selectLabel);

            case 2:
                return encodeLabel(contentsLabel);

            case 3:
                return encodeLabel(searchLabel);

            case 4:
                return encodeLabel(settingsLabel);

            case 5:
                return encodeLabel(joinLabel);

            case 6:
                return encodeLabel(helpLabel);

            case 7:
                return encodeLabel(aboutLabel);

            case 8:
                return encodeLabel(exitLabel);

            case 9:
                return encodeLabel(bluetoothLabel);

            case 10:
                return encodeLabel(confirmLabel);

            case 11:
                return encodeLabel(confirmQuestionLabel);

            case 12:
                return encodeLabel(menuLabel);

            case 13:
                return encodeLabel(backLabel);

            case 14:
                return encodeLabel(yesLabel);

            case 15:
                return encodeLabel(noLabel);

            case 16:
                return encodeLabel(emptyLabel);

            case 17:
                return encodeLabel(sendLabel);

            case 18:
                return encodeLabel(fontSizeLabel);

            case 19:
                return encodeLabel(saveLabel);

            case 20:
                return encodeLabel(deleteLabel);

            case 21:
                return encodeLabel(showLabel);

            case 22:
                return encodeLabel(itemsLabel);

            case 23:
                return encodeLabel(changeFontLabel);

            case 24:
                return encodeLabel(nextTextLabel);

            case 25:
                return encodeLabel(previousTextLabel);

            case 27:
                // 26 skipped
                return encodeLabel(sendMessageLabel);

            case 28:
                return encodeLabel(selectStartLabel);

            case 29:
                return encodeLabel(selectEndLabel);

            case 30:
                return encodeLabel(createItemLabel);

            case 31:
                return encodeLabel(showImagesLabel);

            case 32:
                return encodeLabel(nextImageLabel);

            case 33:
                return encodeLabel(viewLabel);

            case 34:
                return encodeLabel(deleteItemLabel);

            case 35:
                return encodeLabel(nextItemLabel);

            case 36:
                return encodeLabel(previousItemLabel);

            case 37:
                return encodeLabel(notesLabel);

            case 38:
                return encodeLabel(findLabel);

            case 39:
                return encodeLabel(footnoteLabel);

            case 40:
                return encodeLabel(stopLabel);

            case 41:
                return encodeLabel(wordLabel);

            // Id 42 encodes an empty string; what length of array comes back is up to encodeLabel.
            case 42:
                return encodeLabel(blankString);

            case 81:
                return encodeLabel(abcLabel);

            default:
                return null;
        }
    }

    /**
     * Field initialisers below run after the superclass constructor and before this body, so all
     * labels are set by the time hasLabels is raised.
     */
    public LocalizedStrings() {
        hasLabels = true;
    }


    /**
     * Declaration order is irrelevant; readShorts selects by id. searchLabel and findLabel hold
     * the same text but are reached through separate ids, 3 and 38.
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
    private String itemsLabel = "Əlamətlər";
    private String changeFontLabel = "Şrifti dəyişmək";
    private String nextTextLabel = "Sonrakı mətn";
    private String previousTextLabel = "Əvvəlki mətn";
    private String sendMessageLabel = "Mesaj  göndərmək";
    private String selectStartLabel = "Mətnin əvvəlini seç";
    private String selectEndLabel = "Mətnin axırını seç";
    private String createItemLabel = "Əlamət icad edilməsi";
    private String deleteItemLabel = "Əlamətin  silinməsi";
    private String showImagesLabel = "Təsvirlərin nümayişi";
    private String nextImageLabel = "Növbəti təsvir";
    private String nextItemLabel = "Sonrakı əlamət";
    private String previousItemLabel = "Əvvəlki əlamət";
    private String notesLabel = "Qeydlər";
    private String viewLabel = "Müşahidə";
    private String findLabel = "Axtarış";
    private String footnoteLabel = "Vərəqaltı haşiyə";
    private String stopLabel = "Dayan";
    private String wordLabel = "Kəlmə";
    private String blankString = "";
    private String abcLabel = "ABC";
}
