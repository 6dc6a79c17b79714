/*
 * Shows one text entry at a time; with ImageFactory.type 0 its translation is shown below a
 * divider. The entries come either from the resource "/c/<chapter>_<section>_<book>_<volume>.c" or
 * from presetItems passed in by the caller. index picks the entry, and keys, horizontal drags and
 * soft keys move it. At either end of a loaded lesson, control goes to the parent LevelListScreen,
 * which opens the neighbouring lesson. A mark button and command 4 add or remove the current entry
 * in DataStore. Search mode highlights TextSearchTask.searchText in either the text or the
 * translation. After each change the view is set to null and rebuilt through initContent before
 * repainting.
 */
package app;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.BaseForm;

import unnamed.ActionBar;
import unnamed.BaseTextRenderer;
import unnamed.PersianFont14;
import unnamed.BookEntry;
import unnamed.ClipScope;
import unnamed.SoftKeyCommand;
import unnamed.ContentReader;
import unnamed.DataStore;
import unnamed.ScrollerScreen;
import unnamed.ImageFactory;
import unnamed.ImageListView;
import unnamed.Options;
import unnamed.Rect;
import unnamed.ResourceImage;
import unnamed.ResourcePanel;
import unnamed.SamaBoldFont;
import unnamed.TextRenderer;
import unnamed.TextSearchTask;

public final class LessonScreen extends ScrollerScreen {

	/**
	 * Holds BookEntry objects: either presetItems itself or the list read by loadItems.
	 */
	private Vector items;
	private final BaseForm parent;
	private final int chapter;
	private final int section;
	private final int book;
	private final int volume;
	/**
	 * Position in items. It must stay within 0 to size-1, because every access goes through
	 * elementAt.
	 */
	private int index;
	private ResourcePanel markButton;
	/**
	 * The x of the last pointer release, used as the swipe origin. 0 means no swipe is being
	 * tracked.
	 */
	private int pressX;
	private final Vector presetItems;
	/**
	 * When true, navigation stops at both ends and DataStore keys come from each BookEntry instead
	 * of from this screen's fields.
	 */
	private boolean hasPresetItems;
	private boolean searchMode;
	private TextSearchTask searchTask;

	public LessonScreen(final BaseForm parent, final short[] title, final int chapter, final int section, final int book, final int volume, final boolean fromEnd, final Vector presetItems, final int index, final boolean searchMode) {
		super(title, (byte) 0);
		this.parent = parent;
		this.chapter = chapter;
		this.section = section;
		this.book = book;
		this.volume = volume;
		this.presetItems = presetItems;
		this.searchMode = searchMode;
		// Must be set before loadItems, which reads it.
		this.hasPresetItems = (presetItems != null);
		this.items = this.loadItems();
		// Normal browsing ignores the index argument. fromEnd starts on the last entry, as
		// LevelListScreen.movePrevious requests; otherwise browsing starts on the first. With an
		// empty list, fromEnd gives -1.
		if (!this.hasPresetItems && !this.searchMode) {
			if (fromEnd) {
				this.index = this.items.size() - 1;
			} else {
				this.index = 0;
			}
			return;
		}
		this.index = index;
	}

	protected final void onViewReady() {
		int rendererType;
		BaseTextRenderer renderer;
		// Text size 0 selects PersianFont14, 1 selects TextRenderer, and any other value selects
		// SamaBoldFont.
		if ((rendererType = Options.getInstance().getTextSize()) == 0) {
			renderer = PersianFont14.getInstance();
		} else if (rendererType == 1) {
			renderer = TextRenderer.getInstance();
		} else {
			renderer = SamaBoldFont.getInstance();
		}
		final Image image = (skin == null) ? null : skin.backgroundImage;
		// The mark button is built with the current DataStore state, so rebuilding the view after
		// a toggle updates it.
		this.markButton = new ResourcePanel(this.hasRecord());
		view.addItem(this.markButton);
		final BookEntry bookEntry = (BookEntry) this.items.elementAt(this.index);
		final ImageListView textView = new ImageListView(getGraphics(), this.computeContentRect(), renderer.encodeBufferWithFlag(new StringBuffer(bookEntry.text), true), renderer, 0, false, image);
		view.addItem(textView);
		// In search mode the match is highlighted in the text, unless matchSecondaryText is set.
		// In that case it goes to the translation, which only exists for type 0.
		if (this.searchMode && !TextSearchTask.matchSecondaryText) {
			setNormalizedText(textView, bookEntry.text);
		}
		ResourceImage divider;
		// Screens up to 240 pixels wide use the narrow divider resource; wider screens use
		// "/del.bin".
		if (width <= 240) {
			divider = new ResourceImage("/de.bin");
		} else {
			divider = new ResourceImage("/del.bin");
		}
		view.addItem(divider);
		if (ImageFactory.type == 0) {
			final ImageListView translationView = new ImageListView(getGraphics(), this.computeContentRect(), renderer.encodeBufferWithFlag(new StringBuffer(bookEntry.translation), true), renderer, 0, false, image);
			view.addItem(translationView);
			if (this.searchMode && TextSearchTask.matchSecondaryText) {
				setNormalizedText(translationView, bookEntry.translation);
			}
		}
	}

	/**
	 * Each replacement swaps one char for one, so total has the same length as str, while
	 * justCharacters is shorter by one for each removed mark. Both buffers and searchText go to
	 * matchWithDiacritics with -1, and the resulting range is selected in the view.
	 */
	private static void setNormalizedText(ImageListView imageListView, String str) {

		// Unify letter variants; the second buffer also drops the diacritics
		final StringBuffer total = new StringBuffer();
		final StringBuffer justCharacters = new StringBuffer();
		char next;
		for (int i = 0; i < str.length(); i++) {
			next = str.charAt(i);
			// Alef with hamza above or below becomes plain alef, teh marbuta becomes heh, and yeh
			// with hamza becomes Farsi yeh. Search text written either way then compares equal.
			if (next == '\u0623' || next == '\u0625') {
				next = '\u0627';
			}
			if (next == '\u0629') {
				next = '\u0647';
			}
			if (next == '\u0626') {
				next = '\u06cc';
			}

			total.append(next);

			// U+064B to U+0652 are the tanween marks, short vowels, shadda and sukun. These are
			// kept only in total.
			if (next != '\u064e' && next != '\u064f' && next != '\u0650' && next != '\u064b' && next != '\u064c'
					&& next != '\u064d' && next != '\u0651' && next != '\u0652') {
				justCharacters.append(next);
			}
		}

		imageListView
				.selectRange(BaseTextRenderer.matchWithDiacritics(justCharacters, total, TextSearchTask.searchText, -1));
	}

	/**
	 * True when DataStore already holds the entry. The key comes from the BookEntry for preset
	 * items, and from this screen's four fields plus index otherwise.
	 */
	private boolean hasRecord() {
		final DataStore store = DataStore.getInstance();
		if (this.hasPresetItems) {
			final BookEntry bookEntry = (BookEntry) this.items.elementAt(this.index);
			if (store.indexOf(bookEntry.chapter, bookEntry.section, bookEntry.book,
							bookEntry.volume, bookEntry.index) >= 0) {
                return true;
            }

            return false;
		}
		if (store.indexOf(this.chapter, this.section, this.book,
						this.volume, this.index) >= 0) {
            return true;
        }

        return false;
	}

	/**
	 * Low memory fills the background with fillColor; otherwise the skin background is copied with
	 * anchor 20, which is TOP|LEFT. The header, content and action bar are then painted in that
	 * order.
	 */
	public final void onUpdate() {
		final Graphics graphics = getGraphics();
		if (lowMemory) {
			graphics.setColor(fillColor);
			graphics.fillRect(0, 0, width, contentHeight);
		} else {
			graphics.drawRegion(skin.backgroundImage, 0, 0, width, contentHeight, 0, 0, 0, 20);
		}
		paintHeader(graphics);
		active = false;
		paintContent(graphics);
		this.actionBar.paint(graphics);
		// Below 300 pixels width, a counter showing index+1 and the item count is centred in the
		// bar. For entry 3 of 10 it shows 3 and 10.
		if (width < 300) {
			final BaseTextRenderer baseTextRenderer = (BaseTextRenderer) ActionBar.textRenderer;
			if (!lowMemory) {
                baseTextRenderer.setColor(16711631);
            }
			baseTextRenderer.drawPartCenterAligned(graphics, getAreaHeight(), getWidth() / 2, baseTextRenderer.encodeBufferWithFlag(new StringBuffer(new StringBuffer().append("\u00ab ").append(this.index + 1)
							.append("   \u0627\u0632   ").append(this.items.size()).append(" \u00bb").toString
							()), true));
		}
	}

	/**
	 * Commands are cleared first so calling onInit again after leaving search mode does not stack
	 * them. Search mode offers only ids 6 and 7.
	 */
	protected final void onInit() {
		clearCommands();
		if (this.searchMode) {
			addCommand(new SoftKeyCommand(6, ImageFactory.instance.readShorts(0)), 0);
			addCommand(new SoftKeyCommand(7, ImageFactory.instance.readShorts(109)), 1);
			return;
		}
		addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
		addCommand(new SoftKeyCommand(3, ImageFactory.instance.readShorts(12)), 1);
		addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(24)), 1);
		addCommand(new SoftKeyCommand(2, ImageFactory.instance.readShorts(25)), 1);
	}

	/**
	 * Menu commands are rebuilt on each load so that command 4's label (entry 34 when marked, 30
	 * when not) matches the current state.
	 */
	public final void onLoad() {
		super.onLoad();
		clearMenuCommands();
		addCommand(new SoftKeyCommand(3, ImageFactory.instance.readShorts(12)), 1);
		addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(24)), 1);
		addCommand(new SoftKeyCommand(2, ImageFactory.instance.readShorts(25)), 1);
		addCommand(new SoftKeyCommand(5, ImageFactory.instance.readShorts(27)), 1);
		if (this.hasRecord()) {
			addCommand(new SoftKeyCommand(4, ImageFactory.instance.readShorts(34)), 1);
		} else {
			addCommand(new SoftKeyCommand(4, ImageFactory.instance.readShorts(30)), 1);
		}
	}

	public final void onCommand(final SoftKeyCommand command) {
		switch (command.getId()) {
			case 0: {
				this.viewer.setForm(this.parent);
				break;
			}
			case 1: {
				this.nextItem();
				break;
			}
			case 2: {
				this.previousItem();
				break;
			}
			// With preset items, the parent must be a BookListPage. It is cast and told to refresh
			// after the store changes, and any other parent throws ClassCastException.
			case 4: {
				if (this.hasPresetItems) {
					final DataStore store = DataStore.getInstance();
					final BookEntry bookEntry = (BookEntry) this.items.elementAt(this.index);
					final int position = store.indexOf(bookEntry.chapter, bookEntry
							.section, bookEntry.book, bookEntry.volume, bookEntry.index);
					if (position >= 0) {
						store.remove(position);
					} else {
						store.add(bookEntry.chapter, bookEntry
								.section, bookEntry.book, bookEntry.volume, bookEntry.index, "", bookEntry
								.translation, bookEntry.text);
					}
					// Clearing view makes initContent build a fresh one, so the mark button picks
					// up the new state.
					this.view = null;
					this.initContent();
					this.view.paint();
					this.redraw();
					final BookListPage bookListPage = (BookListPage) this.parent;
					bookListPage.markRefresh();
					break;
				}
				this.toggleRecord();
				break;
			}
			case 5: {
				// Type 0 opens BookDetailPage for the entry. Otherwise a message is built from a
				// fixed prefix, the entry text and a fixed footer, shown in a MessageForm, and the
				// parent form is set.
				if (ImageFactory.type == 0) {
					this.viewer.setForm(new BookDetailPage(this, (BookEntry) this.items.elementAt(this.index)));
					break;
				}
				final BookEntry entry = (BookEntry) this.items.elementAt(this.index);
				final String quote = new StringBuffer()
						.append("\u0627\u0644\u0625\u0645\u0627\u0645 \u0639\u0644\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645:\n")
						.append(entry.text).toString();
				final String message = new StringBuffer().append(quote)
						.append("\n\u00ab\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0645\u0648\u0628\u0627\u064a\u0644 \u063a\u0631\u0631 \u0627\u0644\u062d\u0643\u0645\u00bb\nwww.vendor.example")
						.toString();
				GhorarApp.showOtherForm(new MessageForm(message));
				this.viewer.setForm(
						this.parent);
				break;
			}
			case 6: {
				// Leaves search mode on the current entry and restores the normal commands.
				this.searchMode = false;
				this.onInit();
				this.updateBuffer();
				this.redraw();
				break;
			}
			case 7: {
				// Only command 8 remains, to stop the task. While the task runs, handleKey and
				// handlePointerReleased pass input only to the action bar.
				this.clearCommands();
				this.addCommand(new SoftKeyCommand(8, ImageFactory.instance.readShorts(0)), 0);
				this.updateBuffer();
				this.redraw();
				this.searchTask = new TextSearchTask();
				this.searchTask.start(this);
				break;
			}
			case 8: {
				this.searchTask.stop();
				this.searchMode = false;
				this.onInit();
				this.updateBuffer();
				this.redraw();
				break;
			}
		}
	}

	/**
	 * The base class handles a key first. Of the rest, -4 steps back and -3 steps forward; any
	 * other key returns false.
	 */
	public final boolean handleKey(final int keyCode, final boolean repeated) {
		if (this.searchTask != null && this.searchTask.isRunning()) {
            return this.actionBar.handleKey(keyCode);
        }
        if (super.handleKey(keyCode, repeated)) {
            return true;
        }
        switch (keyCode) {
			case -4: {
				this.previousItem();
				return true;
			}
			case -3: {
				this.nextItem();
				return true;
			}
            default:
                return false;
		}
	}

	/**
	 * At the first entry with preset items nothing happens. Otherwise the parent opens the
	 * previous lesson with fromEnd true, so it starts on that lesson's last entry.
	 */
	private void previousItem() {
		if (this.index > 0) {
			--this.index;
			this.view = null;
			this.initContent();
			this.view.paint();
			this.redraw();
		} else if (this.hasPresetItems) {
            return;
		} else {
			((LevelListScreen) this.parent).movePrevious();
		}
	}

	/**
	 * Past the last entry the parent opens the next lesson at its first entry. On the parent's
	 * last row, moveNext does nothing.
	 */
	private void nextItem() {
		if (this.index < this.items.size() - 1) {
			++this.index;
			this.view = null;
			this.initContent();
			this.view.paint();
			this.redraw();
		} else if (this.hasPresetItems) {
            return;
		} else {
			((LevelListScreen) this.parent).moveNext();
		}
	}

	/**
	 * The resource holds four ints followed by text/translation string pairs until EOF. Each entry
	 * takes its key from the file header, not from this screen's fields, and is numbered from 0.
	 * Only the text passes through insertDash. Any other exception, including a missing resource,
	 * returns whatever entries were read so far, possibly none.
	 */
	private Vector loadItems() {
		if (this.hasPresetItems) {
			return this.presetItems;
		}
		final Vector<BookEntry> elements = new Vector<>();
		try {
			final String name = new StringBuffer().append(this.chapter).append("_").append(this.section).append("_").append(this.book)
					.append("_").append(this.volume).toString();
			final InputStream resourceAsStream = getClass()
					.getResourceAsStream(new StringBuffer().append("/c/").append(name).append(".c").toString());
			final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
			try {
				final int chapter = ClipScope.readInt(dataInputStream);
				final int section = ClipScope.readInt(dataInputStream);
				final int book = ClipScope.readInt(dataInputStream);
				final int volume = ClipScope.readInt(dataInputStream);
				int position = 0;
				// Entries follow the header until the end of the resource
				while (true) {
					final String text = ClipScope.readString(dataInputStream).toString();
					final String translation = ClipScope.readString(dataInputStream).toString();
					final String dashed = ContentReader.insertDash(text);
					elements.addElement(new BookEntry(chapter, section, book, volume, position, dashed, translation));
					++position;
				}
			} catch (EOFException ignored) {
				resourceAsStream.close();
			}
		} catch (Exception ex) {
		}
		return elements;

	}

	/**
	 * Keyed by this screen's fields plus index. A new record stores "", the translation and the
	 * text.
	 */
	private void toggleRecord() {
		final DataStore store = DataStore.getInstance();
		final int position = store.indexOf(this.chapter, this.section, this.book,
				this.volume, this.index);
		if (position >= 0) {
			store.remove(position);
		} else {
			final BookEntry bookEntry = (BookEntry) this.items.elementAt(this.index);
			store.add(this.chapter, this.section, this.book,
					this.volume, this.index, "", bookEntry.translation, bookEntry.text);
		}
		this.view = null;
		this.initContent();
		this.view.paint();
		this.redraw();
	}

	/**
	 * Records x as the swipe origin. A tap inside the mark button, converted to content
	 * coordinates by subtracting the content rect origin, acts as command 4.
	 */
	public final boolean handlePointerReleased(final int x, final int y) {
		if (this.searchTask != null && this.searchTask.isRunning()) {
            return this.actionBar.handlePointer(x, y);
        }
        this.pressX = x;
		if (super.handlePointerReleased(x, y)) {
            return true;
        }
        final Rect content = this.computeContentRect();
		if (this.markButton.bounds.contains(x - content.x, y - content.y)) {
			this.onCommand(new SoftKeyCommand(4, null));
            return true;
        }

        return false;
	}

	/**
	 * A drag of more than a quarter of the width from pressX triggers a swipe; on a 240 pixel
	 * screen that is over 60 pixels. Dragging right goes to the previous entry and dragging left
	 * to the next. pressX is reset to 0 so one drag moves only one step.
	 */
	public final boolean handlePointerDragged(final int x, final int y) {
		if (this.pressX == 0) {
            return false;
        }
        if (x - this.pressX > width / 4) {
			this.pressX = 0;
			this.handleKey(-4, false);
            return false;
        }
        if (this.pressX - x > width / 4) {
			this.pressX = 0;
			this.handleKey(-3, false);
            return false;
        }
        return super.handlePointerDragged(x, y);
	}
}
