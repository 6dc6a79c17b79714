/*
 * Supplies the English user-interface strings and the font factories for an ImageFactory subclass.
 * readShorts maps a numeric key to one label field and passes that text to the inherited
 * loadShorts, so callers such as BufferedScreen.onInit fetch captions by number rather than by
 * field. Most font roles are served by Font12Provider. The new-alternate, alternate-default and
 * wide roles use Font14Provider, and the default role uses DefaultRenderer. parseShorts encodes
 * plain strings through the Font12Provider instance.
 */
package unnamed;

/**
 * Each label is held in its own instance field, and the key numbers come only from the switch in
 * readShorts, not from the order in which the fields are declared. Several fields share the same
 * wording but stay separate keys.
 */
public final class UiStrings extends ImageFactory
{
  /**
   * Select
   */
  private String selectLabel = "Select";

  /**
   * Cancel
   */
  private String cancelLabel = "Cancel";

  /**
   * Book Index
   */
  private String bookIndexLabel = "Book Index";

  /**
   * Search...
   */
  private String searchDotsLabel = "Search...";

  /**
   * Settings
   */
  private String settingsLabel = "Settings";

  /**
   * Member
   */
  private String memberLabel = "Member";

  /**
   * Help
   */
  private String helpLabel = "Help";

  /**
   * About...
   */
  private String aboutDotsLabel = "About...";

  /**
   * Exit
   */
  private String exitLabel = "Exit";

  /**
   * Bluetooth
   */
  private String bluetoothLabel = "Bluetooth";

  /**
   * Ok
   */
  private String okLabel = "Ok";

  /**
   * Are you sure?
   */
  private String confirmQuestionLabel = "Are you sure?";

  /**
   * Options
   */
  private String optionsLabel = "Options";

  /**
   * Back
   */
  private String backLabel = "Back";

  /**
   * Yes
   */
  private String yesLabel = "Yes";

  /**
   * No
   */
  private String noLabel = "No";

  /**
   * Empty
   */
  private String emptyLabel = "Empty";

  /**
   * Send
   */
  private String sendLabel = "Send";

  /**
   * Font size
   */
  private String fontSizeLabel = "Font size";

  /**
   * Save
   */
  private String saveLabel = "Save";

  /**
   * Remove
   */
  private String removeLabel = "Remove";
  /**
   * Show
   */
  private String showLabel = "Show";
  /**
   * Bookmarks
   */
  private String bookmarksLabel = "Bookmarks";
  /**
   * Change Font
   */
  private String changeFontLabel = "Change Font";
  /**
   * Next Content
   */
  private String nextContentLabel = "Next Content";
  /**
   * Prev Content
   */
  private String prevContentLabel = "Prev Content";
  /**
   * Send SMS
   */
  private String sendSmsLabel = "Send SMS";
  /**
   * Start Selecting
   */
  private String startSelectingLabel = "Start Selecting";
  /**
   * End Selecting
   */
  private String endSelectingLabel = "End Selecting";
  /**
   * Add Bookmark
   */
  private String addBookmarkLabel = "Add Bookmark";
  /**
   * Remove Bookmark
   */
  private String removeBookmarkLabel = "Remove Bookmark";
  /**
   * View Pics
   */
  private String viewPicsLabel = "View Pics";
  /**
   * Next Pic
   */
  private String nextPicLabel = "Next Pic";
  /**
   * Next Bookmark
   */
  private String nextBookmarkLabel = "Next Bookmark";
  /**
   * Prev Bookmark
   */
  private String prevBookmarkLabel = "Prev Bookmark";
  /**
   * Note
   */
  private String noteLabel = "Note";
  /**
   * View
   */
  private String viewLabel = "View";
  /**
   * Search
   */
  private String searchLabel = "Search";
  /**
   * Footnote
   */
  private String footnoteLabel = "Footnote";
  /**
   * Stop
   */
  private String stopLabel = "Stop";
  /**
   * Phrase:
   */
  private String phraseLabel = "Phrase:";
  /**
   * Edit
   */
  private String editLabel = "Edit";
  /**
   * ABC
   */
  private String abcLabel = "ABC";
  
  /**
   * Please wait...
   */
  private String pleaseWaitLabel = "Please wait...";
  /**
   * Select Graphic Mode
   */
  private String selectGraphicModeLabel = "Select Graphic Mode";
  /**
   * Graphical
   */
  private String graphicalLabel = "Graphical";
  /**
   * Simple
   */
  private String simpleLabel = "Simple";
  /**
   * Application Language
   */
  private String applicationLanguageLabel = "Application Language";
  /**
   * Persian
   */
  private String persianLabel = "Persian";
  /**
   * Arabic
   */
  private String arabicLabel = "Arabic";
  /**
   * English
   */
  private String englishLabel = "English";
  /**
   * Company name
   */
  private String companyNameLabel = "Northwind Software";
  /**
   * About Autor
   */
  private String aboutAuthorLabel = "About Autor";
  
  /**
   * Software Activation
   */
  private String softwareActivationLabel = "Software Activation";
  /**
   * Tracking Code
   */
  private String trackingCodeLabel = "Tracking Code";
  /**
   * Please wait until the message reaches.
   */
  private String pleaseWaitMessageLabel = "Please wait until the message reaches.";
  /**
   * Activation Code
   */
  private String activationCodeLabel = "Activation Code";
  /**
   * Serial Number
   */
  private String serialNumberLabel = "Serial Number";
  /**
   * Thanks for register your software.
   */
  private String registerThanksLabel = "Thanks for register your software.";
  /**
   * Code is not valid.
   */
  private String invalidCodeLabel = "Code is not valid.";
  /**
   * If you are interested in other software from this Institute or new versions of software, you can choose «Member» from the menu.
   */
  private String membershipInviteLabel = "If you are interested in other software from this Institute or new versions of software, you can choose «Member» from the menu.";
  /**
   * Thanks for join us
   */
  private String joinThanksLabel = "Thanks for join us";
  /**
   * Start
   */
  private String startLabel = "Start";
  
  /**
   * Goto verse...
   */
  private String gotoVerseDotsLabel = "Goto verse...";
  /**
   * Goto verse
   */
  private String gotoVerseLabel = "Goto verse";
  /**
   * Translate
   */
  private String translateLabel = "Translate";
  /**
   * Show translate
   */
  private String showTranslateLabel = "Show translate";
  /**
   * Show translate
   */
  private String showTranslateAltLabel = "Show translate";
  /**
   * Next verse
   */
  private String nextVerseLabel = "Next verse";
  /**
   * Prev verse
   */
  private String prevVerseLabel = "Prev verse";
  /**
   * Play verse
   */
  private String playVerseLabel = "Play verse";
  /**
   * Stop play verse
   */
  private String stopPlayVerseLabel = "Stop play verse";
  /**
   * Verse number
   */
  private String verseNumberLabel = "Verse number";
  /**
   * Select city
   */
  private String selectCityLabel = "Select city";
  /**
   * Repeat count
   */
  private String repeatCountLabel = "Repeat count";
  /**
   * Volume
   */
  private String volumeLabel = "Volume";
  /**
   * Select juz
   */
  private String selectJuzLabel = "Select juz";
  /**
   * Default tafsir
   */
  private String defaultTafsirLabel = "Default tafsir";
  /**
   * Quran
   */
  private String quranLabel = "Quran";
  /**
   * Tafsir
   */
  private String tafsirLabel = "Tafsir";
  /**
   * Search
   */
  private String searchAltLabel = "Search";
  /**
   * Can not find sound file
   */
  private String soundFileMissingLabel = "Can not find sound file";
  /**
   * Goto...
   */
  private String gotoDotsLabel = "Goto...";
  /**
   * Play sound
   */
  private String playSoundLabel = "Play sound";
  /**
   * Rotate
   */
  private String rotateLabel = "Rotate";
  /**
   * Cancel rotate
   */
  private String cancelRotateLabel = "Cancel rotate";
  /**
   * Notes
   */
  private String notesLabel = "Notes";
  
  /**
   * Small
   */
  private String smallLabel = "Small";
  /**
   * Medium
   */
  private String mediumLabel = "Medium";
  /**
   * Large
   */
  private String largeLabel = "Large";
  /**
   * Low
   */
  private String lowLabel = "Low";
  /**
   * Medium
   */
  private String mediumLevelLabel = "Medium";
  /**
   * High
   */
  private String highLabel = "High";
  /**
   * Index
   */
  private String indexLabel = "Index";
  /**
   * This feature is not supported
   */
  private String featureUnsupportedLabel = "This feature is not supported";
  /**
   * Please restart application
   */
  private String restartAppLabel = "Please restart application";
  /**
   * Bluetooth is off
   */
  private String bluetoothOffLabel = "Bluetooth is off";
  /**
   * Qiblah Locator
   */
  private String qiblahLocatorLabel = "Qiblah Locator";
  /**
   * Search title
   */
  private String searchTitleLabel = "Search title";
  /**
   * About
   */
  private String aboutLabel = "About";
  /**
   * Highlight
   */
  private String highlightLabel = "Highlight";
  /**
   * Search in index
   */
  private String searchInIndexLabel = "Search in index";
  /**
   * Create new Category
   */
  private String createCategoryLabel = "Create new Category";
  /**
   * Title
   */
  private String titleLabel = "Title";
  /**
   * New
   */
  private String newLabel = "New";
  /**
   * Price
   */
  private String priceLabel = "Price";
  /**
   * Select File Path
   */
  private String selectFilePathLabel = "Select File Path";
  
  /**
   * Marks the English strings as written left to right.
   */
  public UiStrings()
  {
    leftToRight = true;
  }
  
  /**
   * Creates a new Font14Provider for the variant on every call, whereas createWide asks
   * Font14Provider.getInstanceWith for it.
   */
  protected final BitmapFont createNewAlt(int variant)
  {
    return new Font14Provider(variant);
  }
  
  /**
   * Creates a new Font12Provider for the variant on every call, whereas createSized and createAlt
   * go through Font12Provider.getInstanceWith.
   */
  protected final BitmapFont createNewSmall(int variant)
  {
    return new Font12Provider(variant);
  }
  
  /**
   * Encodes a Java string into a short array always through Font12Provider.getInstance(),
   * whichever font later draws the result.
   */
  protected final short[] parseShorts(String s)
  {
    return Font12Provider.getInstance().encodeString(s);
  }
  
  /**
   * Primary text and small text (createSmall) both return Font12Provider.getInstance(), so in this
   * table the two roles share one renderer.
   */
  protected final BitmapFont createPrimary()
  {
    return Font12Provider.getInstance();
  }
  
  /**
   * The sized and alternate roles resolve identically here, both via
   * Font12Provider.getInstanceWith with the given id.
   */
  protected final BitmapFont createSized(int id)
  {
    return Font12Provider.getInstanceWith(id);
  }
  
  protected final BitmapFont createSmall()
  {
    return Font12Provider.getInstance();
  }
  
  /**
   * Although named alternate, this uses the 12 provider; only createAltDefault, createNewAlt and
   * createWide reach Font14Provider.
   */
  protected final BitmapFont createAlt(int id)
  {
    return Font12Provider.getInstanceWith(id);
  }
  
  /**
   * Returns Font14Provider.getInstance(), which differs from createAlt, which uses the 12 provider
   * with an id.
   */
  protected final BitmapFont createAltDefault()
  {
    return Font14Provider.getInstance();
  }
  
  protected final BitmapFont createWide(int id)
  {
    return Font14Provider.getInstanceWith(id);
  }
  
  /**
   * The default role is the only one served by DefaultRenderer instead of one of the two sized
   * providers.
   */
  protected final BitmapFont createDefault()
  {
    return DefaultRenderer.getInstance();
  }
  
  /**
   * Looks up the label for a key and returns what the inherited loadShorts makes of it. Keys run
   * from 0 to 108, but 26 and 88 have no case; those, negative keys and anything above 108 fall to
   * default and yield null.
   */
  public final short[] readShorts(int keyIndex)
  {
    switch (keyIndex)
    {
      // Key 0 is Cancel and key 1 is Select, the reverse of the field order, which shows that the
      // keys follow this switch and not the declarations.
      case 0:
        return loadShorts(cancelLabel);
      case 1:
        return loadShorts(selectLabel);
      // Keys 2 to 8 give the menu captions Book Index, Search..., Settings, Member, Help, About...
      // and Exit, in the order their fields are declared.
      case 2:
        return loadShorts(bookIndexLabel);
      case 3:
        return loadShorts(searchDotsLabel);
      case 4:
        return loadShorts(settingsLabel);
      case 5:
        return loadShorts(memberLabel);
      case 6:
        return loadShorts(helpLabel);
      case 7:
        return loadShorts(aboutDotsLabel);
      case 8:
        return loadShorts(exitLabel);
      case 9:
        return loadShorts(bluetoothLabel);
      case 10:
        return loadShorts(okLabel);
      case 11:
        return loadShorts(confirmQuestionLabel);
      // Keys 12 and 13 give Options and Back; BufferedScreen.onInit reads 13 for its left soft key
      // and 12 for its right soft key.
      case 12:
        return loadShorts(optionsLabel);
      case 13:
        return loadShorts(backLabel);
      // Keys 14 and 15 give Yes and No, next to the confirmation question at key 11.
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
        return loadShorts(removeLabel);
        
      case 21:
        return loadShorts(showLabel);
      case 22:
        return loadShorts(bookmarksLabel);
      case 23:
        return loadShorts(changeFontLabel);
      case 24:
        return loadShorts(nextContentLabel);
      case 25:
        return loadShorts(prevContentLabel);
      
      // Numbering resumes at 27 after 25, so key 26 reaches the default branch and returns null.
      case 27:
        return loadShorts(sendSmsLabel);
      case 28:
        return loadShorts(startSelectingLabel);
      case 29:
        return loadShorts(endSelectingLabel);
      case 30:
        return loadShorts(addBookmarkLabel);
      case 31:
        return loadShorts(viewPicsLabel);
      case 32:
        return loadShorts(nextPicLabel);
      // Key 33 returns View, a field declared much later, among the search captions, so key order
      // and field order part ways here.
      case 33:
        return loadShorts(viewLabel);
      // Key 34 returns Remove Bookmark, while the next and previous bookmark captions come at 35
      // and 36.
      case 34:
        return loadShorts(removeBookmarkLabel);
      case 35:
        return loadShorts(nextBookmarkLabel);
      case 36:
        return loadShorts(prevBookmarkLabel);
        
      case 37:
        return loadShorts(noteLabel);
      case 38:
        return loadShorts(searchLabel);
      case 39:
        return loadShorts(footnoteLabel);
      case 40:
        return loadShorts(stopLabel);
      case 41:
        return loadShorts(phraseLabel);
      case 42:
        return loadShorts(editLabel);
      
      // Key 43 returns the dotted Goto verse... form, while key 65 returns the plain Goto verse
      // from a separate field.
      case 43:
        return loadShorts(gotoVerseDotsLabel);
      case 44:
        return loadShorts(playSoundLabel);
      case 45:
        return loadShorts(rotateLabel);
      case 46:
        return loadShorts(cancelRotateLabel);
      // Keys 47 and 48 return identical text from two distinct fields, so either key yields Show
      // translate.
      case 47:
        return loadShorts(showTranslateLabel);
      case 48:
        return loadShorts(showTranslateAltLabel);
      case 49:
        return loadShorts(nextVerseLabel);
      case 50:
        return loadShorts(prevVerseLabel);
      case 51:
        return loadShorts(playVerseLabel);
      case 52:
        return loadShorts(stopPlayVerseLabel);
        
      // Keys 53 to 55 are the sizes Small, Medium and Large, and 56 to 58 the levels Low, Medium
      // and High; 54 and 57 both read Medium but come from different fields.
      case 53:
        return loadShorts(smallLabel);
      case 54:
        return loadShorts(mediumLabel);
      case 55:
        return loadShorts(largeLabel);
      case 56:
        return loadShorts(lowLabel);
      case 57:
        return loadShorts(mediumLevelLabel);
      case 58:
        return loadShorts(highLabel);
      
      // From key 59 on, verse, city, index, volume and tafsir captions are interleaved; for
      // example, 61 returns Index although indexLabel is declared after the level labels.
      case 59:
        return loadShorts(verseNumberLabel);
      case 60:
        return loadShorts(selectCityLabel);
      case 61:
        return loadShorts(indexLabel);
      case 62:
        return loadShorts(repeatCountLabel);
      case 63:
        return loadShorts(volumeLabel);
      case 64:
        return loadShorts(notesLabel);
      case 65:
        return loadShorts(gotoVerseLabel);
      case 66:
        return loadShorts(pleaseWaitLabel);
      case 67:
        return loadShorts(selectJuzLabel);
      case 68:
        return loadShorts(defaultTafsirLabel);
      case 69:
        return loadShorts(quranLabel);
      case 70:
        return loadShorts(tafsirLabel);
      case 71:
        // Key 71 returns Search from searchAltLabel, the same text as key 38, while key 3 returns
        // the dotted Search... form.
        return loadShorts(searchAltLabel);
      case 72:
        return loadShorts(featureUnsupportedLabel);
      case 73:
        return loadShorts(restartAppLabel);
      case 74:
        return loadShorts(bluetoothOffLabel);
      case 75:
        return loadShorts(qiblahLocatorLabel);
      case 76:
        return loadShorts(searchTitleLabel);
      case 77:
        return loadShorts(aboutLabel);
      case 78:
        return loadShorts(highlightLabel);
      case 79:
        return loadShorts(searchInIndexLabel);
      case 80:
        return loadShorts(soundFileMissingLabel);
      case 81:
        // Key 81 returns the ABC caption and 82 returns Translate, both declared well away from
        // their key neighbours.
        return loadShorts(abcLabel);
      case 82:
        return loadShorts(translateLabel);
      case 83:
        return loadShorts(createCategoryLabel);
      case 84:
        return loadShorts(titleLabel);
      case 85:
        return loadShorts(newLabel);
      case 86:
        return loadShorts(priceLabel);
      case 87:
        return loadShorts(gotoDotsLabel);
      
      // Key 88 has no case, so numbering jumps from 87 to 89 and key 88 returns null.
      case 89:
        return loadShorts(selectGraphicModeLabel);
      case 90:
        return loadShorts(graphicalLabel);
      case 91:
        return loadShorts(simpleLabel);
      // Keys 92 to 95 give the application-language title and the three language names Persian,
      // Arabic and English.
      case 92:
        return loadShorts(applicationLanguageLabel);
      case 93:
        return loadShorts(persianLabel);
      case 94:
        return loadShorts(arabicLabel);
      case 95:
        return loadShorts(englishLabel);
      // Key 96 returns the organisation name stored in companyNameLabel, and key 97 the author
      // caption.
      case 96:
        return loadShorts(companyNameLabel);
      case 97:
        return loadShorts(aboutAuthorLabel);
      case 98:
        return loadShorts(selectFilePathLabel);
      // Keys 99 to 108 follow the declaration order of the activation and membership fields
      // exactly, from Software Activation through Start.
      case 99:
        return loadShorts(softwareActivationLabel);
      case 100:
        return loadShorts(trackingCodeLabel);
      case 101:
        return loadShorts(pleaseWaitMessageLabel);
      case 102:
        return loadShorts(activationCodeLabel);
      case 103:
        return loadShorts(serialNumberLabel);
      case 104:
        return loadShorts(registerThanksLabel);
      case 105:
        return loadShorts(invalidCodeLabel);
      // Key 106 returns the longest string in the table, a full sentence that quotes the Member
      // caption returned by key 5.
      case 106:
        return loadShorts(membershipInviteLabel);
      case 107:
        return loadShorts(joinThanksLabel);
      // Key 108 is the highest key with a case; any greater value goes to default.
      case 108:
        return loadShorts(startLabel);
      
      // Unknown keys return null rather than throwing, so a caller that passes one gets no caption
      // back.
      default:
        return null;
    }
  }
  
}
