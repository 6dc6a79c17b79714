/*
 * Draws a soft-key bar along the bottom of a BaseForm and turns key codes and pointer taps into
 * onCommand calls on that form. The bar shows the first left and first right command, as an icon
 * if it has one and otherwise as text. When the right vector holds more than one command, the
 * right side opens a pop-up list of entries 1 onward, which slides up above the bar; while it is
 * open, key and pointer input moves the selection or fires the selected entry. The bar and
 * highlight images are static, so every instance shares them; they are built lazily and rebuilt
 * once nulled.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.BaseForm;
import sama.framework.app.GameViewer;
import sama.framework.app.RecordStoreUtil;

public final class ActionBar {
	private BaseForm display;

	private Graphics g;

	private Vector leftCommands;

	private Vector rightCommands;

	private boolean menuOpen = false;

	private Vector menuItems;

	/**
	 * Stays -1 until a menu opens; from then on it ranges from 1 to menuItems.size() - 1, because
	 * entry 0 is never listed.
	 */
	private int selectedIndex = -1;

	private SoftKeyCommand selectCommand = null;

	/**
	 * Once non-null, getBarHeight reports its height, and initImages will not replace it.
	 */
	public static Image backImage = null;

	/**
	 * A row-wide tiled copy of the highlight image, drawn behind the selected menu row.
	 */
	private static Image itemBackground = null;

	public static int highlightColor = 1;

	public static int shadowColor = 0;

	public static boolean shadowEnabled = false;

	public static boolean drawTopLine = true;

	public static int lineColor = 0;

	private static int lastMode = 0;

	private static int lastState = 0;

	private static int lastValue = 0;

	public static BitmapFont textRenderer;

	private static boolean showIcons = true;

	public static int borderColor = 0x7c7c7c;

	public static int backgroundColor = 0xededee;

	/**
	 * Fallback height, scaled by RecordStoreUtil.mode while backImage is not yet built: mode 2
	 * gives 50.
	 */
	private static int barHeight = 25;

	/**
	 * The menu list pre-rendered for the slide-up animation; openMenu nulls and rebuilds it each
	 * time it opens.
	 */
	private Image menuBuffer;

	private static boolean debugFlag = false;

	/**
	 * A name containing "/" is loaded as a path, and anything else by name through
	 * ImageCache.loadImage.
	 */
	private static String backImageName = "actionbar";

	private static String highCommandImageName = "command_high";

	public ActionBar(BaseForm display) {
		// The renderer is static, so the mode is checked only on the first construction; reset()
		// clears it so that the next ActionBar picks again.
		if (textRenderer == null) {
			if (RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE) {
				textRenderer = ImageFactory.getSmall();
			} else {
				textRenderer = ImageFactory.getWide();
			}
		}

		this.display = display;
		// The graphics captured here are the ones used later by redraw, openMenu and the
		// key-driven list repaints.
		g = display.getGraphics();
		leftCommands = new Vector();
		rightCommands = new Vector();

		if (backImage == null) {
			initImages(null);
		}
	}

	/**
	 * Builds each static image only while it is null, so customBack is used only if backImage has
	 * not been built yet.
	 */
	private static void initImages(Image customBack) {
		try {
			if (backImage == null) {
				Image bg = null;

				if (customBack == null) {
					String path = backImageName;

					if (path.indexOf("/") >= 0) {
						bg = ImageCache.loadImageFromPath(path);
					} else {
						bg = ImageCache.loadImage(path);
					}
				} else {
					bg = customBack;
				}

				// If the bar source fails to load, the method returns before building
				// itemBackground too, leaving both for a later call to retry.
				if (bg == null) {
					System.out.println("Error : -------------------- >>  actionbar backImg error!");
					return;
				}

				// backImage is still null at this point, so getBarHeight returns barHeight * mode.
				backImage = Image.createImage(GameViewer.getViewerWidth(), getBarHeight());
				Graphics g = backImage.getGraphics();

				GraphicsUtil.drawHorizontalTiled(g, 0, 0, GameViewer.getViewerWidth(), bg, 0, 0);

				if (drawTopLine) {
					g.setColor(lineColor);
					g.drawLine(0, 0, backImage.getWidth(), 0);
				}
			}

			if (itemBackground == null) {
				Image src = null;

				if (highCommandImageName.indexOf("/") >= 0) {
					src = Image.createImage(highCommandImageName);
				} else {
					src = Image.createImage(RecordStoreUtil.resolvePath("/menu/" + highCommandImageName + ".png"));
				}

				// The image is 3 pixels narrower than the viewer and is drawn at x = 2, which
				// keeps it inside the list border.
				itemBackground = Image.createImage(GameViewer.getViewerWidth() - 3, src.getHeight());

				Graphics g = itemBackground.getGraphics();

				// tile the highlight image across the row
				for (int i = 0; i <= GameViewer.getViewerWidth() / src.getWidth(); i++) {
					// The loop draws width / srcWidth + 1 tiles so the last partial tile is
					// covered: width 240 and a 50-wide source give i = 0..4, reaching x = 250, and
					// the image clips the overflow.
					g.drawImage(src, i * src.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
				}
			}
		} catch (IOException e) {}
	}

	public final void setSelectCommand(SoftKeyCommand selectCommand) {
		this.selectCommand = selectCommand;
	}

	public final SoftKeyCommand getSelectCommand() {
		return selectCommand;
	}

	public final void addLeftCommand(SoftKeyCommand cmd) {
		leftCommands.addElement(cmd);
	}

	public final void addRightCommand(SoftKeyCommand cmd) {
		rightCommands.addElement(cmd);
	}

	public final void clearLeftCommands() {
		leftCommands.removeAllElements();
	}

	public final void clearRightCommands() {
		rightCommands.removeAllElements();
	}

	/**
	 * Retries image creation if either image is missing, for example after setCommandImageName has
	 * nulled itemBackground.
	 */
	private void drawBar(Graphics g) {
		if (backImage == null || itemBackground == null) {
			initImages(null);
		}

		g.drawImage(backImage, 0, display.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

		// The fixed strings 0 and 1 survive only while the menu is open; otherwise the text of
		// each side's first command replaces them, or null if that side is empty.
		short[] leftText = ImageFactory.instance.readShorts(0);
		short[] rightText = ImageFactory.instance.readShorts(1);

		if (!menuOpen) {
			if (leftCommands.size() > 0) {
				leftText = ((SoftKeyCommand) leftCommands.elementAt(0)).getText();
			} else {
				leftText = null;
			}

			if (rightCommands.size() > 0) {
				rightText = ((SoftKeyCommand) rightCommands.elementAt(0)).getText();
			} else {
				rightText = null;
			}
		}

		Image leftIcon = null;
		Image rightIcon = null;

		if (showIcons) {
			leftIcon = leftCommands.size() > 0 ? ((SoftKeyCommand) leftCommands.elementAt(0)).getIcon() : null;
			rightIcon = rightCommands.size() > 0 ? ((SoftKeyCommand) rightCommands.elementAt(0)).getIcon() : null;
		}

		// An icon wins over text on its side; with showIcons false, the text is always used.
		if (leftIcon != null) {
			leftText = null;
		}

		if (rightIcon != null) {
			rightText = null;
		}

		if (leftText != null) {
			int textWidth = textRenderer.measure(leftText);

			// The shadow is the same text drawn one pixel lower and one pixel further right, in
			// shadowColor, before the main text covers it.
			if (shadowEnabled) {
				textRenderer.setColor(shadowColor);
				textRenderer.drawPartCenterAligned(g, display.getAreaHeight() + 1, textWidth + 5 + 1, leftText);
			}

			textRenderer.setColor(highlightColor);
			textRenderer.drawPartCenterAligned(g, display.getAreaHeight(), textWidth + 5, leftText);
		}

		if (rightText != null) {
			if (shadowEnabled) {
				textRenderer.setColor(shadowColor);
				textRenderer.drawPartCenterAligned(g, display.getAreaHeight() + 1, backImage.getWidth() - 5 + 1, rightText);
			}

			textRenderer.setColor(highlightColor);
			textRenderer.drawPartCenterAligned(g, display.getAreaHeight(), backImage.getWidth() - 5, rightText);
		}

		if (leftIcon != null) {
			// Icons sit 5 pixels in from their edge and are vertically centred on the bar.
			g.drawImage(leftIcon, 5, display.getAreaHeight() + backImage.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
		}

		if (rightIcon != null) {
			g.drawImage(rightIcon, backImage.getWidth() - 5, display.getAreaHeight() + backImage.getHeight() / 2, Graphics.RIGHT | Graphics.VCENTER);
		}
	}

	public final void redraw() {
		paint(g);
	}

	/**
	 * The list is drawn after the bar so that it appears above it.
	 */
	public final void paint(Graphics g) {
		drawBar(g);

		if (menuOpen) {
			drawMenuList(g);
		}
	}

	/**
	 * Row i goes at startY + 2 * mode + (i - 1) * rowHeight, so the list ends at the top of the
	 * bar. For example, with 4 items, rowHeight 20 and areaHeight 300, itemCount is 3 and the
	 * panel spans y 240 to 300.
	 */
	private void drawMenuList(Graphics g) {
		int itemCount = menuItems.size() - 1;
		int itemHeight = SoftKeyCommand.getRowHeight();
		int startY = display.getAreaHeight() - itemCount * itemHeight;

		g.setColor(backgroundColor);
		g.fillRect(0, startY, display.getWidth(), itemCount * itemHeight);
		g.setColor(borderColor);
		g.drawRect(0, startY, display.getWidth(), itemCount * itemHeight);

		int currentY = startY + 2 * RecordStoreUtil.mode;

		textRenderer.setColor(0);

		for (int i = 1; i <= itemCount; i++) {
			int y = currentY + (i - 1) * itemHeight;
			SoftKeyCommand item = (SoftKeyCommand) menuItems.elementAt(i);

			textRenderer.setColor(0);

			if (item.isSelected()) {
				g.drawImage(itemBackground, 2, y, Graphics.LEFT | Graphics.TOP);
				textRenderer.setColor(0);
			}

			// Left-to-right text starts at x = 5; otherwise it is placed against the right edge at
			// width - 5.
			if (ImageFactory.isLeftToRight()) {
				textRenderer.drawPart(g, y, 5, item.getText());
			} else {
				textRenderer.drawPartCenterAligned(g, y, display.getWidth() - 5, item.getText());
			}
		}

		// Flushes straight to the viewer, so each up or down key shows the result at once.
		GameViewer.viewer.flushGraphics();
	}

	/**
	 * Needs at least two items, because entry 1 is selected unconditionally; the callers open it
	 * only when rightCommands.size() > 1.
	 */
	private void openMenu(Vector items) {
		menuOpen = true;
		menuItems = items;
		display.onLoad();

		menuBuffer = null;

		for (int i = 0; i < menuItems.size(); i++) {
			SoftKeyCommand item = (SoftKeyCommand) menuItems.elementAt(i);
			item.setSelected(false);
		}

		((SoftKeyCommand) menuItems.elementAt(1)).setSelected(true);
		// The highlight always starts on entry 1 whenever the list opens.
		selectedIndex = 1;
		// Because menuOpen is already true, the bar labels switch to the fixed strings 0 and 1.
		drawBar(g);

		if (backImage == null || itemBackground == null) {
			initImages(null);
		}

		int itemCount = menuItems.size() - 1;
		int itemHeight = SoftKeyCommand.getRowHeight();

		if (menuBuffer == null) {
			menuBuffer = Image.createImage(display.getWidth(), itemHeight * itemCount);
			Graphics mb = menuBuffer.getGraphics();

			mb.setColor(backgroundColor);
			mb.fillRect(0, 0, menuBuffer.getWidth(), menuBuffer.getHeight());
			mb.setColor(borderColor);
			mb.drawRect(0, 0, menuBuffer.getWidth(), menuBuffer.getHeight());

			// Uses the same 2 * mode row offset as drawMenuList, so the animated list and later
			// redraws line up.
			int startY = 2 * RecordStoreUtil.mode;

			for (int i = 1; i <= itemCount; i++) {
				SoftKeyCommand item = (SoftKeyCommand) menuItems.elementAt(i);
				int y = startY + (i - 1) * itemHeight;

				textRenderer.setColor(0);

				if (item.isSelected()) {
					mb.drawImage(itemBackground, 2, y, Graphics.LEFT | Graphics.TOP);
					textRenderer.setColor(0);
				}

				if (ImageFactory.isLeftToRight()) {
					textRenderer.drawPart(mb, y, 5, item.getText());
				} else {
					textRenderer.drawPartCenterAligned(mb, y, display.getWidth() - 5, item.getText());
				}
			}
		}

		// slide the menu up from the bar
		ProgressTimer timer = new ProgressTimer(150, itemCount * itemHeight);

		// This loop blocks the caller until the timer's progress reaches the full panel height.
		// Each frame copies the top progress rows of the buffer so that their bottom edge rests on
		// the bar, which makes the panel grow upward.
		while (true) {
			timer.update();

			int progress = timer.progress;

			g.drawRegion(menuBuffer, 0, 0, display.getWidth(), progress, Sprite.TRANS_NONE, 0, display.getAreaHeight() - progress, Graphics.TOP | Graphics.LEFT);
			GameViewer.viewer.flushGraphics();

			if (progress >= itemCount * itemHeight) {
				break;
			}
		}

		// A final full draw places the complete panel at its resting position after the animation.
		g.drawRegion(menuBuffer, 0, 0, display.getWidth(), itemCount * itemHeight, Sprite.TRANS_NONE, 0, display.getAreaHeight() - itemCount * itemHeight, Graphics.TOP | Graphics.LEFT);
		GameViewer.viewer.flushGraphics();
	}

	public final boolean isMenuOpen() {
		return menuOpen;
	}

	public final void closeMenu() {
		menuOpen = false;
		display.redraw();
	}

	/**
	 * The enclosing loop runs once, except when key -5 finds nothing to do outside a PanelScreen
	 * and rewrites itself to -7 to go round again.
	 */
	public final boolean handleKey(int keyCode) {
		while (true) {
			if (!menuOpen) {
				// While the menu is closed, any right command whose own keyCode matches fires
				// first, ahead of the fixed key codes. As in every branch, onHide runs before
				// onCommand when the display is enabled.
				for (int i = 0; i < rightCommands.size(); i++) {
					SoftKeyCommand cmd;
					if ((cmd = (SoftKeyCommand) rightCommands.elementAt(i)).keyCode == keyCode) {
						display.redraw();

						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(cmd);
						return true;
					}
				}
			}

			SoftKeyCommand cmd;

			switch (keyCode) {
				case -7 :
					// closeMenu clears menuOpen and redraws the form before the selected entry's
					// command fires.
					if (menuOpen) {
						closeMenu();
						SoftKeyCommand item = (SoftKeyCommand) menuItems.elementAt(selectedIndex);

						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(item);
						return true;
					}

					// Several right commands open the list instead of firing the first one.
					if (rightCommands.size() > 1) {
						openMenu(rightCommands);
						return true;
					}

					if (rightCommands.size() > 0) {
						cmd = (SoftKeyCommand) rightCommands.elementAt(0);

						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(cmd);
						return true;
					}

					return false;
				case -6 :
					// With the menu open, this key only closes it and fires nothing.
					if (menuOpen) {
						closeMenu();
						return true;
					}

					if (leftCommands.size() > 0) {
						cmd = (SoftKeyCommand) leftCommands.elementAt(0);

						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(cmd);
						return true;
					}

					return false;
				case -5 :
					if (menuOpen) {
						menuOpen = false;
						display.redraw();
						SoftKeyCommand item = (SoftKeyCommand) menuItems.elementAt(selectedIndex);

						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(item);
						return true;
					}

					// With the menu closed, an explicit select command takes precedence over the
					// right-side fallback.
					if (selectCommand != null) {
						if (display.enabled) {
							display.onHide();
						}

						display.onCommand(selectCommand);
						return true;
					}

					// outside PanelScreen screens the select key acts like the right soft key
					if (!(display instanceof PanelScreen)) {
						keyCode = -7;
						continue;
					}

					return false;
				case -2 :
					if (menuOpen) {
						((SoftKeyCommand) menuItems.elementAt(selectedIndex)).setSelected(false);
						// Moves forward and wraps from the last entry back to 1. For example, with
						// size 4 the index goes 3, then 4, which equals the size, so it becomes 1;
						// entry 0 is never selected.
						selectedIndex++;

						if (selectedIndex == menuItems.size()) {
							selectedIndex = 1;
						}

						((SoftKeyCommand) menuItems.elementAt(selectedIndex)).setSelected(true);
						drawMenuList(g);
						return true;
					}
					break;
				case -1 :
					if (menuOpen) {
						((SoftKeyCommand) menuItems.elementAt(selectedIndex)).setSelected(false);
						selectedIndex--;

						// Moves backward and wraps from 1 to size - 1, again skipping entry 0.
						if (selectedIndex == 0) {
							selectedIndex = menuItems.size() - 1;
						}

						((SoftKeyCommand) menuItems.elementAt(selectedIndex)).setSelected(true);
						drawMenuList(g);
						return true;
					}
					break;
				default :
					break;
			}

			// While the menu is open, every other key is swallowed.
			if (menuOpen) {
				return true;
			}

			return false;
		}
	}

	public static int getBarHeight() {
		if (backImage != null) {
			return backImage.getHeight();
		}

		return barHeight * RecordStoreUtil.mode;
	}

	public static void setCommandImageName(String name) {
		// Compares references, so only the identical String object short-circuits. A new name
		// nulls itemBackground, which drawBar or openMenu then rebuilds.
		if (highCommandImageName == name) {
			return;
		}

		highCommandImageName = name;
		itemBackground = null;
	}

	/**
	 * Returns true when the tap was consumed.
	 */
	public final boolean handlePointer(int x, int y) {
		int screenWidth = this.display.getWidth();

		if (menuOpen) {
			int row = -1;

			if (y <= this.display.getAreaHeight()) {
				// Rows are counted upward from the bar. With areaHeight 300 and rowHeight 20, y =
				// 285 gives row 0, which maps to the last entry, size - 1, and y = 255 gives row
				// 2, which maps to size - 3.
				row = (this.display.getAreaHeight() - y) / SoftKeyCommand.getRowHeight();
			}

			if (row >= 0) {
				SoftKeyCommand cmd = null;

				int cmdIndex = this.menuItems.size() - row - 1;

				if (cmdIndex >= 0 && cmdIndex < this.menuItems.size()) {
					cmd = (SoftKeyCommand) this.menuItems.elementAt(cmdIndex);
				}

				// A row mapping to entry 0 or beyond the list fires nothing but is still consumed.
				if (cmd != null && cmdIndex > 0) {
					this.closeMenu();

					if (this.display.enabled) {
						this.display.onHide();
					}

					this.display.onCommand(cmd);
				}

				return true;
			}

			// A tap on the bar while open fires the highlighted entry from the right half and only
			// closes from the left half; a tap at exactly the centre does neither.
			if (x > screenWidth / 2) {
				this.closeMenu();

				SoftKeyCommand selected = (SoftKeyCommand) this.menuItems.elementAt(this.selectedIndex);

				if (this.display.enabled) {
					this.display.onHide();
				}

				this.display.onCommand(selected);
			} else if (x < screenWidth / 2) {
				this.closeMenu();
			}
		} else {
			// With the menu closed, only taps on the bar count.
			if (y < this.display.getAreaHeight()) {
				return false;
			}

			SoftKeyCommand leftCmd = null;
			SoftKeyCommand rightCmd = null;

			if (this.leftCommands.size() != 0) {
				leftCmd = (SoftKeyCommand) this.leftCommands.firstElement();
			}

			if (this.rightCommands.size() != 0) {
				rightCmd = (SoftKeyCommand) this.rightCommands.firstElement();
			}

			// The left third fires the first left command, and the right third, beyond 2 * width /
			// 3 (160 for 240), fires or opens the right commands; the middle third returns false.
			if (leftCmd != null && x < screenWidth / 3) {
				if (this.display.enabled) {
					this.display.onHide();
				}

				this.display.onCommand(leftCmd);
				return true;
			}

			if (rightCmd != null && x > (screenWidth << 1) / 3) {
				if (this.rightCommands.size() > 1) {
					this.openMenu(this.rightCommands);
					return true;
				}

				if (this.display.enabled) {
					this.display.onHide();
				}

				this.display.onCommand(rightCmd);
				return true;
			}
		}

		return false;
	}

	public static void setBackImage(Image newImage) {
		initImages(newImage);
	}

	/**
	 * The next ActionBar construction picks the small or wide renderer again from the current
	 * mode.
	 */
	public static void reset() {
		textRenderer = null;
	}
}
