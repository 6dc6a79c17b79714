/*
 * A form with a query field and a mode choice starts either a SearchTask or a TextSearchTask, and
 * command 0 returns to the form it was opened from. Starting a search swaps the commands for a
 * single cancel command and locks the field. Cancelling, or onComplete, unlocks the field and
 * reruns onInit to restore the normal commands. While a text search runs, key and pointer input go
 * only to actionBar. Queries shorter than three characters are refused before any task starts.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.BaseForm;

import unnamed.PersianFont14;
import unnamed.SoftKeyCommand;
import unnamed.IconItem;
import unnamed.ImageFactory;
import unnamed.ItemScrollList;
import unnamed.OptionSelector;
import unnamed.PanelScreen;
import unnamed.SearchTask;
import unnamed.TextSearchTask;

public class SearchScreen extends PanelScreen {

    // Members
    private IconItem inputField;
    /**
     * Its selected index picks the kind of search in onCommand.
     */
    private OptionSelector modeChoice;
    /**
     * Holds the last text search started. It stays set after that search ends, which is why
     * handleKey also checks isRunning.
     */
    private TextSearchTask searchTask;
    /**
     * The form that command 0 shows again.
     */
    private final BaseForm parentScreen;

    public SearchScreen(BaseForm parentScreen) {
        super(ImageFactory.instance.readShorts(3), (byte) 0);
        this.parentScreen = parentScreen;
    }

    protected final void populateList(ItemScrollList itemScrollList) {
        Image backgroundImage = skin == null ? null : skin.backgroundImage;
        PersianFont14 renderer = PersianFont14.getInstance();

        short[] label;

        // Search in text input item
        inputField = new IconItem(itemScrollList, null,
                ImageFactory.instance.readShorts(41),
                new StringBuffer(""), backgroundImage);
        itemScrollList.addItem(inputField);

        // Choice box items
        Vector choiceItems = new Vector();
        // Type 0 has three choices, mapping to SearchTask, TextSearchTask with persian true and
        // TextSearchTask with persian false. Other types have two, SearchTask and TextSearchTask
        // with persian false.
        if (ImageFactory.type == 0) {
            choiceItems.addElement(renderer.encodeString("\u0641\u0647\u0631\u0633\u062a"));

            choiceItems.addElement(renderer.encodeString("\u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc"));

            choiceItems.addElement(renderer.encodeString("\u0645\u062a\u0646 \u0639\u0631\u0628\u06cc"));
        } else {
            choiceItems.addElement(ImageFactory.instance.readShorts(61));

            choiceItems.addElement(renderer.encodeString("\u0627\u0644\u062d\u062f\u064a\u062b"));
        }

        label = ImageFactory.type == 0 ? renderer.encodeString("\u062c\u0633\u062a\u062c\u0648 \u062f\u0631:") : renderer.encodeString("\u0627\u0628\u062d\u062b \u0641\u064a:");
        modeChoice = new OptionSelector(itemScrollList, null, label, choiceItems, 0, backgroundImage);
        itemScrollList.addItem(modeChoice);
    }

    protected final void onInit() {
        // Clear the command list
        clearCommands();

        short[] label = ImageFactory.instance.readShorts(13);
        addCommand(new SoftKeyCommand(0, label), 0);

        label = ImageFactory.instance.readShorts(38);
        addCommand(new SoftKeyCommand(1, label), 1);

        // The select key repeats command 1 with no label, so it starts a search just like the
        // labelled command.
        setSelectCommand(new SoftKeyCommand(1, null));
    }

    public final void onCommand(SoftKeyCommand command) {
        String query;

        switch (command.getId()) {
            case 0:
                viewer.setForm(parentScreen);
                break;

            case 1:
                switch (modeChoice.getSelectedIndex()) {
                    case 0:
                        // Example: a two-character query is refused. Type 1 returns silently,
                        // while other types show a dialog first.
                        if ((query = inputField.getText().toString()).length() < 3) {
                            if (ImageFactory.type != 1) {
                                showDialog("\u0645\u062a\u0646 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0633\u06cc\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0627\u0633\u062a.");
                            }
                            return;
                        }
                        prepareSearch();
                        // This task is never stored in searchTask, so the input lock in handleKey
                        // does not cover it.
                        new SearchTask(query).start(this);
                        break;
                    case 1:
                        // For type 0 this runs the text search with persian true.
                        if (ImageFactory.type != 1) {
                            search(true);
                            break;
                        }
                        // fall through: with two choices, index 1 is the last one
                    case 2:
                        search(false);
                        break;
                }
                break;

            case 2:
                // Command 2 exists only while a search runs, because prepareSearch installs it; an
                // index search is not kept in searchTask, so only a text search is stopped here.
                if (searchTask != null) searchTask.stop();
                inputField.setEditable(true);
                // Rerunning onInit swaps the cancel command back for commands 0 and 1.
                onInit();
                updateBuffer();
                redraw();
                break;
        }
    }

    public final boolean handleKey(int keyCode, boolean isRepeated) {
        // While a text search runs, keys and pointer input go only to actionBar, which keeps
        // the form from being edited or navigated.
        if (searchTask != null && searchTask.isRunning()) {
            return actionBar.handleKey(keyCode);
        }

        return super.handleKey(keyCode, isRepeated);
    }

    public final boolean handlePointerReleased(int x, int y) {
        if (searchTask != null && searchTask.isRunning()) {
            return actionBar.handlePointer(x, y);
        }

        return super.handlePointerReleased(x, y);
    }

    /**
     * Applies the same three-character minimum as the SearchTask path. It then stores the new task
     * so that handleKey and command 2 can reach it.
     */
    private void search(boolean persian) {
        String query;

        if ((query = inputField.getText().toString()).length() < 3) {
            if (ImageFactory.type != 1) {
                showDialog("\u0645\u062a\u0646 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0633\u06cc\u0627\u0631 \u06a9\u0648\u062a\u0627\u0647 \u0627\u0633\u062a.");
            }
            return;
        }

        prepareSearch();
        searchTask = new TextSearchTask(query, persian);
        searchTask.start(this);
    }

    /**
     * Commands are replaced and the screen repainted before the field is locked, leaving command 2
     * as the only action during a search.
     */
    private void prepareSearch() {
        // Swap cancel command
        clearCommands();

        addCommand(new SoftKeyCommand(2, ImageFactory.instance.readShorts(0)), 0);

        updateBuffer();
        redraw();

        // Disable text field changes while searching
        inputField.setEditable(false);
    }

    /**
     * Runs the same restore steps as command 2, without stopping any task.
     */
    public final void onComplete() {
        // Search was stopped or completed
        inputField.setEditable(true);
        onInit();

        updateBuffer();
        redraw();
    }
}
