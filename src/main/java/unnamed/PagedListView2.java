package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.CompletionListener;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

/**
 * List control with a group of visible items.
 */
public class PagedListView2 extends ItemScrollList implements Runnable, CompletionListener {
	// Layout
	public static int itemTextColor = 0xffffff;
	public static int headerTextColor = 0xffffff;
	public static boolean mirrorIcons = true; // draws the selection icon over the items instead of under them
	public static int dividerColor = 0xd98543;
	public static int borderColor;
	public static int minRowHeight = 18;
	/** height of each row, set by the constructor **/
	public int rowHeight2;
	/** all available items, ignoring search result **/
	private Vector allItems;
	/** items currently shown on screen **/
	protected ListItem2[] visibleItems2;
	protected BitmapFont rowStyle;
	private boolean compactMode = false;
	// Searching
	private boolean searchEnabled = false;
	protected String filterText = "";
	protected InputField searchBox;
	// Threading
	private boolean cancelRequested = false;
	private boolean paintLocked = false;
	private boolean scrollThreadRunning = false;
	private boolean animating = false;
	// Rendering
	private Image endIcon;
	private boolean dirty = false;
	private static boolean instanceFlag = false;
	// Navigation
	private int navMode = 2; // bit 2: scroll bar, bit 1: side scroll bar
	public static int selectionColor;
	private boolean scrollbarVisible=true;
	protected boolean loading = false;
	protected boolean alwaysShowSearch = false;
	// Animation
	private long animDelay = 15;

	public PagedListView2(Graphics buffer, Rect bounds, BitmapFont textStyle, Image backgroundImage, Image selectionImage,
			Image iconEnd) {
		super(buffer, new Rect(bounds), backgroundImage, selectionImage);
		this.endIcon = iconEnd;
		this.rowStyle = textStyle;
		// Low-memory devices ignore the selection image's height and use at least minRowHeight;
		// otherwise a row is as tall as the taller of the selection image and the text style.
		this.rowHeight2 = Application.hasLowMemory ? Math.max(minRowHeight, textStyle.height) : Math.max(
				selectionImage.getHeight(), textStyle.height);
		// Integer division drops any partial row: a 100 pixel tall list with 18 pixel rows shows 5
		// rows and leaves 10 pixels unused.
		this.visibleRows = bounds.height / rowHeight2;
		this.visibleItems2 = new ListItem2[visibleRows];
		this.allItems = new Vector();
		if (backgroundImage != null) {
			// The back buffer holds exactly two rows, the pair that animateShift slides between;
			// without a background image no back buffer is created.
			this.backBuffer = Image.createImage(bounds.width, rowHeight2 * 2);
		}
	}

	public final void addItem(ListItem2 item) {
		item.setRenderer(this.rowStyle);
		item.setHasIcons(this.compactMode);
		item.setCenterText(this.dirty);
		item.translateText();

		this.allItems.addElement(item);
		this.items.addElement(item);
		needsRefresh = true;
	}

	protected final void refreshVisibleItems() {
		// Scroll bars are created only the first time the items exceed the visible rows; after
		// that they stay in place even if the list becomes shorter.
		if (this.items.size() > visibleRows && this.scrollBar==null) {
			if ((navMode & 2) == 2) this.scrollBar = new ProgressBar(this, getGraphics());
			if ((navMode & 1) == 1 && this.sideScrollBar==null) {
				final int barWidth = ProgressBar2.capWidth;
				final int barHeight = bounds.height;
				this.sideScrollBar = new ProgressBar2(getGraphics(), new Rect(bounds.x, bounds.y, barWidth, barHeight), this.background);
			}
		}

		visibleCount = 0;

		// fill list with a maximum of 'visibleRows' items, after offset
		for (int i=topIndex; visibleCount < visibleRows && i < items.size(); i++) {
			if (i>=0 && i < items.size()) {
				final ListItem2 wItem = (ListItem2) items.elementAt(i);
				visibleItems2[visibleCount++] = wItem;
			}
		}
		needsRefresh = false;
	}

	public final void setCompact(boolean val) {
		this.compactMode = val;
	}

	public synchronized void paint(Graphics wGraphics) {
		try {
			if (this.needsRefresh) refreshVisibleItems();

			int clipHeight = bounds.height;
			int clipBot = bounds.getBottom();
			// While dragging or pressing, clipping is limited to whole rows, so the search area
			// and the overlay are not painted.
			final boolean menuPushed = scrolling || busy;

			final int y = bounds.y;

			if (menuPushed) {
				clipHeight = visibleRows * rowHeight2;
				clipBot = y + clipHeight;
			}

			// Paint Background
			wGraphics.drawRegion(this.background, bounds.x, bounds.y, bounds.width, clipHeight, Sprite.TRANS_NONE, bounds.x,
					y, Graphics.TOP | Graphics.LEFT);

			if (visibleCount == 0) {
				if (this.loading) {
					final short[] data = ImageFactory.instance.readShorts(16); // loading message
					rowStyle.setColor(headerTextColor);
					rowStyle.drawPartCenterAligned(wGraphics, y + 10, bounds.x + bounds.width/2, data);
				}
			} else {
				// adjust to fit display area
				final int startY = y + this.shiftAmount;

				// Paint end icon at item
				if (!mirrorIcons && selectedIndex >= 0 && selectedIndex < this.items.size()) {
					if (this.sideScrollBar==null) {
						ImageLoader.drawImageInRange(wGraphics, endIcon, bounds.x + bounds.width, startY
										+ (selectedIndex - topIndex) * rowHeight2, Graphics.RIGHT | Graphics.TOP, startY
										- this.shiftAmount, clipBot);
					} else if (ImageFactory.isLeftToRight()) {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x, startY + (selectedIndex - topIndex)
								* rowHeight2, Graphics.LEFT | Graphics.TOP, startY - this.shiftAmount, clipBot);
					} else {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x + bounds.width, startY
								+ (selectedIndex - topIndex) * rowHeight2, Graphics.RIGHT | Graphics.TOP, startY
								- this.shiftAmount, clipBot);
					}
				}

				// If pushed or scrolling, paint partial peers
				if (this.shiftAmount != 0) {
					// paint previous
					if (topIndex - 1 >= 0 && topIndex - 1 < items.size()) {
						final ListItem2 item2 = (ListItem2) items.elementAt(topIndex - 1);
						item2.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY - rowHeight2, 0, startY - this.shiftAmount,
								clipBot, rowHeight2);
					}
					// paint next
					if (topIndex + visibleRows < items.size()) {
						final ListItem2 item2 = (ListItem2) items.elementAt(topIndex + visibleRows);
						item2.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY + rowHeight2 * visibleRows, 0,
								startY - this.shiftAmount, clipBot, rowHeight2);
					}
				}

				// Paint visible items
				for (int i = 0; i < visibleCount; i++) {
					final ListItem2 item2 = visibleItems2[i];
					item2.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY + rowHeight2 * i, 0,
							startY - this.shiftAmount, clipBot, rowHeight2);
				}

				// Paint end icon at item
				if (mirrorIcons && selectedIndex >= 0 && selectedIndex < this.items.size()) {
					if (this.sideScrollBar==null) {
						ImageLoader.drawImageInRange(wGraphics, endIcon, bounds.x + bounds.width, startY
										+ (selectedIndex - topIndex) * rowHeight2, Graphics.RIGHT | Graphics.TOP, startY
										- this.shiftAmount, clipBot);
					} else if (ImageFactory.isLeftToRight()) {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x, startY + (selectedIndex - topIndex)
								* rowHeight2, Graphics.LEFT | Graphics.TOP, startY - this.shiftAmount, clipBot);
					} else {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x + bounds.width, startY
								+ (selectedIndex - topIndex) * rowHeight2, Graphics.RIGHT | Graphics.TOP, startY
								- this.shiftAmount, clipBot);
					}
				}

				if (!menuPushed) paintOverlay(wGraphics);
			}
			// Paint search at bottom
			if ((this.alwaysShowSearch || filterText.length() > 0) && this.searchBox != null && !menuPushed) {
				this.searchBox.paint(wGraphics);
			}
		} catch (Exception hhh) {
			hhh.printStackTrace();
		}
	}

	private void paintOverlay(Graphics wScreen) {
		if(!scrollbarVisible)return;
		if(scrollBar==null && sideScrollBar==null) return;
		// paint side scroll bar
		if (this.sideScrollBar != null) {
			int barX = this.sideScrollBar.bounds.x;
			final int barY = this.sideScrollBar.bounds.y;
			if (ImageFactory.isLeftToRight()) {
				// When the language runs left to right, the side bar is moved to the right edge of the list.
				barX = bounds.getRight() - ProgressBar2.capWidth;
			}
			this.sideScrollBar.setProgress(topIndex, topIndex + visibleRows, items.size());
			this.sideScrollBar.setOrigin(barX, barY);
			this.sideScrollBar.paint(wScreen);
		}
		// paint scroll bar, unless in search mode
		if (this.scrollBar != null && filterText.length() == 0) {
			this.scrollBar.setRange(topIndex, topIndex + visibleRows, items.size(), 0);
			this.scrollBar.paint(wScreen);
		}
	}

	public void moveNext(boolean cycle) {
		if (items.size() == 0) {
			return;
		}
		// While the selection is above the last visible row, the list only moves the highlight; it
		// does not scroll.
		if (selectedIndex - topIndex < visibleRows - 1) {
			// move within range
			animateShift(cycle, 2);

		} else if (selectedIndex == items.size() - 1) {
			// start at top of list
			topIndex = 0;
			selectedIndex = 0;
			refreshVisibleItems();
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		} else {
			selectedIndex++;
			topIndex++;
			// The visible rows are shifted up by one and the newly selected item fills the last
			// slot, so refreshVisibleItems is not needed.
			for (int i = 0; i < visibleRows - 1; i++) {
				visibleItems2[i] = visibleItems2[i + 1];
			}
			visibleItems2[visibleRows - 1] = (ListItem2) items.elementAt(selectedIndex);
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		}
	}
	
	public void movePrevious(boolean cycle) {
		if (items.size() == 0) {
			return;
		}
		if (selectedIndex > topIndex) {
			// move within range
			animateShift(cycle, 1);
		} else if (selectedIndex == 0) {
			// jump to bottom of list
			topIndex = items.size() - visibleRows;
			if (topIndex < 0) topIndex = 0;
			selectedIndex = items.size() - 1;
			refreshVisibleItems();
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		} else {
			selectedIndex--;
			topIndex--;
			// The visible rows are shifted down from the bottom so that no entry is overwritten
			// before it has been copied.
			for (int i = visibleRows - 1; i > 0; i--) {
				visibleItems2[i] = visibleItems2[i - 1];
			}
			visibleItems2[0] = (ListItem2) items.elementAt(selectedIndex);
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		}
	}

	private void animateShift(boolean cycle, int inc) {
		// A backBuffer exists only when a background image was given; without one the move is
		// not animated.
		Graphics g = backBuffer == null ? null : backBuffer.getGraphics();
		
		final int barWidth = this.sideScrollBar==null ? 0 : ProgressBar2.capWidth;
		final int iconX = bounds.x + barWidth;
		
		switch (inc) {
		case 1: // move up one row
			{
				int rowY;
				if (animateScroll && g != null) {
					// Render background pair
					rowY = bounds.y + (selectedIndex - topIndex - 1) * rowHeight2;
					g.drawRegion(this.background, bounds.x, rowY, bounds.width, rowHeight2 * 2, Sprite.TRANS_NONE,
							0, 0, Graphics.TOP | Graphics.LEFT);

					if (!mirrorIcons) {
						if (this.sideScrollBar==null) {
							g.drawImage(endIcon, bounds.width, 0, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							g.drawImage(this.highlightImage, bounds.x, 0, Graphics.LEFT | Graphics.TOP);
						} else {
							g.drawImage(this.highlightImage, bounds.width, 0, Graphics.RIGHT | Graphics.TOP);
						}
					}

					// Render list items
					((ListItem2) items.elementAt(selectedIndex - 1)).paint(g, itemTextColor, bounds.width, 0, 0, 0, 0, backBuffer.getHeight(), rowHeight2);
					((ListItem2) items.elementAt(selectedIndex)).paint(g, itemTextColor, bounds.width, 0, rowHeight2, 0, 0, backBuffer.getHeight(), rowHeight2);

					
					ProgressTimer timer;
					final Graphics sGraphics = GameViewer.getViewerGraphics();
					if (mirrorIcons) {
						// Render movement
						timer = new ProgressTimer(cycle ? 150 : 100, rowHeight2);
						while (timer.running) {
							timer.update();
							sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
									Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
							if (this.sideScrollBar==null) {
								sGraphics.drawImage(endIcon, bounds.x + bounds.width, rowY + rowHeight2 - timer.progress,
										Graphics.RIGHT | Graphics.TOP);
							} else if (ImageFactory.isLeftToRight()) {
								sGraphics.drawImage(this.highlightImage, bounds.x, rowY + rowHeight2 - timer.progress, Graphics.LEFT
										| Graphics.TOP);
							} else {
								sGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowY + rowHeight2 - timer.progress, Graphics.RIGHT
										| Graphics.TOP);
							}
							GameViewer.flushCurrent();
						}
					}

					// Render final position
					getGraphics().drawImage(backBuffer, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);

					// Render end icon
					if (mirrorIcons) {
						if (this.sideScrollBar==null) {
							getGraphics().drawImage(endIcon, bounds.x + bounds.width, rowY, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							getGraphics().drawImage(this.highlightImage, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);
						} else {
							getGraphics().drawImage(this.highlightImage, bounds.x + bounds.width, rowY, Graphics.RIGHT | Graphics.TOP);
						}
					}
					paintOverlay(getGraphics());
					GameViewer.flushCurrent();
				}
				// The index changes only after the animation, because the drawing above still uses
				// the old selection.
				selectedIndex--;
			}
			break;
			
		case 2: // move down one row
			// At the last item, moving down wraps to the top rather than running past the end.
			if (selectedIndex < items.size() - 1) {
				// Render background pair

				int rowY;
				if (animateScroll && g != null) {
					// Moving down, the pair starts at the selected row itself, so the icon travels
					// from rowY to rowY plus one row height.
					rowY = bounds.y + (selectedIndex - topIndex) * rowHeight2;
					g.drawRegion(this.background, bounds.x, rowY, bounds.width, rowHeight2 * 2,
							Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);

					if (!mirrorIcons) {
						if (this.sideScrollBar==null) {
							g.drawImage(endIcon, bounds.width, rowHeight2, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							g.drawImage(this.highlightImage, bounds.x, rowHeight2, Graphics.LEFT | Graphics.TOP);
						} else {
							g.drawImage(this.highlightImage, bounds.width, rowHeight2, Graphics.RIGHT | Graphics.TOP);
						}
					}

					// Render list items
					((ListItem2) items.elementAt(selectedIndex)).paint(g, itemTextColor, bounds.width, 0, 0, 0, 0, backBuffer.getHeight(), rowHeight2);
					((ListItem2) items.elementAt(selectedIndex + 1)).paint(g, itemTextColor, bounds.width, 0, rowHeight2, 0, 0, backBuffer.getHeight(), rowHeight2);

					ProgressTimer bar;
					Graphics sGraphics = GameViewer.getViewerGraphics();
					if (mirrorIcons) {
						// Render movement
						bar = new ProgressTimer(cycle ? 150 : 100, rowHeight2);
						while (bar.running) {
							bar.update();
							if (this.sideScrollBar==null) {
								sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
								sGraphics.drawImage(endIcon, bounds.x + bounds.width, rowY + bar.progress, Graphics.RIGHT | Graphics.TOP);
							} else if (ImageFactory.isLeftToRight()) {
								sGraphics.drawRegion(backBuffer, 0, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);
								sGraphics.drawImage(this.highlightImage, bounds.x, rowY + bar.progress, Graphics.LEFT | Graphics.TOP);
							} else {
								sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
								sGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowY + bar.progress, Graphics.RIGHT | Graphics.TOP);
							}
							GameViewer.flushCurrent();
						}
					}

					// Render final position
					getGraphics().drawImage(backBuffer, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);

					// Render end icon
					if (mirrorIcons) {
						if (this.sideScrollBar==null) {
							getGraphics().drawImage(endIcon, bounds.x + bounds.width, rowY + rowHeight2, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							getGraphics().drawImage(this.highlightImage, bounds.x, rowY + rowHeight2, Graphics.LEFT | Graphics.TOP);
						} else {
							getGraphics().drawImage(this.highlightImage, bounds.x + bounds.width, rowY + rowHeight2, Graphics.RIGHT | Graphics.TOP);
						}
					}
					paintOverlay(getGraphics());
					GameViewer.flushCurrent();
				}
				selectedIndex++;
			} else {
				// return to top
				topIndex = 0;
				selectedIndex = 0;
				this.refreshVisibleItems();
				if (animateScroll) {
					paint();
					GameViewer.flushCurrent();
				}
			}
			break;
		}
	}

	public final boolean handleKey(int keypressed, boolean repeated) {
		// Any running slide thread is stopped first so that it does not draw over the row this key
		// is about to change.
		waitForScroll();
		switch (keypressed) {
		case -2: // down
			// With an active filter the repeat flag is inverted before it is passed on as the
			// cycle argument.
			moveNext ((filterText.length() == 0) ? repeated : !repeated);
			startScrollThread();
			return true;

		case -1: // up
			movePrevious(!repeated);
			startScrollThread();
			return true;

		case 35: // '#'
			jumpToFirst();
			return true;
			
		case 42: // '*'
			jumpToLast();
			return true;

		default:
			if (searchEnabled) {
				if (keypressed >= 48 && keypressed < 58) { // digit keys
					boolean firstKey = false;
					if (filterText.length() == 0) {
						firstKey = true;
						// A single space makes filterText non-empty, which is what makes paint and
						// onGainFocus show the search box before any real text exists.
						filterText = " "; // ensure searchbox is fired up
					}
					if (!searchBox.isDisabled()) searchBox.disable();
					searchBox.handleKey(keypressed, repeated);
					if (firstKey) {
						paint();
						GameViewer.updateCurrent();
						searchBox.inputHandler.drawPopup(true);
						GameViewer.flushCurrent();
					}
					// Digit keys return false even though the search box has taken them.
					return false;
				} else if (keypressed == -8) { // clear
					searchBox.handleKey(keypressed, repeated);
					if (searchBox.getText().length() == 0) {
						if (!alwaysShowSearch) searchBox.stopAndRedraw(false);
						applyFilter("");
						GameViewer.getCurrentForm().requestRedraw();
						GameViewer.redrawCurrent();
					}
					return true;
				}
			}
		}
		return false;
	}

	public final void startScrollThread() {
		scrollThreadRunning = true;
		new Thread(this).start();
	}

	/** Waits until previous selection scroll thread terminates **/
	public final void waitForScroll() {
		/* let the current thread complete */
		cancelRequested = true;
		paintLocked = true;
		while (scrollThreadRunning || animating) ProgressTimer.sleep(10);
		cancelRequested = false;
		paintLocked = false;
	}

	public final void jumpToFirst() {
		animateScroll = false;
		// Each step moves by at most one row, so a jump covers no more than visibleRows items in
		// one call.
		for (int i = 0; i < visibleRows; i++) {
			if (!isAtFirst()) {
				movePrevious(false);
			} else break;
		}
		animateScroll = true;
		paint();
		GameViewer.flushCurrent();

		waitForScroll();
		startScrollThread();
	}

	public final void jumpToLast() {
		animateScroll = false;
		for (int i = 0; i < visibleRows; i++) {
			if (!isAtLast()) {
				moveNext(false);
			} else break;
		}
		animateScroll = true;
		paint();
		GameViewer.flushCurrent();

		waitForScroll();
		startScrollThread();
	}

	public final ListItem2 getCurrentItem() {
		// An empty list returns null; otherwise selectedIndex is assumed to be in range.
		if (items.size() == 0) return null;
		return (ListItem2) items.elementAt(selectedIndex);
	}

	public final ListItem2 getItem(int index) {
		// The index refers to the full, unfiltered list, not to the rows currently shown.
		return (ListItem2) allItems.elementAt(index);
	}

	private void applyFilter(String wFilter) {
		System.gc();
		
		// reserve a row for the search box while it is shown
		visibleRows = bounds.height / rowHeight2 - (wFilter.length() <= 0 && !alwaysShowSearch ? 0 : 1);

		// Filter strings
		filterText = wFilter;
		topIndex = 0;
		selectedIndex = 0;
		// Setting the size to zero empties the filtered list while allItems still keeps every item
		// for later searches.
		items.setSize(0);
		for (int i = 0; i < allItems.size(); i++) {
			final ListItem2 wItem = (ListItem2) allItems.elementAt(i);
			// The text is lower-cased before the null check that follows, so an item with null
			// text fails here rather than being skipped.
			final String itemText = wItem.text.toLowerCase();
			// Only the item text is lower-cased, not filterText, so a match needs the filter to be
			// in lower case already.
			if (filterText.length() == 0 || (wItem.text != null && itemText.indexOf(filterText) >= 0)) {
				items.addElement(wItem);
			}
		}
		refreshVisibleItems();

		System.gc();
	}
	

	protected final void onLostFocus() {
		if (searchBox != null) searchBox.enable();
	}
	

	protected final void onGainFocus() {
		if (searchBox != null) {
			if (filterText.length() > 0 || alwaysShowSearch) searchBox.disable();
		}
	}

	/**
	 * The search text from the search box becomes the new filter; the box stays open when search
	 * is always shown or when text remains.
	 */
	public final void onComplete() {
		// called by searchbox when it processes a selection... searchbox.getText
		// contains result
		applyFilter(searchBox.getText().toString());

		if (alwaysShowSearch || filterText.length() != 0) {
			searchBox.disable();
		} else searchBox.enable();
		// chain repaint
		paint();
		GameViewer.redrawCurrent();
	}

	static long getAnimDelay(PagedListView2 listView2) {
		return listView2.animDelay;
	}

	/** Slides the text of the selected item while it stays selected **/
	public void run() {
		try {
			if (!Application.hasLowMemory && items.size() != 0 && selectedIndex >= 0 && selectedIndex < items.size()) {
				final int startIndex = selectedIndex;
				final ListItem2 item2 = (ListItem2) items.elementAt(startIndex);
				final int wHeight = item2.measureWidth();

				// apply padding, if present
				final int barWidth = this.sideScrollBar==null ? 0 : ProgressBar2.capWidth;
				int padding = barWidth + 4;
				if (item2.rightIcon != null) {
					// When the item has an icon, the padding shrinks by 20 pixels for each step of
					// RecordStoreUtil.mode.
					padding -= RecordStoreUtil.mode * 20; // allow for icon
				}
				// The slide runs only when the item is larger than the row width less the padding;
				// for example a height of 300, a width of 240 and a padding of 4 give a slide of
				// 64 pixels.
				final int slideHeight = wHeight - bounds.width + padding;

				if (slideHeight > 0) {
					// check item visible
					final int rowStart = bounds.y + (selectedIndex - topIndex) * rowHeight2;
					// The slide runs only when both the top and the bottom edge of the selected
					// row lie inside the list bounds.
					if (bounds.contains(bounds.width / 2, rowStart)
							&& bounds.contains(bounds.width / 2, rowStart + rowHeight2)) {

						// prepare wGraphics heights and timings
						final int wPause1 = 1000; /* pause on first char */

						// The slide lasts 50 ms per pixel: 64 pixels take 3200 ms.
						int wPause2 = 1000 * slideHeight / 20; /* scroll of longer items */
						final int wPause3 = 1000; /* pause on last char */
						
						final int x1 = bounds.x + barWidth;
						
						Graphics wGraphics = GameViewer.getViewerGraphics();
						try {
							// This loop repeats pause, slide and pause until the selection
							// changes, a cancel is requested, or hidden becomes false; then it
							// breaks to the label.
							slide: do {
								/* paint row at its start */
								if (background != null) {
									wGraphics.drawRegion(this.background, x1, rowStart, bounds.width - barWidth, rowHeight2,
											Sprite.TRANS_NONE, x1, rowStart, Graphics.TOP | Graphics.LEFT);
								} else {
									wGraphics.setColor(selectionColor);
									wGraphics.fillRect(x1, rowStart, bounds.width - barWidth, rowHeight2);
								}

								if (!mirrorIcons && !Application.hasLowMemory) {
									if (this.sideScrollBar==null) {
										wGraphics.drawImage(endIcon, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
									} else if (ImageFactory.isLeftToRight()) {
										wGraphics.drawImage(this.highlightImage, bounds.x, rowStart, Graphics.LEFT | Graphics.TOP);
									} else {
										wGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
									}
								}

								item2.paint(wGraphics, itemTextColor, bounds.x + bounds.width, x1, rowStart, 0,
										bounds.y, bounds.getBottom(), rowHeight2);

								if (mirrorIcons && !Application.hasLowMemory) {
									if (this.sideScrollBar==null) {
										wGraphics.drawImage(endIcon, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
									} else if (ImageFactory.isLeftToRight()) {
										wGraphics.drawImage(this.highlightImage, bounds.x, rowStart, Graphics.LEFT | Graphics.TOP);
									} else {
										wGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
									}
								}

								GameViewer.flushCurrent();

								/* Pause on first if necessary */
								ProgressTimer timer = new ProgressTimer(wPause1, 10);
								while (timer.running) {
									// Sliding goes on only while hidden is true, and onHide sets
									// it to true before it starts the thread.
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;
									Thread.sleep(10);
								}

								/* slide to end */
								timer = new ProgressTimer(wPause2, slideHeight);
								while (timer.running) {
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;

									if (background != null) {
										wGraphics.drawRegion(this.background, x1, rowStart, bounds.width - barWidth, rowHeight2,
												Sprite.TRANS_NONE, x1, rowStart, Graphics.TOP | Graphics.LEFT);
									} else {
										wGraphics.setColor(selectionColor);
										wGraphics.fillRect(x1, rowStart, bounds.width - barWidth, rowHeight2);
									}

									// Paint selectBox
									if (!mirrorIcons && !Application.hasLowMemory) {
										if (this.sideScrollBar==null) {
											wGraphics.drawImage(endIcon, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
										} else if (ImageFactory.isLeftToRight()) {
											wGraphics.drawImage(this.highlightImage, bounds.x, rowStart, Graphics.LEFT | Graphics.TOP);
										} else {
											wGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
										}
									}

									// paint row
									item2.paint(wGraphics, itemTextColor, bounds.x + bounds.width, x1, rowStart, timer.progress,
											bounds.y, bounds.getBottom(), rowHeight2);

									// Paint selectBox and icons
									if (mirrorIcons && !Application.hasLowMemory) {
										if (this.sideScrollBar==null) {
											wGraphics.drawImage(endIcon, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
										} else if (ImageFactory.isLeftToRight()) {
											wGraphics.drawImage(this.highlightImage, bounds.x, rowStart, Graphics.LEFT | Graphics.TOP);
										} else {
											wGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowStart, Graphics.RIGHT | Graphics.TOP);
										}
									}

									GameViewer.flushCurrent();

									Thread.sleep(10);
								}

								/* pause */
								timer = new ProgressTimer(wPause3, 10);
								while (timer.running) {
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;
									Thread.sleep(10);
								}
							} while (true);
						} catch (Exception hhhh) {
							hhhh.printStackTrace();
						}
					}
				}
			}
		} catch (Exception hhhh) {
			hhhh.printStackTrace();
		} finally {
			// waitForScroll keeps polling while this flag is set, so it is cleared even when run
			// ends with an exception.
			scrollThreadRunning = false;
		}
	}

	/**
	 * On show, any slide is stopped, hidden is cleared and the search box is stopped.
	 */
	public final void onShow() {
		if (!isShown()) return;
		waitForScrollStop();
		focused = false;
		onLostFocus();
		waitForScroll();
	}

	/**
	 * On hide, hidden is set to true, which the slide thread needs in order to run.
	 */
	public final void onHide() {
		if (isShown()) return;
		focused = true;
		onGainFocus();
		waitForScroll();
		if (items.size() > 0) {
			// restart sliding of the selected item
			startScrollThread();
		}
	}

	public final boolean handlePress(int pX, int pY) {
		waitForScroll();
		// check intersecting region
		if (pX >= bounds.x && pX <= bounds.x + bounds.width && pY >= bounds.y
				&& pY <= bounds.y + bounds.height) {
			// A drag starts on any press inside the bounds, even one below the last item.
			startDrag(pX, pY);
			// convert bounding to item index
			final int offset2 = pY - bounds.y;
			final int offset = offset2;
			final int itemRow = offset / rowHeight2;
			if (itemRow < 0 || itemRow >= visibleRows
					|| topIndex + itemRow >= items.size()) {
				return false;
			}
			
			waitForScroll();
			
			return true;
		} else {
			dragState = null;
		}
		return false;
	}
	
	public final void handleDrag(int pX, int pY) {
		if(!this.scrolling)waitForScroll();
		super.handleDrag(pX, pY);
	}

	public final boolean handleSearchPointer(int pX, int pY) {
		if (!this.alwaysShowSearch && filterText.length() <= 0 || this.searchBox == null || scrolling
				|| busy
				|| !this.searchBox.bounds.contains(pX, pY)) return false;
		
		return this.searchBox.containsPoint(pX, pY);
	}

	public final boolean handleRelease(int pX, int pY) {
		super.handleRelease(pX, pY);
		
		// The tap thread is expected to clear busy; if it is still set after the 100 ms
		// sleep, the release is not treated as a selection.
		busy = true;
		
		// handle the tap on a separate thread
		new Thread(new TapHandler(this, pY)).start();

		// convert bounding to item index
		final int offset = pY - bounds.y;
		final int row = offset / rowHeight2;
		ProgressTimer.sleep(100);
		// The row is worked out from pY before the selection changes; a row past the visible
		// window or past the last item leaves the selection unchanged.
		if (row < 0 || row < 0 || row >= visibleRows || topIndex + row >= items.size() || busy) return false;
		
		// set selected on release
		selectedIndex = topIndex + row;
		if (!Application.hasLowMemory) {
			GameViewer.flushCurrent();
			final ClipScope clip = new ClipScope(getGraphics());
			clip.clipTo(bounds);
			paint();
			clip.restoreClip();
			GameViewer.flushCurrent();
		}
		GameViewer.redrawCurrent();
		return true;
	}

	public final void clearItems() {
		topIndex = 0;
		selectedIndex = 0;
		this.allItems.removeAllElements();
		this.items.removeAllElements();
	}

	public final void setDirty(boolean val) {
		this.dirty = true;
	}

	public final void setNavMode(int pStyle) {
		navMode = 1;
	}

	public final void showLoading() {
		this.loading = true;
	}

	public final void enableSearch() {
		final boolean s = true;
		this.alwaysShowSearch = s;
		final boolean enable = s;
		if (enable && Application.skin!=null)Application.skin.onAction();
		searchEnabled = enable;
		if (enable) {
			if (searchBox == null) {
				// The search box is created once and placed at the bottom of the list bounds, with
				// an inset of 7 pixels on the left and a total width 10 pixels narrower.
				searchBox = new InputField(null, null, null, null, this.background);
				final Rect r = bounds;
				searchBox.setBounds(r.x + 7, r.width - 10);
				final int h = searchBox.getHeight();
				final int y = r.y + r.height - h;
				searchBox.setTop(y);
				searchBox.setListener(this);
				if (alwaysShowSearch) {
					if(isShown())searchBox.disable();
				}
			} else {
				if (alwaysShowSearch || searchBox.getText().length() > 0) searchBox.disable();
			}
		} else {
			if (searchBox != null) {
				searchBox.enable();
				searchBox.clearText();
			}
		}
		// The search box exists by this point, because enable is always true.
		searchBox.lock();
		// Enabling search resets the filter, which also reserves the search row because
		// alwaysShowSearch is now true.
		applyFilter("");
	}

}
