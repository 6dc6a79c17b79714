/*
 * Draws one row of a tree view into its own offscreen image, laid out from the right edge:
 * indentation, guide lines, an expand or collapse icon, then the row icon and right-aligned text.
 * render repaints only when focus changes or when expand or collapse marks the row dirty. It
 * relies on preferredWidth, which it calls when first creating the buffer, to pick the shared
 * font. setParentItem copies the parent's guide-line flags, and two static helpers read today's
 * date from java.util.Date text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStoreUtil;

public class TreeNode {
    
    public short[] glyphs;
    public Image icon;
    public int depth;
    public Image buffer;
    private boolean highlighted;
    protected boolean expanded;
    public TreeNode parentItem;
    private boolean dirty;
    public int height;
    public boolean lastChild;
    // Per depth, 1 while the branch at that depth has more rows below, so its guide line continues.
    public byte[] levelLines = new byte[20];
    private BitmapFont font;
    
    public final Image render(boolean focused) {
        // Repaints only when there is no buffer, the focus state changed, or expand or collapse
        // marked it dirty. Otherwise the cached image is returned.
        if (this.buffer == null || focused != this.highlighted || this.dirty) {
            this.highlighted = focused;
            this.dirty = false;
            if (this.buffer == null)
                this.buffer = Image.createImage(this.preferredWidth(), this.height);
            
            final Graphics g = this.buffer.getGraphics();
            
            BitmapFont font = this.font;
            if (this.highlighted) {
                g.setColor(0xd98543);
                // Only the top font.height rows take the highlight colour; the rest of a taller
                // row stays black.
                g.fillRect(0, 0, this.buffer.getWidth(), font.height);
                g.setColor(0);
                g.fillRect(0, font.height, this.buffer.getWidth(), this.buffer.getHeight() - font.height);
            } else {
                g.setColor(0);
                g.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
            }
            
            // Text and icon sit left of the indentation column, 14 px per level scaled by
            // RecordStoreUtil.mode.
            int xPos = this.buffer.getWidth() - this.depth * 14 * RecordStoreUtil.mode;
            if (this.icon != null) {
                g.drawImage(this.icon, xPos, font.height / 2, Graphics.VCENTER | Graphics.RIGHT);
                xPos -= this.icon.getWidth();
            }
            font.drawPartRightAligned(g, (this.height - font.height) / 2, xPos, this.glyphs);
            
            g.setColor(0x535353);
            int h = this.buffer.getHeight();
            if (this.lastChild)
                h -= this.buffer.getHeight() / 2;
            
            int tmpX = 0;
            for (int x = 0; x < this.depth; x++) {
                // Example: width 88 and depth 2 place lines at x 83 and 69.
                tmpX = this.buffer.getWidth() - x * (14) - 5;
                
                // The last line stops at h, which is half height when lastChild is set.
                if (x == this.depth - 1)
                    g.drawLine(tmpX, 0, tmpX, h);
                else
                    g.drawLine(tmpX, 0, tmpX, this.buffer.getHeight());
            }
            // Draws the 5-pixel horizontal stub at mid height, ending at the last line drawn; with
            // depth 0, tmpX stays 0 and the stub spans x -5 to 0.
            g.drawLine(tmpX - 5, this.buffer.getHeight() / 2, tmpX, this.buffer.getHeight() / 2);
            
            Image icon = null;
            if (this.expanded) {
                icon = IconImages.expandedIcon();
            } else {
                icon = IconImages.collapsedIcon();
            }
            
            // Must stay in step with getToggleBox, which computes the same right-anchored position.
            g.drawImage(icon, this.buffer.getWidth() - (this.depth - 1) * (14), (this.buffer.getHeight() - icon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
        }
        return this.buffer;
    }
    
    public final int preferredWidth() {
        if (this.font == null)
            this.font = TreeView.sharedStyle;
        if (this.glyphs == null)
            this.glyphs = this.font.encodeBuffer(new StringBuffer());
        // Example: text 50 px, depth 2, mode 1 gives 50 + 10 + 28 = 88.
        return this.font.measure(this.glyphs) + 10 + 14 * this.depth * RecordStoreUtil.mode;
    }
    
    public final void expand() {
        if (!this.expanded) {
            this.dirty = true;
            this.expanded = true;
        }
    }
    
    public final void collapse() {
        if (this.expanded) {
            this.dirty = true;
            this.expanded = false;
        }
    }
    
    public final boolean isExpanded() { return this.expanded; }
    
    public final Rect getToggleBox() {
        final Image icon = IconImages.collapsedIcon();
        
        // Example: preferred width 88, depth 2 and a 9-pixel icon give a box starting at x 65
        // across the full row height. The collapsed icon's width serves for both states.
        return new Rect(this.preferredWidth() - (this.depth - 1) * (14) - icon.getWidth(), 0, icon.getWidth(), this.height);
    }
    
    public final void setParentItem(TreeNode obj) {
        this.parentItem = obj;
        // A null obj throws NullPointerException here, after parentItem has already been set.
        final byte[] data = obj.levelLines;
        // Copied, not shared, so later edits to this row's flags leave the parent's untouched.
        for (int i = 0; i < 20; i++) {
            this.levelLines[i] = data[i];
        }
    }
    
    public static Date createDate() {
        String tmpStr = new java.util.Date().toString();
        // Relies on the fixed Date.toString layout of weekday, month, day, time, zone and year:
        // the year is the last four characters and the day sits at characters 8 to 9.
        int year = Integer.valueOf(tmpStr.substring(tmpStr.length() - 4)).intValue();
        int month = currentMonth();
        int day = Integer.valueOf(new java.util.Date().toString().substring(8, 10)).intValue();
        return new Date(year, month, day);
    }
    
    public static int currentMonth() {
        final String month = new java.util.Date().toString().substring(4, 7);
        int i;
        // Linear search over the first 12 month names for the three-letter month at characters 4
        // to 6. A match at index 2 returns 3, and no match returns 13.
        for (i = 0; i < 12 && PersianCalendar.gregorianMonthNames[i].compareTo(month) != 0; i++);
        ++i;
        return i;
    }
}
