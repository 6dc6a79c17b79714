/*
 * Searches the record sets for chapters 1 to 6 on a background thread for the first entry whose
 * name contains the query, and opens the list screen that shows it. While scanning it tracks the
 * current position in a four-level hierarchy (entry levels 0 to 3) in static counters, ids and
 * titles. At a match it stores where it stopped, builds a chain of LevelListScreen pages down to
 * the match's level and shows the deepest one. Because all of that state is static, a later run
 * resumes after the previous match; the query constructor resets it. When nothing more is found,
 * the listener receives an end dialog.
 */
package unnamed;

import java.util.Vector;

import app.HomeScreen;
import app.LevelListScreen;
import app.SearchScreen;
import sama.framework.app.GameViewer;

public final class SearchTask implements Runnable {

    /**
     * The listener is stored before the thread starts, because run reports through it.
     */
    public final void start(final BufferedScreen listener) {
        this.listener = listener;
        new Thread(this).start();
    }

    public final void run() {
        // ImageFactory.type selects which of two message texts is shown.
        if (ImageFactory.type == 0) {
            this.listener.showMessage("در حال جستجو...", false);
        }
        else {
            this.listener.showMessage("البحث...", false);
        }
        // resumes after the last match found by a previous run
        for (int i = SearchTask.startChapter; i <= 6; ++i) {
            // Only the chapter being resumed skips past the previous match; every later chapter is
            // scanned from index 0.
            if (i != SearchTask.startChapter) {
                SearchTask.startIndex = -1;
            }
            final Vector entries = ResourceCache.getInstance().loadRecords(this, i);
            // Example: a previous match at index 12 of chapter 3 makes the next run begin at index
            // 13 of chapter 3.
            for (int j = SearchTask.startIndex + 1, size = entries.size(); j < size; ++j) {
                final Item item = (Item) entries.elementAt(j);
                // A level-0 entry opens a new chapter and resets the lower counters to -1; they
                // are passed on plus one, so the first chapter becomes 1 and "none yet" becomes 0.
                if (item.top == 0) {
                    SearchTask.chapterNumber++;
                    SearchTask.chapterId = item.id;
                    SearchTask.chapterTitle = item.name;
                    SearchTask.sectionNumber = -1;
                    SearchTask.paragraphNumber = -1;
                    SearchTask.lessonNumber = -1;
                }
                else if (item.top == 1) {
                    SearchTask.sectionNumber++;
                    SearchTask.sectionId = item.id;
                    SearchTask.sectionTitle = item.name;
                    SearchTask.paragraphNumber = -1;
                    SearchTask.lessonNumber = -1;
                }
                else if (item.top == 2) {
                    SearchTask.paragraphNumber++;
                    SearchTask.paragraphId = item.id;
                    SearchTask.paragraphTitle = item.name;
                    SearchTask.lessonNumber = -1;
                }
                else if (item.top == 3) {
                    SearchTask.lessonNumber++;
                }
                // indexOf makes this a case-sensitive substring test; an empty query matches every
                // entry.
                if (item.name.indexOf(SearchTask.searchQuery) < 0) {
                    continue;
                }
                // The match position is saved first, so that the next run continues after it.
                SearchTask.startIndex = j;
                SearchTask.startChapter = i;
                // Pages are chained: the level-1 screen's parent is the home screen, the level-2
                // screen's parent is the level-1 screen, and so on. Only the screen at the match's
                // own level is shown with setForm; a level-0 match creates no screen and shows
                // nothing here.
                BasePage page = HomeScreen.getInstance();
                if (item.top > 0) {
                    page = new LevelListScreen(page, SearchTask.chapterId, PersianFont14.getInstance().encodeString(SearchTask.chapterTitle), 1, SearchTask.chapterNumber + 1, SearchTask.sectionNumber + 1, SearchTask.paragraphNumber + 1, SearchTask.lessonNumber + 1, item.top == 1, SearchTask.sectionNumber);
                    if (item.top == 1) {
                        GameViewer.viewer.setForm(page);
                    }
                }
                if (item.top >= 2) {
                    page = new LevelListScreen(page, SearchTask.sectionId, PersianFont14.getInstance().encodeString(SearchTask.sectionTitle), 2, SearchTask.chapterNumber + 1, SearchTask.sectionNumber + 1, SearchTask.paragraphNumber + 1, SearchTask.lessonNumber + 1, item.top == 2, SearchTask.paragraphNumber);
                    if (item.top == 2) {
                        GameViewer.viewer.setForm(page);
                    }
                }
                if (item.top >= 3) {
                    final LevelListScreen levelListScreen = new LevelListScreen(page, SearchTask.paragraphId, PersianFont14.getInstance().encodeString(SearchTask.paragraphTitle), 3, SearchTask.chapterNumber + 1, SearchTask.sectionNumber + 1, SearchTask.paragraphNumber + 1, SearchTask.lessonNumber + 1, item.top == 3, SearchTask.lessonNumber);
                    if (item.top == 3) {
                        GameViewer.viewer.setForm(levelListScreen);
                    }
                }
                // A single match ends the run; the saved position lets the next run find the
                // following one.
                return;
            }
        }
        // Reached only after all six chapters have been scanned without a further match.
        if (ImageFactory.type == 0) {
            this.listener.showDialog("جستجو به انتها رسید.");
        }
        else {
            this.listener.showDialog("منتهي البحث.");
        }
        // Exact class comparison: a subclass of SearchScreen does not receive onComplete.
        if (this.listener.getClass() == SearchScreen.class) {
            ((SearchScreen) this.listener).onComplete();
        }
    }

    /**
     * Leaves the static search state as it is, so a task built this way continues from the last
     * match.
     */
    public SearchTask() {
    }

    /**
     * Clears all static position state and starts the scan from chapter 1, entry 0, for the new
     * query.
     */
    public SearchTask(final String searchQuery) {
        this.paragraphId = 1;
        this.sectionId = 1;
        this.chapterId = 1;
        this.lessonNumber = -1;
        this.paragraphNumber = -1;
        this.sectionNumber = -1;
        this.chapterNumber = -1;
        this.paragraphTitle = "";
        this.sectionTitle = "";
        this.chapterTitle = "";
        SearchTask.startChapter = 1;
        SearchTask.startIndex = -1;
        SearchTask.searchQuery = searchQuery;
    }

    private static String searchQuery;
    private static int paragraphId;
    private static int sectionId;
    private static int chapterId;
    private static int lessonNumber;
    private static int paragraphNumber;
    private static int startChapter = 1;
    private static int startIndex = -1;
    private static int sectionNumber;
    private static int chapterNumber;
    private static String paragraphTitle;
    private static String chapterTitle;
    private static String sectionTitle;
    private BufferedScreen listener;
}
