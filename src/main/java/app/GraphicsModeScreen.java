/*
 * Lets the user choose between a graphical and a simple display mode. It then sets the theme in
 * Options, runs Startup, and opens MenuScreen or HomeScreen depending on
 * RecordStoreUtil.loadOrCreate("m"). Labels are inline glyph arrays when ImageFactory.type is 1,
 * and otherwise are read from ImageFactory.instance. With type 0, an ImageListView of intro text
 * is laid out below the two rows and refreshed on every update.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;

import unnamed.BasePage;
import unnamed.SoftKeyCommand;
import unnamed.ImageFactory;
import unnamed.ImageListView;
import unnamed.ListViewItem;
import unnamed.Options;
import unnamed.SearchableListView;
import unnamed.Rect;
import unnamed.PersianFont14;

public final class GraphicsModeScreen extends BasePage {

	private ImageListView introText;

	public GraphicsModeScreen() {
		// The title is an inline glyph array for type 1; otherwise it is entry 89 from
		// ImageFactory.instance.
		super(ImageFactory.type == 1 ? new short[] { -5, 83, 101, 108, 101, 99, 116, 71, 114, 97, 112, 104, 105,
				99, 77, 111, 100, 101, -5 } : ImageFactory.instance.readShorts(89), (byte) 0);
	}

	protected final void populateList(final SearchableListView list) {
		list.setCenterText(true);
		// Item ids 0 and 1 are what onCommand switches on. Their labels are inline for type 1, or
		// entries 90 and 91 otherwise.
		list.addItem(new ListViewItem(0, ImageFactory.type == 1 ? new short[] { -5, 71, 114, 97, 112, 104, 105, 99, 97, 108, -5 }
				: ImageFactory.instance.readShorts(90)));
		list.addItem(new ListViewItem(1, ImageFactory.type == 1 ? new short[] { -5, 83, 105, 109, 112, 108, 101, -5 }
				: ImageFactory.instance.readShorts(91)));
		// The intro text exists only for type 0. introText stays null otherwise, which is why
		// onUpdate checks it.
		if (ImageFactory.type == 0) {
			final short[] introChars = { 135, 131, -2, 115, 64, 131, 157, 48, 82, 60, -2, 83, 60, -2, 79, 64, 119, 50,
					-2, 119, 70, 168, -2, 59, 66, 78, 168, 73, -2, 169, 149, 130, 169, 51, -2, 67, 130, 73, -2, 169,
					91, 128, 169, 131, -2, 135, 131, -2, 141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50, 22, -2,
					161, 48, 94, 168, 73, -2, 137, 106, 168, -2, 71, 50, -2, 135, 59, 134, -2, 65, -2, 137, 168, 131,
					151, -2, 71, 50, -2, 119, 64, 135, -2, 169, 129, -2, 79, 128, 49, 66, 60, -2, 18, 141, 168, 75,
					158, -2, 123, 168, 135, 61, 17, -2, 169, 123, 156, 90, 168, 135, 61, -2, 67, 70, 168, 49, 48, 134,
					-2, 30, -2, 165, 130, 169, 51, -2, 157, 94, 48, 48, 130, -2, 65, 111, 98, 48, 158, -2, 169, 129,
					141, 168, 75, 158, -2, 79, 130, 169, 91, 48, 82, 50, -2, 165, 60, -2, 123, 168, 135, 61, -2, 65,
					-2, 165, 168, 75, 98, 82, 124, 22, -2, 165, 168, 49, 134, -2, 67, 130, 73, -2, 169, 91, 128, 169,
					131, -2, 131, 169, -2, 165, 60, -2, 107, 64, 131, -2, 83, 168, 71, 76, -2, 169, 129, -2, 131, 65,
					51, -2, 79, 64, 119, 50, -2, 161, 168, 85, -2, 83, 130, 135, 61, -2, 65, -2, 135, 65, 165, 168,
					131, 61, -2, 67, 114, 166, -2, 83, 66, 48, 134, 23 };
			final PersianFont14 renderer = PersianFont14.getInstance();
			final Graphics graphics = getGraphics();
			// Text area starts below the two list rows
			final Rect rect = new Rect(super.computeContentRect());
			// Twice the row height covers the two rows, plus a 5 pixel gap. With 30 pixel rows the
			// offset is 65, so y moves down 65 and height shrinks by 65, keeping the bottom edge
			// in place.
			final int offset = (this.view.itemHeight << 1) + 5;
			rect.y += offset;
			rect.height -= offset;
			this.introText = new ImageListView(graphics, rect, introChars, renderer, 0, true, null);
		}
	}

	protected final Rect computeContentRect() {
		// Moves the list area down 5 pixels without shrinking it. populateList calls the super
		// version, so the intro rectangle does not include this shift.
		final Rect rect = new Rect(super.computeContentRect());
		rect.y += 5;
		return rect;
	}

	public final void onUpdate() {
		// The page is painted first so the intro text is drawn over it.
		super.onUpdate();
		if (this.introText != null) {
			this.introText.refreshItems(false);
		}
	}

	protected final void onInit() {
		// The soft key and the select action both carry id 1, so either one reaches onCommand.
		addCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)), 1);
		setSelectCommand(new SoftKeyCommand(1, ImageFactory.instance.readShorts(1)));
	}

	public final void onCommand(final SoftKeyCommand command) {
		final Options options = Options.getInstance();
		// Branches on the selected row's id, not on the command id, so any command acts on the
		// highlighted mode.
		switch (this.view.getCurrentItem().itemId) {
			case 0: {
				// Graphical mode shows the loading indicator, picks theme 2 and clears the
				// low-memory flag. Simple mode only sets theme 1.
				this.showLoading();
				options.setTheme(2);
				Application.hasLowMemory = false;
				break;
			}
			case 1: {
				options.setTheme(1);
				break;
			}
		}
		// Startup runs for either choice. The switch has no default, so any other id also reaches
		// this point.
		new Startup();
		Startup.run();
		// A true result from loadOrCreate("m") leads to a new MenuScreen; otherwise the shared
		// HomeScreen instance is shown.
		if (RecordStoreUtil.loadOrCreate("m")) {
			this.viewer.setForm(new MenuScreen());
			return;
		}
		this.viewer.setForm(HomeScreen.getInstance());
	}
}
