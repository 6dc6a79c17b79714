/*
 * A list row that draws its text in a BitmapFont with optional left and right icons. It can draw
 * into a reused off-screen image (renderImage) or straight onto a caller's Graphics (paint). Text
 * given as a String is encoded into glyph codes only when first measured or drawn. setRenderer
 * must come before measureWidth, getEncodedText, renderImage, paint or translateText, since each
 * uses renderer. paint treats a CharSetRenderer by left-aligning the text, and any other renderer
 * by right-aligning it with the icon sides swapped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;

public class ListViewItem {
	public String text;

	/**
	 * Glyph codes that the renderer draws; null until encoded from text by measureWidth or
	 * getEncodedText when the item was built from a String.
	 */
	protected short[] encodedText;

	private String leftIconPath;

	private String rightIconPath;

	private Image leftIcon = null;

	public Image rightIcon = null;

	/**
	 * Static, so every item shares this one padding value.
	 */
	private static int padding = 1;

	private boolean bookmarked = false;

	private Image cachedImage = null;

	private boolean selected = false;

	/**
	 * Together with selected, this decides the cached image: renderImage redraws only when either
	 * one differs from its previous call.
	 */
	private int scrollOffset = -1;

	private BitmapFont renderer;

	private boolean hasIcons;

	private boolean centerText = false;

	public int itemId;

	private boolean needsRefresh = false;

	/**
	 * -1 means no override; any other value replaces foreColor, but only in paint's
	 * non-CharSetRenderer branch.
	 */
	private int overrideColor = -1;

	/**
	 * Fill used only by renderImage for rows that are not highlighted.
	 */
	private int backgroundColor = 0xF4F3F3;

	public ListViewItem(int id, short[] data) {
		this(id, null, data, null, -1);
	}

	public ListViewItem(int id, String leftIconPath, short[] data,
			String rightIconPath) {
		this(id, leftIconPath, data, null, -1);
		this.rightIconPath = rightIconPath;
	}

	/**
	 * Both id-and-data public constructors funnel here, leaving text null because the glyph codes
	 * are already supplied.
	 */
	private ListViewItem(int id, String leftIconPath, short[] encodedText,
			String text, int cookie) {
		this.encodedText = encodedText;
		this.text = text;
		this.leftIconPath = leftIconPath;
		this.itemId = id;
		this.overrideColor = -1;
	}

	/**
	 * encodedText stays null, so the first measureWidth or getEncodedText call encodes text
	 * through the renderer.
	 */
	public ListViewItem(int id, String text) {
		this.encodedText = null;
		this.text = text;
		this.leftIconPath = null;
		this.itemId = id;
	}

	/**
	 * Returns the cached image unchanged when the highlight and offset match the last call. The
	 * image size is fixed from measureWidth at first creation, so a later change in text or icons
	 * only takes effect after clearCachedImage.
	 */
	public final Image renderImage(boolean needHighlight, int offSet) {
		System.out.println("listviewItem.getImage() in low memory!!!");
		if (this.cachedImage == null || this.selected != needHighlight
				|| this.scrollOffset != offSet) {
			this.selected = needHighlight;
			this.scrollOffset = offSet;
			final int backgroundHeight = ListView.rowHeight;
			// Always 20 per mode unit here, even on low memory, unlike paint and getIconAreaWidth.
			final int iconsWidth = hasIcons ? 20 * RecordStoreUtil.mode : 0;
			// create cached image
			if (cachedImage == null) {
				cachedImage = Image.createImage(
						measureWidth(), backgroundHeight);
			}

			final Graphics gr = cachedImage.getGraphics();
			// Draw background
			if (selected) {
				renderer.setColor(ListView.selectedTextColor);
				// Use ListView colors
				gr.setColor(ListView.selectionColor);
				gr.fillRect(0, 0, cachedImage.getWidth(),
						cachedImage.getHeight());
			} else {
				renderer.setColor(0);
				gr.setColor(backgroundColor);
				gr.fillRect(0, 0, cachedImage.getWidth(),
						cachedImage.getHeight());
			}

			// The icon is reloaded on every redraw and right-anchored at the image width minus
			// padding, shifted by scrollOffset.
			if (hasIcons && leftIconPath != null) {
				// Load the icon; paths containing a slash use the cached loader
				if (leftIconPath.indexOf("/") >= 0) {
					leftIcon = IconCache.loadCachedIcon(
							leftIconPath, true);
				} else {
					leftIcon = IconCache
							.loadIcon(leftIconPath);
				}

				// Now draw it
				gr
						.drawImage(
								leftIcon,
								((cachedImage.getWidth() - padding)
										+ scrollOffset),
								(cachedImage.getHeight() - leftIcon
										.getHeight()) / 2, Graphics.RIGHT
										| Graphics.TOP);
			}

			// Example: width 71, mode 1, with icons: the text's right edge is 71 - 1 - 20 +
			// scrollOffset = 50 + scrollOffset.
			renderer.drawPartRightAligned(gr,
					(backgroundHeight - renderer.height) / 2,
					cachedImage.getWidth() - padding
							- iconsWidth + scrollOffset,
					encodedText);
		}
		return this.cachedImage;
	}

	/**
	 * Example: text measuring 50 px, hasIcons true, mode 1: 1 + 50 + 20 = 71.
	 */
	public final int measureWidth() {
		if (encodedText == null) {
			encodedText = renderer.encodeBuffer(new StringBuffer(text));
		}

		final int iconsWidth = hasIcons ? 20 * RecordStoreUtil.mode : 0;
		return padding + renderer.measure(encodedText) + iconsWidth;
	}

	public final void setRenderer(BitmapFont scheme) {
		renderer = scheme;
	}

	public final short[] getEncodedText() {
		if (encodedText == null) {
			this.encodedText = renderer.encodeBuffer(new StringBuffer(text));
		}
		return encodedText;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * scrollOffset moves the text horizontally, and only rows overlapping clipTop..clipBottom draw
	 * their text and icons.
	 */
	public void paint(Graphics gr, int foreColor, int right, int left, int top,
			int scrollOffset, int clipTop, int clipBottom, int rowHeight) {
		// Renderers of class CharSetRenderer draw with drawPart and mirror the icon positions
		if (renderer instanceof CharSetRenderer) {
			renderer.setColor(foreColor);
			int iW = 20;
			if (Application.hasLowMemory) {
				iW = 10;
			}
			final int iconsWidth = hasIcons ? iW * RecordStoreUtil.mode : 0;
			final int textInset = iconsWidth + 3;
			int iconsWidthLeft = 0;
			// A left offset is reserved only when a right icon exists and icons are enabled.
			if (rightIconPath != null) {
				iconsWidthLeft = 0 + ((hasIcons) ? iW * RecordStoreUtil.mode : 0);
			}

			if (centerText) {
				renderer.drawPartCenterAligned(gr, top
						+ (rowHeight - renderer.height) / 2, left
						+ (right - left) / 2, getEncodedText());
			} else {
				Rect rect = new Rect(left + iconsWidthLeft + padding, top, right
						- left - getIconAreaWidth(), rowHeight);
				// A zero height after intersecting with the visible band means the row is off
				// screen, so nothing is drawn at all, not even the icons.
				rect = rect.intersect(left, clipTop, (right - left),
						(clipBottom - clipTop));
				if (rect.height == 0) {
					return;
				}
				// The clip restricts the text to its rectangle; it is restored before the icons so
				// they are drawn under the caller's clip.
				ClipScope scope = new ClipScope(gr);
				scope.clipTo(rect);

				// Example: left 0, mode 1, with icons, not low memory: textInset 23, so the text
				// starts at 24 - scrollOffset.
				renderer.drawPart(gr, top + (rowHeight - renderer.height) / 2,
						left + padding + textInset - scrollOffset,
						getEncodedText());

				// restore original clip
				scope.restoreClip();
			}

			// This returns early, so on low memory the right icon is never drawn in this branch.
			if (Application.hasLowMemory && hasIcons && leftIconPath != null) {
				// Low memory: draw glyph 17 in place of the icon image
				short[] symbol = new short[1];
				symbol[0] = (short) 17;
				renderer.drawPart(gr, top
						+ (rowHeight - renderer.height) / 2, left
						+ padding, symbol);
				return;
			}
			if (hasIcons && leftIconPath != null) {
				// Load the icon; paths containing a slash use the cached loader
				if (leftIconPath.indexOf("/") >= 0) {
					leftIcon = IconCache.loadCachedIcon(leftIconPath, true);
				} else {
					leftIcon = IconCache.loadIcon(leftIconPath);
				}

				// Now draw it
				gr.drawImage(leftIcon, left + padding, top
						+ (rowHeight - leftIcon.getHeight()) / 2,
						Graphics.LEFT | Graphics.TOP);
			}
			if (hasIcons && rightIconPath != null) {
				if (rightIconPath.indexOf("/") >= 0) {
					rightIcon = IconCache
							.loadCachedIcon(rightIconPath, true);
				} else {
					rightIcon = IconCache.loadIcon(rightIconPath);
				}
				// Now draw it
				gr.drawImage(rightIcon, right - padding, top
						+ (rowHeight - rightIcon.getHeight()) / 2,
						Graphics.RIGHT | Graphics.TOP);
			}
			return;
		}

		// overrideColor, when not -1, replaces the caller's color only in this branch.
		if (this.overrideColor != -1) {
			foreColor = overrideColor;
		}

		// The non-CharSetRenderer branch mirrors the layout above: text right-aligned, left icon
		// at the right edge, right icon at the left edge.
		renderer.setColor(foreColor);
		int iW = 20;
		if (Application.hasLowMemory) {
			iW = 10;
		}
		final int iconsWidth = hasIcons ? iW * RecordStoreUtil.mode : 0;
		final int textInset = iconsWidth + 3;
		int iconsWidthLeft = 0;
		if (rightIconPath != null) {
			iconsWidthLeft = 0 + ((hasIcons) ? iW * RecordStoreUtil.mode : 0);
		}

		if (centerText) {
			renderer.drawPartCenterAligned(gr, top + (rowHeight - renderer.height)
					/ 2, left + (right - left) / 2, getEncodedText());
		} else {
			Rect rect = new Rect(left + iconsWidthLeft + padding, top, right
					- left - getIconAreaWidth(), rowHeight);
			rect = rect.intersect(left, clipTop, (right - left),
					(clipBottom - clipTop));
			if (rect.height == 0) {
				return;
			}
			ClipScope scope = new ClipScope(gr);
			scope.clipTo(rect);

			// Example: right 240, mode 1, with icons, not low memory: anchor at 240 - 1 - 23 +
			// scrollOffset = 216 + scrollOffset.
			renderer.drawPartRightAligned(gr, top
					+ (rowHeight - renderer.height) / 2, right - padding
					- textInset + scrollOffset, getEncodedText());

			// restore original clip
			scope.restoreClip();
		}

		// Here too the glyph replaces both icons, since the icon drawing sits in the else branch.
		if (Application.hasLowMemory && hasIcons && leftIconPath != null) {
			// Low memory: draw glyph 17 in place of the icon image
			short[] symbol = new short[1];
			symbol[0] = (short) 17;
			renderer
					.drawPartRightAligned(
							gr,
							top
									+ (rowHeight - renderer.height)
									/ 2, right - padding,
							symbol);
		} else {
			if (hasIcons && leftIconPath != null) {
				// Load the icon; paths containing a slash use the cached loader
				if (leftIconPath.indexOf("/") >= 0) {
					leftIcon = IconCache.loadCachedIcon(leftIconPath, true);
				} else {
					leftIcon = IconCache.loadIcon(leftIconPath);
				}

				// Now draw it
				gr.drawImage(leftIcon, right - padding, top
						+ (rowHeight - leftIcon.getHeight()) / 2,
						Graphics.RIGHT | Graphics.TOP);
			}
			if (hasIcons && rightIconPath != null) {
				if (rightIconPath.indexOf("/") >= 0) {
					rightIcon = IconCache.loadCachedIcon(rightIconPath, true);
				} else {
					rightIcon = IconCache.loadIcon(rightIconPath);
				}
				// Now draw it
				gr.drawImage(rightIcon, left + padding, top
						+ (rowHeight - rightIcon.getHeight()) / 2,
						Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	public final void setHasIcons(boolean hasIcons) {
		this.hasIcons = hasIcons;
	}

	public final void setLeftIconPath(String leftIconPath) {
		this.leftIconPath = leftIconPath;
		this.leftIcon = null;
	}

	public final void setRightIconPath(String rightIconPath) {
		this.rightIconPath = rightIconPath;
		this.rightIcon = null;
	}

	/**
	 * Width kept clear of text: one slot per icon plus padding. Example: low memory, mode 2, right
	 * icon set: 20 + 20 + 1 = 41.
	 */
	private int getIconAreaWidth() {
		int iW = 20;
		if (Application.hasLowMemory) {
			iW = 10;
		}
		final int iconsWidth = hasIcons ? iW * RecordStoreUtil.mode : 0;
		int rightIconWidth = 0;
		if (rightIconPath != null) {
			rightIconWidth = 0 + ((hasIcons) ? iW * RecordStoreUtil.mode : 0);
		}

		return iconsWidth + rightIconWidth + padding;
	}

	public final void setCenterText(boolean center) {
		this.centerText = center;
	}

	/**
	 * The next renderImage call then recreates the image at the current measureWidth.
	 */
	public final void clearCachedImage() {
		this.cachedImage = null;
	}

	public final String getLeftIconPath() {
		return leftIconPath;
	}

	public final String getRightIconPath() {
		return this.rightIconPath;
	}

	/**
	 * This changes what appears only while encodedText is still null; glyph codes already encoded
	 * are not rebuilt from the new text.
	 */
	public final void translateText() {
		if (text == null) {
			return;
		}
		text = renderer.translate(text);
	}
}
