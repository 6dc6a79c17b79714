/*
 * Shows one level of a three-level tree loaded by ResourceCache for groupId. Its rows are the
 * Items whose left equals parentId and whose top equals depth. Selecting a row stores its 1-based
 * position as the chapter, section or lesson index. It then opens either a deeper LevelListScreen
 * or, at depth 3, a LessonScreen, passing the indices along so each list can start on the
 * previously chosen row. LessonScreen calls moveNext and movePrevious on its parent to step to the
 * neighbouring lesson.
 */
package app;

import java.util.Vector;

import sama.framework.app.BaseForm;

import unnamed.BasePage;
import unnamed.SoftKeyCommand;
import unnamed.ContentReader;
import unnamed.ImageFactory;
import unnamed.Item;
import unnamed.ListViewItem;
import unnamed.SearchableListView;
import unnamed.ResourceCache;
import unnamed.SearchTask;

public final class LevelListScreen extends BasePage {
	private final int parentId;
	private final int depth;
	private final int groupId;
	private int chapterIndex;
	private int sectionIndex;
	private int lessonIndex;
	private boolean reviewMode;
	private Vector entries;
	private final BaseForm parentScreen;
	private final int selectedRow;

	public LevelListScreen(final BaseForm parentScreen, final int parentId, final short[] title, final int depth, final int groupId, final int chapterIndex, final int sectionIndex, final int lessonIndex, final boolean reviewMode, final int selectedRow) {
		super(title, (byte) 0);
		this.parentScreen = parentScreen;
		this.parentId = parentId;
		this.depth = depth;
		this.groupId = groupId;
		this.chapterIndex = chapterIndex;
		this.sectionIndex = sectionIndex;
		this.lessonIndex = lessonIndex;
		this.reviewMode = reviewMode;
		this.selectedRow = selectedRow;
	}

	protected final void populateList(final SearchableListView list) {
		final Vector all = ResourceCache.getInstance().loadRecords(this, this.groupId);
		this.entries = new Vector<>();
		for (int size = all.size(), i = 0; i < size; ++i) {
			final Item item = (Item) all.elementAt(i);
			// Only items whose left matches this parentId and whose top matches this depth belong
			// here; their list ids are positions in entries.
			if (item.left == this.parentId && item.top == this.depth) {
				this.entries.addElement(item);
				list.addItem(new ListViewItem(this.entries.size() - 1, ContentReader.insertDash(item.name)));
			}
		}
		// Move the selection back to the remembered position without animating
		if (this.reviewMode) {
			list.animateScroll = false;
			for (int j = 0; j < this.selectedRow; ++j) {
				list.moveNext(false);
			}
			list.animateScroll = true;
			return;
		}
		// n is this depth's stored 1-based index minus one. For example, depth 2 with sectionIndex
		// 4 moves the selection down 3 rows; an index of 0 gives -1 and no move.
		int n = this.chapterIndex - 1;
		if (this.depth == 2) {
			n = this.sectionIndex - 1;
		}
		if (this.depth == 3) {
			n = this.lessonIndex - 1;
		}
		list.animateScroll = false;
		for (int k = 0; k < n; ++k) {
			list.moveNext(false);
		}
		list.animateScroll = true;
	}

	protected final void onInit() {
		clearCommands();
		// Review mode offers only id 2, which leaves review mode, and id 3, which starts a
		// SearchTask.
		if (this.reviewMode) {
			addCommand(new SoftKeyCommand(2, ImageFactory.instance.readShorts(0)), 0);
			addCommand(new SoftKeyCommand(3, ImageFactory.instance.readShorts(109)), 1);
			return;
		}
		addCommand(new SoftKeyCommand(0, ImageFactory.instance.readShorts(13)), 0);
		addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
		// The select key also triggers command 1.
		setSelectCommand(new SoftKeyCommand(1, null));
	}

	public final void onCommand(final SoftKeyCommand command) {
		switch (command.getId()) {
			case 0: {
				this.viewer.setForm(this.parentScreen);
				return;
			}
			case 1: {
				openChild(false);
				return;
			}
			case 2: {
				this.reviewMode = false;
				this.onInit();
				this.updateBuffer();
				this.redraw();
				return;
			}
			case 3: {
				new SearchTask().start(this);
				break;
			}
		}
	}

	private void openChild(final boolean fromEnd) {
		// List ids were assigned in entries order, so the view position also indexes the matching
		// Item in entries.
		final int selected = this.view.selectedIndex;
		switch (this.depth) {
			case 1: {
				this.chapterIndex = selected + 1;
				break;
			}
			case 2: {
				this.sectionIndex = selected + 1;
				break;
			}
			case 3: {
				this.lessonIndex = selected + 1;
				break;
			}
		}
		final Item item = (Item) this.entries.elementAt(selected);
		if (this.depth < 3) {
			// Child lists start outside review mode with selectedRow -1.
			this.viewer.setForm(new LevelListScreen(this, item.id, this.view.getCurrentItem().getEncodedText(), this.depth + 1, this.groupId, this.chapterIndex, this.sectionIndex, this.lessonIndex, false, -1));
		} else {
			// groupId goes in as LessonScreen's chapter, so the resource name is groupId followed
			// by the chapter, section and lesson indices. fromEnd matters only here.
			this.viewer.setForm(new LessonScreen(this, this.view.getCurrentItem().getEncodedText(), this.groupId, this.chapterIndex, this.sectionIndex, this.lessonIndex, fromEnd, null, -1, false));
		}
	}

	/**
	 * A null view means the list has not been built yet. On the last row nothing happens;
	 * otherwise the next row is selected without animation, painted unless memory is low, and
	 * opened from its first entry.
	 */
	public final void moveNext() {
		if (this.view == null) {
			return;
		}
		if (this.view.selectedIndex < this.view.size() - 1) {
			this.view.animateScroll = false;
			this.view.moveNext(false);
			this.view.animateScroll = true;
			if (!lowMemory) {
				this.view.paint();
			}
			this.openChild(false);
		}
	}

	/**
	 * Mirrors moveNext, but opens the lesson with fromEnd true so it starts on its last entry.
	 */
	public final void movePrevious() {
		if (this.view == null) {
			return;
		}
		if (this.view.selectedIndex > 0) {
			this.view.animateScroll = false;
			this.view.movePrevious(false);
			this.view.animateScroll = true;
			if (!lowMemory) {
				this.view.paint();
			}
			this.openChild(true);
		}
	}
}
