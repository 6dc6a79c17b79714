/*
 * Shows a scrolling list of items that the user can filter by typing digits into a search box. It
 * moves the selection with keys or the pointer, and long text in the selected row slides sideways
 * on a background thread. allItems holds every item, the inherited items holds those that match
 * the current filter, and visibleRowItems caches the rows from topIndex onward, which paint draws.
 * One-row moves are animated through a two-row back buffer, and whole-window moves update topIndex
 * and repaint. Every key and pointer handler first calls waitForScroll, which sets cancelRequested
 * and waits until the sliding thread started by startScrollThread has finished, then handles the
 * input.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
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
public class SearchableListView extends ItemScrollList implements Runnable, CompletionListener {
	// Layout
	public static int itemTextColor = 0xffffff;
	public static int headerTextColor = 0xffffff;
	public static boolean mirrorIcons = true; // draws the selection icon over the items instead of under them
	public static int dividerColor = 0xd98543;
	public static int borderColor;
	/**
	 * Used as the row height floor on low-memory devices, where it takes the place of the
	 * selection image height.
	 */
	public static int minRowHeight = 18;
	/** height of each row, set by the constructor **/
	public int itemHeight;
	/** all available items, ignoring search result **/
	private Vector allItems;
	/** items currently shown on screen **/
	protected ListViewItem[] visibleRowItems;
	/**
	 * Given to every added item as its renderer, and also used to draw the loading message.
	 */
	protected BitmapFont rowStyle;
	/**
	 * Copied into each item only when it is added, so changing it affects later additions only.
	 */
	private boolean compactMode = false;
	// Searching
	private boolean searchEnabled = false;
	/**
	 * An empty string means no filter; any other value also keeps the search box painted and one
	 * row reserved for it.
	 */
	protected String filterText = "";
	/**
	 * Null until enableSearch creates it, so each use outside enableSearch first checks for null.
	 */
	protected InputField searchBox;
	// Threading
	private boolean cancelRequested = false;
	/**
	 * Set only for as long as waitForScroll is waiting.
	 */
	private boolean paintLocked = false;
	/**
	 * Set before the thread starts and cleared in run's finally block; waitForScroll polls it.
	 */
	private boolean scrollThreadRunning = false;
	/**
	 * waitForScroll also keeps waiting while this is true.
	 */
	private boolean animating = false;
	// Rendering
	private Image endIcon;
	/**
	 * Copied into each item in addItem.
	 */
	private boolean centerText = false;
	private static boolean instanceFlag = false;
	// Navigation
	private int navMode = 2; // bit 2: scroll bar, bit 1: side scroll bar
	/**
	 * Fill colour that run uses for the selected row when there is no background image.
	 */
	public static int selectionColor;
	/**
	 * When false, paintOverlay draws neither scroll bar.
	 */
	private boolean scrollbarVisible=true;
	/**
	 * When no rows are visible, paint draws the loading message only while this is set.
	 */
	protected boolean loading = false;
	/**
	 * Keeps the search box painted and one row reserved for it even when the filter is empty.
	 */
	protected boolean alwaysShowSearch = false;
	// Animation
	private long animDelay = 15;

	/**
	 * The row height is the larger of the font height and the selection image height, or of the
	 * font height and minRowHeight on low-memory devices.
	 */
	public SearchableListView(Graphics buffer, Rect bounds, BitmapFont textStyle, Image backgroundImage, Image selectionImage,
			Image iconEnd) {
		super(buffer, new Rect(bounds), backgroundImage, selectionImage);
		this.endIcon = iconEnd;
		this.rowStyle = textStyle;
		this.itemHeight = Application.hasLowMemory ? Math.max(minRowHeight, textStyle.height) : Math.max(
				selectionImage.getHeight(), textStyle.height);
		// Integer division drops any partial row; for example a height of 200 with 18-pixel rows
		// gives 11 rows and 2 spare pixels.
		this.visibleRows = bounds.height / itemHeight;
		// applyFilter can only lower visibleRows from this value, never raise it, so the array
		// stays large enough.
		this.visibleRowItems = new ListViewItem[visibleRows];
		this.allItems = new Vector();
		if (backgroundImage != null) {
			// Two rows tall because animateShift draws the pair of rows it moves between into it.
			this.backBuffer = Image.createImage(bounds.width, itemHeight * 2);
		}
	}

	/**
	 * Sets up the item with the list's current font, compact and centring settings before storing
	 * it.
	 */
	public final void addItem(ListViewItem item) {
		item.setRenderer(this.rowStyle);
		item.setHasIcons(this.compactMode);
		item.setCenterText(this.centerText);
		item.translateText();

		this.allItems.addElement(item);
		// The item also goes straight into the filtered list whatever the current filter is, and
		// stays there until the next applyFilter rebuilds that list.
		this.items.addElement(item);
		// Makes the next paint rebuild visibleRowItems.
		needsRefresh = true;
	}

	protected final void refreshVisibleItems() {
		// Scroll bars are created only once the items overflow the window and only while no
		// ProgressBar exists. Bit 2 of navMode gives the ProgressBar and bit 1 gives the image
		// side bar, so the default value of 2 gives only the ProgressBar.
		if (this.items.size() > visibleRows && this.scrollBar==null) {
			if ((navMode & 2) == 2) this.scrollBar = new ProgressBar(this, getGraphics());
			if ((navMode & 1) == 1 && this.sideScrollBar==null) {
				final int barWidth = ImageScrollBar.capWidth;
				final int barHeight = bounds.height;
				// Placed at the left edge here; paintOverlay moves it to the right edge for
				// left-to-right languages.
				this.sideScrollBar = new ImageScrollBar(getGraphics(), new Rect(bounds.x, bounds.y, barWidth, barHeight), this.background);
			}
		}

		// For example, with topIndex 5, seven items and four rows, the loop copies items 5 and 6
		// and leaves visibleCount at 2. Slots past visibleCount keep old references, but paint
		// only reads up to visibleCount.
		visibleCount = 0;

		// fill list with a maximum of 'visibleRows' items, after offset
		for (int i=topIndex; visibleCount < visibleRows && i < items.size(); i++) {
			// Skips negative indices so that a negative topIndex cannot fail elementAt.
			if (i>=0 && i < items.size()) {
				final ListViewItem wItem = (ListViewItem) items.elementAt(i);
				visibleRowItems[visibleCount++] = wItem;
			}
		}
		needsRefresh = false;
	}

	public final void setCompact(boolean val) {
		this.compactMode = val;
	}

	/**
	 * Synchronized so that a paint cannot run while another paint on the same list is still
	 * drawing.
	 */
	public synchronized void paint(Graphics wGraphics) {
		try {
			if (this.needsRefresh) refreshVisibleItems();

			int clipHeight = bounds.height;
			int clipBot = bounds.getBottom();
			// During a drag or a tap, drawing is clipped to whole rows, and the scroll bars and
			// search box are left out.
			final boolean pointerActive = scrolling || busy;

			final int y = bounds.y;

			if (pointerActive) {
				// For example, 11 rows of 18 pixels clip at 198 of a 200-pixel height.
				clipHeight = visibleRows * itemHeight;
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
										+ (selectedIndex - topIndex) * itemHeight, Graphics.RIGHT | Graphics.TOP, startY
										- this.shiftAmount, clipBot);
					} else if (ImageFactory.isLeftToRight()) {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x, startY + (selectedIndex - topIndex)
								* itemHeight, Graphics.LEFT | Graphics.TOP, startY - this.shiftAmount, clipBot);
					} else {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x + bounds.width, startY
								+ (selectedIndex - topIndex) * itemHeight, Graphics.RIGHT | Graphics.TOP, startY
								- this.shiftAmount, clipBot);
					}
				}

				// If pushed or scrolling, paint partial peers
				if (this.shiftAmount != 0) {
					// paint previous
					if (topIndex - 1 >= 0 && topIndex - 1 < items.size()) {
						final ListViewItem item = (ListViewItem) items.elementAt(topIndex - 1);
						item.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY - itemHeight, 0, startY - this.shiftAmount,
								clipBot, itemHeight);
					}
					// paint next
					if (topIndex + visibleRows < items.size()) {
						final ListViewItem item = (ListViewItem) items.elementAt(topIndex + visibleRows);
						item.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY + itemHeight * visibleRows, 0,
								startY - this.shiftAmount, clipBot, itemHeight);
					}
				}

				// Paint visible items
				for (int i = 0; i < visibleCount; i++) {
					final ListViewItem item = visibleRowItems[i];
					item.paint(wGraphics, itemTextColor, bounds.x + bounds.width, bounds.x, startY + itemHeight * i, 0,
							startY - this.shiftAmount, clipBot, itemHeight);
				}

				// Paint end icon at item
				if (mirrorIcons && selectedIndex >= 0 && selectedIndex < this.items.size()) {
					if (this.sideScrollBar==null) {
						ImageLoader.drawImageInRange(wGraphics, endIcon, bounds.x + bounds.width, startY
										+ (selectedIndex - topIndex) * itemHeight, Graphics.RIGHT | Graphics.TOP, startY
										- this.shiftAmount, clipBot);
					} else if (ImageFactory.isLeftToRight()) {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x, startY + (selectedIndex - topIndex)
								* itemHeight, Graphics.LEFT | Graphics.TOP, startY - this.shiftAmount, clipBot);
					} else {
						ImageLoader.drawImageInRange(wGraphics, highlightImage, bounds.x + bounds.width, startY
								+ (selectedIndex - topIndex) * itemHeight, Graphics.RIGHT | Graphics.TOP, startY
								- this.shiftAmount, clipBot);
					}
				}

				if (!pointerActive) paintOverlay(wGraphics);
			}
			// Paint search at bottom
			if ((this.alwaysShowSearch || filterText.length() > 0) && this.searchBox != null && !pointerActive) {
				this.searchBox.paint(wGraphics);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The side bar and the ProgressBar are both set up again on every call from topIndex,
	 * visibleRows and the filtered item count.
	 */
	private void paintOverlay(Graphics wScreen) {
		if(!scrollbarVisible)return;
		if(scrollBar==null && sideScrollBar==null) return;
		// paint side scroll bar
		if (this.sideScrollBar != null) {
			int barX = this.sideScrollBar.bounds.x;
			final int barY = this.sideScrollBar.bounds.y;
			if (ImageFactory.isLeftToRight()) {
				// When the language runs left to right, the side bar is moved to the right edge of the list.
				barX = bounds.getRight() - ImageScrollBar.capWidth;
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

	/**
	 * There are three cases. If the selection is above the last visible row, the move is animated
	 * in place, and animateShift wraps to the top if the selection is already the last item. If
	 * the last item sits on the last row, the list wraps to the top. Otherwise the window scrolls
	 * by one row: for example, with four rows, topIndex 0 and selection 3 of 10, the result is
	 * selection 4, topIndex 1 and cached rows 1 to 4.
	 */
	public void moveNext(boolean slow) {
		if (items.size() == 0) {
			return;
		}
		if (selectedIndex - topIndex < visibleRows - 1) {
			// move within range
			animateShift(slow, 2);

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
			// Shifts the cached rows up by one instead of calling refreshVisibleItems.
			for (int i = 0; i < visibleRows - 1; i++) {
				visibleRowItems[i] = visibleRowItems[i + 1];
			}
			// After both increments the selection is again on the bottom row, so it fills the
			// freed last slot.
			visibleRowItems[visibleRows - 1] = (ListViewItem) items.elementAt(selectedIndex);
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		}
	}
	
	/**
	 * Mirrors moveNext: the move is animated within the window, wraps from the first item to the
	 * last, or scrolls the window up by one row.
	 */
	public void movePrevious(boolean slow) {
		if (items.size() == 0) {
			return;
		}
		if (selectedIndex > topIndex) {
			// move within range
			animateShift(slow, 1);
		} else if (selectedIndex == 0) {
			// jump to bottom of list
			topIndex = items.size() - visibleRows;
			// For lists shorter than the window, such as three items in four rows, size minus
			// visibleRows is -1, so topIndex is clamped to 0.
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
			// Shifts the cached rows down by one and puts the newly selected item into the freed
			// top slot.
			for (int i = visibleRows - 1; i > 0; i--) {
				visibleRowItems[i] = visibleRowItems[i - 1];
			}
			visibleRowItems[0] = (ListViewItem) items.elementAt(selectedIndex);
			if (animateScroll) {
				paint();
				GameViewer.flushCurrent();
			}
		}
	}

	/**
	 * Moves the selection by one row inside the window; direction 1 is up and direction 2 is down.
	 * When animation is on and a back buffer exists, the two affected rows are drawn into the
	 * buffer over the matching slice of background. With mirrorIcons the selection icon then
	 * slides one row height across them on the screen graphics, and the final image is copied to
	 * the list graphics. In every case the index changes only after the drawing, and the window
	 * itself is unchanged.
	 */
	private void animateShift(boolean slow, int direction) {
		// A backBuffer exists only when a background image was given; without one the move is
		// not animated.
		Graphics g = backBuffer == null ? null : backBuffer.getGraphics();
		
		final int barWidth = this.sideScrollBar==null ? 0 : ImageScrollBar.capWidth;
		final int iconX = bounds.x + barWidth;
		
		switch (direction) {
		case 1: // move up one row
			{
				int rowY;
				if (animateScroll && g != null) {
					// Render background pair
					rowY = bounds.y + (selectedIndex - topIndex - 1) * itemHeight;
					// The background is copied from the same screen area, so the buffer matches
					// what lies behind the two rows.
					g.drawRegion(this.background, bounds.x, rowY, bounds.width, itemHeight * 2, Sprite.TRANS_NONE,
							0, 0, Graphics.TOP | Graphics.LEFT);

					// Without mirrorIcons the icon is drawn into the buffer at its target row,
					// under the item text.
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
					((ListViewItem) items.elementAt(selectedIndex - 1)).paint(g, itemTextColor, bounds.width, 0, 0, 0, 0, backBuffer.getHeight(), itemHeight);
					((ListViewItem) items.elementAt(selectedIndex)).paint(g, itemTextColor, bounds.width, 0, itemHeight, 0, 0, backBuffer.getHeight(), itemHeight);

					
					ProgressTimer timer;
					final Graphics sGraphics = GameViewer.getViewerGraphics();
					if (mirrorIcons) {
						// Render movement
						timer = new ProgressTimer(slow ? 150 : 100, itemHeight);
						while (timer.running) {
							timer.update();
							sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
									Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
							if (this.sideScrollBar==null) {
								// The icon starts on the lower row and rises by the timer progress
								// until it reaches rowY.
								sGraphics.drawImage(endIcon, bounds.x + bounds.width, rowY + itemHeight - timer.progress,
										Graphics.RIGHT | Graphics.TOP);
							} else if (ImageFactory.isLeftToRight()) {
								sGraphics.drawImage(this.highlightImage, bounds.x, rowY + itemHeight - timer.progress, Graphics.LEFT
										| Graphics.TOP);
							} else {
								sGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowY + itemHeight - timer.progress, Graphics.RIGHT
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
				// Decremented even when nothing was drawn, so with animation off only the index
				// moves.
				selectedIndex--;
			}
			break;
			
		case 2: // move down one row
			// If the selection is already the last item, the move wraps to the top of the list
			// instead.
			if (selectedIndex < items.size() - 1) {
				// Render background pair

				int rowY;
				if (animateScroll && g != null) {
					// Here the pair is the selected row and the one below it, so the target row is
					// the lower half of the buffer.
					rowY = bounds.y + (selectedIndex - topIndex) * itemHeight;
					g.drawRegion(this.background, bounds.x, rowY, bounds.width, itemHeight * 2,
							Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);

					if (!mirrorIcons) {
						if (this.sideScrollBar==null) {
							g.drawImage(endIcon, bounds.width, itemHeight, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							g.drawImage(this.highlightImage, bounds.x, itemHeight, Graphics.LEFT | Graphics.TOP);
						} else {
							g.drawImage(this.highlightImage, bounds.width, itemHeight, Graphics.RIGHT | Graphics.TOP);
						}
					}

					// Render list items
					((ListViewItem) items.elementAt(selectedIndex)).paint(g, itemTextColor, bounds.width, 0, 0, 0, 0, backBuffer.getHeight(), itemHeight);
					((ListViewItem) items.elementAt(selectedIndex + 1)).paint(g, itemTextColor, bounds.width, 0, itemHeight, 0, 0, backBuffer.getHeight(), itemHeight);

					ProgressTimer timer;
					Graphics sGraphics = GameViewer.getViewerGraphics();
					if (mirrorIcons) {
						// Render movement
						timer = new ProgressTimer(slow ? 150 : 100, itemHeight);
						while (timer.running) {
							timer.update();
							if (this.sideScrollBar==null) {
								sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
								// The icon moves down from rowY by the timer progress.
								sGraphics.drawImage(endIcon, bounds.x + bounds.width, rowY + timer.progress, Graphics.RIGHT | Graphics.TOP);
							} else if (ImageFactory.isLeftToRight()) {
								sGraphics.drawRegion(backBuffer, 0, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);
								sGraphics.drawImage(this.highlightImage, bounds.x, rowY + timer.progress, Graphics.LEFT | Graphics.TOP);
							} else {
								sGraphics.drawRegion(backBuffer, barWidth, 0, backBuffer.getWidth() - barWidth, backBuffer.getHeight(),
										Sprite.TRANS_NONE, iconX, rowY, Graphics.LEFT | Graphics.TOP);
								sGraphics.drawImage(this.highlightImage, bounds.x + bounds.width, rowY + timer.progress, Graphics.RIGHT | Graphics.TOP);
							}
							GameViewer.flushCurrent();
						}
					}

					// Render final position
					getGraphics().drawImage(backBuffer, bounds.x, rowY, Graphics.LEFT | Graphics.TOP);

					// Render end icon
					if (mirrorIcons) {
						if (this.sideScrollBar==null) {
							getGraphics().drawImage(endIcon, bounds.x + bounds.width, rowY + itemHeight, Graphics.RIGHT | Graphics.TOP);
						} else if (ImageFactory.isLeftToRight()) {
							getGraphics().drawImage(this.highlightImage, bounds.x, rowY + itemHeight, Graphics.LEFT | Graphics.TOP);
						} else {
							getGraphics().drawImage(this.highlightImage, bounds.x + bounds.width, rowY + itemHeight, Graphics.RIGHT | Graphics.TOP);
						}
					}
					paintOverlay(getGraphics());
					GameViewer.flushCurrent();
				}
				// As in the upward case, the index changes after any drawing.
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

	/**
	 * Every key first stops any text slide. Up and down moves restart the slide thread for the new
	 * selection. Digit keys return false after feeding the search box, while the clear key returns
	 * true.
	 */
	public final boolean handleKey(int keypressed, boolean repeated) {
		waitForScroll();
		switch (keypressed) {
		case -2: // down
			// With an active filter the repeat flag is inverted before it is passed on as the
			// slow argument.
			moveNext ((filterText.length() == 0) ? repeated : !repeated);
			startScrollThread();
			return true;

		case -1: // up
			// The up key always passes the inverted repeat flag as the slow argument.
			movePrevious(!repeated);
			startScrollThread();
			return true;

		case Canvas.KEY_POUND:
			jumpToFirst();
			return true;
			
		case Canvas.KEY_STAR:
			jumpToLast();
			return true;

		default:
			if (searchEnabled) {
				// Key codes 48 to 57 are the ASCII digits 0 to 9, which is what Canvas reports for
				// the numeric keypad.
				if (keypressed >= 48 && keypressed < 58) { // digit keys
					boolean firstKey = false;
					if (filterText.length() == 0) {
						firstKey = true;
						filterText = " "; // ensure searchbox is fired up
					}
					if (!searchBox.isDisabled()) searchBox.disable();
					searchBox.handleKey(keypressed, repeated);
					// On the first digit the list is repainted so that the search box appears
					// before its popup is drawn over it.
					if (firstKey) {
						paint();
						GameViewer.updateCurrent();
						searchBox.inputHandler.drawPopup(true);
						GameViewer.flushCurrent();
					}
					return false;
				} else if (keypressed == -8) { // clear
					searchBox.handleKey(keypressed, repeated);
					// Once the box text has been cleared to nothing, the filter is removed and the
					// whole form is redrawn.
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

	/**
	 * The flag is set before the thread starts, so a waitForScroll called right afterwards waits
	 * for it even if run has not begun.
	 */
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
		// Reset so that the next slide thread is not cancelled as soon as it starts.
		cancelRequested = false;
		paintLocked = false;
	}

	/**
	 * Moves up at most visibleRows steps with animation off, stopping early once isAtFirst holds;
	 * for example, four rows take selection 9 of 20 to selection 5. It then paints once and
	 * restarts the slide.
	 */
	public final void jumpToFirst() {
		animateScroll = false;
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

	/**
	 * The downward counterpart of jumpToFirst: up to visibleRows unanimated steps, one paint, then
	 * the slide thread restarts.
	 */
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

	/**
	 * Indexes the filtered list, so the result depends on the current filter; it returns null when
	 * nothing matches.
	 */
	public final ListViewItem getCurrentItem() {
		if (items.size() == 0) return null;
		return (ListViewItem) items.elementAt(selectedIndex);
	}

	/**
	 * Indexes the unfiltered list, unlike getCurrentItem.
	 */
	public final ListViewItem getItem(int index) {
		return (ListViewItem) allItems.elementAt(index);
	}

	/**
	 * Rebuilds the filtered list from allItems and resets the selection and the window to the top.
	 */
	private void applyFilter(String wFilter) {
		System.gc();
		
		// reserve a row for the search box while it is shown
		visibleRows = bounds.height / itemHeight - (wFilter.length() <= 0 && !alwaysShowSearch ? 0 : 1);

		// Filter strings
		filterText = wFilter;
		topIndex = 0;
		selectedIndex = 0;
		// Empties only the filtered list; allItems keeps every item.
		items.setSize(0);
		for (int i = 0; i < allItems.size(); i++) {
			final ListViewItem wItem = (ListViewItem) allItems.elementAt(i);
			// Item text is lower-cased before the substring test, while filterText is used as
			// given.
			final String itemText = wItem.text.toLowerCase();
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
	 * Called by the search box, which has this list as its listener, once its input is done; its
	 * text becomes the new filter.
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

	static long getAnimDelay(SearchableListView listView) {
		return listView.animDelay;
	}

	/** Slides the text of the selected item while it stays selected **/
	public void run() {
		try {
			if (!Application.hasLowMemory && items.size() != 0 && selectedIndex >= 0 && selectedIndex < items.size()) {
				final int startIndex = selectedIndex;
				final ListViewItem item = (ListViewItem) items.elementAt(startIndex);
				final int textWidth = item.measureWidth();

				// apply padding, if present
				final int barWidth = this.sideScrollBar==null ? 0 : ImageScrollBar.capWidth;
				int padding = barWidth + 4;
				if (item.rightIcon != null) {
					padding -= RecordStoreUtil.mode * 20; // allow for icon
				}
				// The slide runs only when the item's text is wider than the row width less the
				// padding; for example a text width of 300, a row width of 240 and a padding of 4
				// give a slide of 64 pixels.
				final int slideDistance = textWidth - bounds.width + padding;

				if (slideDistance > 0) {
					// check item visible
					final int rowStart = bounds.y + (selectedIndex - topIndex) * itemHeight;
					// The slide runs only when both the top and the bottom edge of the selected
					// row lie inside the list bounds.
					if (bounds.contains(bounds.width / 2, rowStart)
							&& bounds.contains(bounds.width / 2, rowStart + itemHeight)) {

						// prepare wGraphics heights and timings
						final int startPause = 1000; /* pause on first char */

						// For example, a slide of 64 gives 1000 * 64 / 20 = 3200, a steady 20
						// pixels per 1000 units of the timer.
						int slideDuration = 1000 * slideDistance / 20; /* scroll of longer items */
						final int endPause = 1000; /* pause on last char */
						
						final int rowX = bounds.x + barWidth;
						
						Graphics wGraphics = GameViewer.getViewerGraphics();
						try {
							slide: do {
								/* paint row at its start */
								if (background != null) {
									wGraphics.drawRegion(this.background, rowX, rowStart, bounds.width - barWidth, itemHeight,
											Sprite.TRANS_NONE, rowX, rowStart, Graphics.TOP | Graphics.LEFT);
								} else {
									wGraphics.setColor(selectionColor);
									wGraphics.fillRect(rowX, rowStart, bounds.width - barWidth, itemHeight);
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

								// An offset of 0 draws the text at its start position.
								item.paint(wGraphics, itemTextColor, bounds.x + bounds.width, rowX, rowStart, 0,
										bounds.y, bounds.getBottom(), itemHeight);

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
								ProgressTimer timer = new ProgressTimer(startPause, 10);
								while (timer.running) {
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;
									Thread.sleep(10);
								}

								/* slide to end */
								timer = new ProgressTimer(slideDuration, slideDistance);
								while (timer.running) {
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;

									if (background != null) {
										wGraphics.drawRegion(this.background, rowX, rowStart, bounds.width - barWidth, itemHeight,
												Sprite.TRANS_NONE, rowX, rowStart, Graphics.TOP | Graphics.LEFT);
									} else {
										wGraphics.setColor(selectionColor);
										wGraphics.fillRect(rowX, rowStart, bounds.width - barWidth, itemHeight);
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
									item.paint(wGraphics, itemTextColor, bounds.x + bounds.width, rowX, rowStart, timer.progress,
											bounds.y, bounds.getBottom(), itemHeight);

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
								timer = new ProgressTimer(endPause, 10);
								while (timer.running) {
									if (startIndex == selectedIndex && !cancelRequested && this.focused) {
										timer.update();
									} else break slide;
									Thread.sleep(10);
								}
							} while (true);
						} catch (Exception e) {
							// An InterruptedException from the sleeps lands here and ends the
							// slide.
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// waitForScroll keeps polling while this flag is set, so it is cleared even when run
			// ends with an exception.
			scrollThreadRunning = false;
		}
	}

	/**
	 * Acts only while isShown is true: it clears focused, which ends any slide loop, and waits for
	 * the thread.
	 */
	public final void onShow() {
		if (!isShown()) return;
		waitForScrollStop();
		focused = false;
		onLostFocus();
		waitForScroll();
	}

	/**
	 * Acts only while isShown is false: it sets focused and restarts the slide for the selected
	 * item.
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

	/**
	 * Any press inside the bounds starts a drag, but it returns true only when the press falls on
	 * an occupied row. For example, a press 40 pixels below the top with 18-pixel rows is row 2,
	 * which with topIndex 5 needs at least 8 items. The selection itself is set on release.
	 */
	public final boolean handlePress(int pX, int pY) {
		waitForScroll();
		// check intersecting region
		if (pX >= bounds.x && pX <= bounds.x + bounds.width && pY >= bounds.y
				&& pY <= bounds.y + bounds.height) {
			startDrag(pX, pY);
			// convert bounding to item index
			final int offset = pY - bounds.y;
			final int itemRow = offset / itemHeight;
			if (itemRow < 0 || itemRow >= visibleRows
					|| topIndex + itemRow >= items.size()) {
				return false;
			}
			
			waitForScroll();
			
			return true;
		} else {
			// A press outside the list cancels any drag origin.
			dragStart = null;
		}
		return false;
	}
	
	public final void handleDrag(int pX, int pY) {
		// Waits only when the drag starts, not on every move of an ongoing drag.
		if(!this.scrolling)waitForScroll();
		super.handleDrag(pX, pY);
	}

	/**
	 * Returns false unless the search box is shown, no drag or tap is in progress and the point
	 * lies within the box's bounds; otherwise the box decides.
	 */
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
		new Thread(new FlingAnimator(this, pY)).start();

		// convert bounding to item index
		final int offset = pY - bounds.y;
		// For example, a release at pY 100 with the list top at 20 and 18-pixel rows gives an
		// offset of 80 and row 4.
		final int row = offset / itemHeight;
		ProgressTimer.sleep(100);
		if (row < 0 || row < 0 || row >= visibleRows || topIndex + row >= items.size() || busy) return false;
		
		// set selected on release
		selectedIndex = topIndex + row;
		if (!Application.hasLowMemory) {
			GameViewer.flushCurrent();
			// The repaint is clipped to the list bounds and the previous clip is restored
			// afterwards.
			final ClipScope clip = new ClipScope(getGraphics());
			clip.clipTo(bounds);
			paint();
			clip.restoreClip();
			GameViewer.flushCurrent();
		}
		GameViewer.redrawCurrent();
		return true;
	}

	/**
	 * Empties both lists and resets the indices.
	 */
	public final void clearItems() {
		topIndex = 0;
		selectedIndex = 0;
		this.allItems.removeAllElements();
		this.items.removeAllElements();
	}

	public final void setCenterText(boolean val) {
		this.centerText = true;
	}

	public final void setNavMode(int pStyle) {
		navMode = 1;
	}

	public final void showLoading() {
		// paint shows the loading message only while no rows are visible.
		this.loading = true;
	}

	public final void enableSearch() {
		final boolean s = true;
		this.alwaysShowSearch = s;
		final boolean enable = s;
		if (enable && Application.skin!=null)Application.skin.loadInputBoxFrame();
		searchEnabled = enable;
		if (enable) {
			if (searchBox == null) {
				// The box is created only once, placed along the bottom of the list at its own
				// height, and given this list as its completion listener.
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
		// Applying the empty filter reserves the row for the search box, because alwaysShowSearch
		// is now set.
		searchBox.lock();
		applyFilter("");
	}

}
