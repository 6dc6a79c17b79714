package unnamed;

import java.util.Vector;

import app.HomeScreen;
import app.LevelListScreen;
import app.SearchScreen;
import sama.framework.app.GameViewer;

/**
 * Searches entries of chapters 1 to 6 for searchQuery. All position state is static, so a later
 * run resumes after the previous match.
 */
public final class SearchTask implements Runnable {

    public final void start(final BufferedScreen listener) {
        this.listener = listener;
        new Thread(this).start();
    }

    public final void run() {
        if (ImageFactory.type == 0) {
            this.listener.showMessage("در حال جستجو...", false);
        }
        else {
            this.listener.showMessage("البحث...", false);
        }
        // resumes after the last match found by a previous run
        for (int i = SearchTask.startChapter; i <= 6; ++i) {
            if (i != SearchTask.startChapter) {
                // Only the chapter being resumed starts mid-list; every following chapter starts
                // from its first entry.
                SearchTask.startIndex = -1;
            }
            final Vector entries = ResourceCache.getInstance().loadRecords(this, i);
            for (int j = SearchTask.startIndex + 1, size = entries.size(); j < size; ++j) {
                final Item item = (Item) entries.elementAt(j);
                // top is the entry depth, 0 to 3. Entering a shallower level resets the counters
                // of all deeper levels to -1, so they count from 0 again.
                if (item.top == 0) {
                    SearchTask.itemIndex++;
                    SearchTask.chapterIndex = item.id;
                    SearchTask.chapterTitle = item.name;
                    SearchTask.wordIndex = -1;
                    SearchTask.lineIndex = -1;
                    SearchTask.matchIndex = -1;
                }
                else if (item.top == 1) {
                    SearchTask.wordIndex++;
                    SearchTask.sectionIndex = item.id;
                    SearchTask.sectionTitle = item.name;
                    SearchTask.lineIndex = -1;
                    SearchTask.matchIndex = -1;
                }
                else if (item.top == 2) {
                    SearchTask.lineIndex++;
                    SearchTask.paragraphIndex = item.id;
                    SearchTask.paragraphText = item.name;
                    SearchTask.matchIndex = -1;
                }
                else if (item.top == 3) {
                    SearchTask.matchIndex++;
                }
                // Case-sensitive substring test; an empty query matches every entry.
                if (item.name.indexOf(SearchTask.searchQuery) < 0) {
                    continue;
                }
                // Stored so the next run starts at entry j + 1 of this chapter.
                SearchTask.startIndex = j;
                SearchTask.startChapter = i;
                final Item match = item;
                BasePage page = HomeScreen.getInstance();
                // Screens are chained parent to child down to the matched depth, and only the
                // screen at that depth is shown.
                if (match.top > 0) {
                    page = new LevelListScreen(page, SearchTask.chapterIndex, BookDecoderFactory.getInstance().encodeString(SearchTask.chapterTitle), 1, SearchTask.itemIndex + 1, SearchTask.wordIndex + 1, SearchTask.lineIndex + 1, SearchTask.matchIndex + 1, match.top == 1, SearchTask.wordIndex);
                    if (match.top == 1) {
                        GameViewer.viewer.setForm(page);
                    }
                }
                if (match.top >= 2) {
                    page = new LevelListScreen(page, SearchTask.sectionIndex, BookDecoderFactory.getInstance().encodeString(SearchTask.sectionTitle), 2, SearchTask.itemIndex + 1, SearchTask.wordIndex + 1, SearchTask.lineIndex + 1, SearchTask.matchIndex + 1, match.top == 2, SearchTask.lineIndex);
                    if (match.top == 2) {
                        GameViewer.viewer.setForm(page);
                    }
                }
                if (match.top >= 3) {
                    final LevelListScreen levelListScreen = new LevelListScreen(page, SearchTask.paragraphIndex, BookDecoderFactory.getInstance().encodeString(SearchTask.paragraphText), 3, SearchTask.itemIndex + 1, SearchTask.wordIndex + 1, SearchTask.lineIndex + 1, SearchTask.matchIndex + 1, match.top == 3, SearchTask.matchIndex);
                    if (match.top == 3) {
                        GameViewer.viewer.setForm(levelListScreen);
                    }
                }
                return;
            }
        }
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

    public SearchTask() {
    }

    /**
     * Resets the shared search state to the beginning; these assignments write the static fields
     * used by every SearchTask.
     */
    public SearchTask(final String searchQuery) {
        this.paragraphIndex = 1;
        this.sectionIndex = 1;
        this.chapterIndex = 1;
        this.matchIndex = -1;
        this.lineIndex = -1;
        this.wordIndex = -1;
        this.itemIndex = -1;
        this.paragraphText = "";
        this.sectionTitle = "";
        this.chapterTitle = "";
        SearchTask.startChapter = 1;
        SearchTask.startIndex = -1;
        SearchTask.searchQuery = searchQuery;
    }

    private static String searchQuery;
    private static int paragraphIndex;
    private static int sectionIndex;
    private static int chapterIndex;
    private static int matchIndex;
    private static int lineIndex;
    private static int startChapter = 1;
    private static int startIndex = -1;
    private static int wordIndex;
    private static int itemIndex;
    private static String paragraphText;
    private static String chapterTitle;
    private static String sectionTitle;
    private BufferedScreen listener;
}
