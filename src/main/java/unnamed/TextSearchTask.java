/*
 * Searches lesson text on a background thread. It walks record levels 1 to 6 from ResourceCache,
 * tracks the group, section, item and sub-item position from each record's top value, and opens
 * the data file of each top-3 record to compare its string pairs with searchText. On a match it
 * stacks LevelListScreen pages over HomeScreen, shows a LessonScreen at the matched entry and
 * stops. The position lives in static fields, so the text constructor resets it while the empty
 * constructor resumes after the last match.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

import app.HomeScreen;
import app.LessonScreen;
import app.LevelListScreen;
import app.SearchScreen;
import sama.framework.app.GameViewer;

public final class TextSearchTask implements Runnable {

    public static String searchText;
    public static boolean matchSecondaryText;
    /**
     * lastMatchIndex, startLevel and startEntry are the resume point that lets a later search
     * continue after the previous hit.
     */
    private static int lastMatchIndex = -1;
    private static int startLevel = 1;
    private static int startEntry = 0;
    private static int groupId;
    private static int sectionId;
    private static int itemId;
    /**
     * These counters start at -1 and are raised before use, so the first record at each depth
     * counts as 0 and the file name uses each plus one.
     */
    private static int groupNumber;
    private static int sectionNumber;
    private static int itemNumber;
    private static int subItemNumber;
    private static String groupTitle;
    private static String sectionTitle;
    private static String itemTitle;
    private BufferedScreen listener;
    private boolean stopRequested;
    private boolean running;

    public TextSearchTask(String searchText, boolean matchSecondaryText) {
        itemId = 1;
        sectionId = 1;
        groupId = 1;
        subItemNumber = -1;
        itemNumber = -1;
        sectionNumber = -1;
        groupNumber = -1;
        itemTitle = "";
        sectionTitle = "";
        groupTitle = "";
        startLevel = 1;
        startEntry = 0;
        lastMatchIndex = -1;
        TextSearchTask.searchText = searchText;
        TextSearchTask.matchSecondaryText = matchSecondaryText;
    }

    /**
     * Leaves every static field as the last search left it, so run resumes from the stored level,
     * entry and pair index.
     */
    public TextSearchTask() {
    }

    /**
     * run reports through listener, so it is set before the thread starts, and running is set
     * first so isRunning and stop see the search at once.
     */
    public final void start(BufferedScreen listener) {
        this.listener = listener;
        running = true;
        new Thread(this).start();
    }

    public final void run() {

        // Shows one of two progress messages chosen by ImageFactory.type.
        if (ImageFactory.type == 0) {
            listener.showMessage("\u062f\u0631 \u062d\u0627\u0644 \u062c\u0633\u062a\u062c\u0648...", false);
        } else {
            listener.showMessage("\u0627\u0644\u0628\u062d\u062b...", false);
        }

        int level = TextSearchTask.startLevel;

        search:
        while (true) {
            // Past level 6 the search ends: a dialog chosen by ImageFactory.type is shown, and
            // when the listener's class is exactly SearchScreen its onComplete is called.
            if (level > 6) {
                if (ImageFactory.type == 0) {
                    this.listener.showDialog("\u062c\u0633\u062a\u062c\u0648 \u0628\u0647 \u0627\u0646\u062a\u0647\u0627 \u0631\u0633\u06cc\u062f.");
                } else {
                    this.listener.showDialog("\u0645\u0646\u062a\u0647\u064a \u0627\u0644\u0628\u062d\u062b.");
                }

                if (this.listener.getClass() == SearchScreen.class) {

                    ((SearchScreen) this.listener).onComplete();
                }
                break;
            }

            // Only the starting level resumes mid-way; later levels are scanned from entry 0.
            if (level != TextSearchTask.startLevel) {
                TextSearchTask.startEntry = 0;
            }

            Vector entries;
            int size = (entries = ResourceCache.getInstance().loadRecords(this, level)).size();
            int index = TextSearchTask.startEntry;

            while (true) {
                if (index >= size) {
                    ++level;
                    continue search;
                }
                if (this.stopRequested) {
                    break;
                }
                Item item;
                // Each top value from 0 to 2 advances its own counter and resets the counters
                // below it; top 3 only advances the sub-item counter.
                if ((item = (Item) entries.elementAt(index)).top == 0) {
                    groupNumber++;
                    groupId = item.id;
                    groupTitle = item.name;
                    sectionNumber = -1;
                    itemNumber = -1;
                    subItemNumber = -1;
                } else if (item.top == 1) {
                    sectionNumber++;
                    sectionId = item.id;
                    sectionTitle = item.name;
                    itemNumber = -1;
                    subItemNumber = -1;
                } else if (item.top == 2) {
                    itemNumber++;
                    itemId = item.id;
                    itemTitle = item.name;
                    subItemNumber = -1;
                } else if (item.top == 3) {
                    subItemNumber++;
                }

                // remember where to resume when a match is found
                if (item.top == 3 && this.matchEntry(item)) {

                    TextSearchTask.startEntry = index;
                    TextSearchTask.startLevel = level;
                    break;
                }

                ++index;
            }
            break;
        }

        running = false;
    }

    /**
     * Builds the file name from the four 1-based positions (counters 0, 2, 0, 4 give
     * /c/1_3_1_5.c), skips four ints at its head and reads string pairs until one matches or the
     * stream ends. Any other exception, a missing resource included, returns false.
     */
    private boolean matchEntry(Item item) {
        try {
            String path = new StringBuffer().append(groupNumber + 1).append("_").append(sectionNumber + 1).append("_").append(TextSearchTask.itemNumber + 1).append("_").append(subItemNumber + 1).toString();
            InputStream input = this.getClass().getResourceAsStream(new StringBuffer().append("/c/").append(path).append(".c").toString());
            DataInputStream data = new DataInputStream(input);

            try {

                ClipScope.readInt(data);
                ClipScope.readInt(data);
                ClipScope.readInt(data);
                ClipScope.readInt(data);
                int entryIndex = 0;

                while (!stopRequested) {
                    String first = ClipScope.readString(data).toString();
                    // Both strings get the same two letter substitutions, so matchSecondaryText
                    // only picks which of them is searched.
                    String second = ClipScope.readString(data).toString().replace('\u0649', '\u064a');
                    second = second.replace('\u06a9', '\u0643');
                    first = first.replace('\u0649', '\u064a');
                    first = first.replace('\u06a9', '\u0643');
                    StringBuffer buffer = new StringBuffer();
                    String text = matchSecondaryText ? second : first;

                    // normalize letter variants and drop diacritics
                    for (int k = 0; k < text.length(); ++k) {
                        char ch;
                        if ((ch = text.charAt(k)) == '\u0623' || ch == '\u0625') {
                            ch = '\u0627';
                        }

                        if (ch == '\u0629') {
                            ch = '\u0647';
                        }

                        if (ch == '\u0626') {
                            ch = '\u06cc';
                        }

                        // The eight combining marks listed here are dropped; every other character
                        // is kept after the substitutions above.
                        if (ch != '\u064e' && ch != '\u064f' && ch != '\u0650' && ch != '\u064b' && ch != '\u064c' && ch != '\u064d' && ch != '\u0651' && ch != '\u0652') {
                            buffer.append(ch);
                        }

                    }

                    String normalizedText = buffer.toString();

                    // Pairs up to lastMatchIndex are skipped, so a resumed search in the same file
                    // starts after the last hit: with lastMatchIndex 3, pairs 0 to 3 are passed
                    // over.
                    if (entryIndex >= lastMatchIndex + 1 && normalizedText.indexOf(searchText) >= 0) {

                        input.close();
                        lastMatchIndex = entryIndex;
                        BasePage page = HomeScreen.getInstance();

                        // matchEntry is only reached for top-3 records, so all three
                        // LevelListScreen pages are stacked, each over the one before, with
                        // HomeScreen at the bottom.
                        if (item.top > 0) {
                            page = new LevelListScreen(page, groupId, PersianFont14.getInstance().encodeString(groupTitle), 1, groupNumber + 1, sectionNumber + 1, TextSearchTask.itemNumber + 1, subItemNumber + 1, false, sectionNumber);
                        }

                        if (item.top >= 2) {
                            page = new LevelListScreen(page, sectionId, PersianFont14.getInstance().encodeString(sectionTitle), 2, groupNumber + 1, sectionNumber + 1, TextSearchTask.itemNumber + 1, subItemNumber + 1, false, TextSearchTask.itemNumber);
                        }

                        if (item.top >= 3) {
                            page = new LevelListScreen(page, itemId, PersianFont14.getInstance().encodeString(itemTitle), 3, groupNumber + 1, sectionNumber + 1, TextSearchTask.itemNumber + 1, subItemNumber + 1, false, subItemNumber);
                        }

                        GameViewer.viewer.setForm(new LessonScreen(page, PersianFont14.getInstance().encodeString(itemTitle), groupNumber + 1, sectionNumber + 1, TextSearchTask.itemNumber + 1, subItemNumber + 1, false, null, entryIndex, true));
                        // Undone by the increment in run when the same record is read again on
                        // resume.
                        subItemNumber--;

                        return true;
                    }

                    entryIndex++;
                }

                return false;
            } catch (EOFException eofError) {
                input.close();
                // The next entry's file is scanned from its first pair.
                lastMatchIndex = -1;
                return false;
            }
        } catch (Exception error) {
            return false;
        }
    }

    /**
     * Raises stopRequested and polls every 10 ms until run clears running, then lowers the flag so
     * a later search is not stopped at once; returns at once if no search is running.
     */
    public final void stop() {
        stopRequested = true;

        while (running) {
            ProgressTimer.sleep(10);
        }

        stopRequested = false;
    }

    public final boolean isRunning() {
        return running;
    }
}
