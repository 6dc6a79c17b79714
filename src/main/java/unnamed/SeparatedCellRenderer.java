package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStoreUtil;

// Renders a tree row: indentation guide lines, an expand/collapse icon, an optional icon and the row text
public final class SeparatedCellRenderer extends TreeNode {
    /**
     * Colour of the guide lines and stubs, as 0xRRGGBB.
     */
    private static int dividerColor = 5460819;

    // Draws the row left-to-right when the shared style is a CharSetRenderer font, right-to-left otherwise
    public final void paintRow(Graphics g, int right, int left, int y, int scrollX, boolean fromMiddle) {
        preferredWidth();
        BitmapFont style = TreeView.sharedStyle;
        if (style instanceof CharSetRenderer) {
            ClipScope clip;
            if ((clip = new ClipScope(g)).clipTo(left, y, right - left, height)) {
                // Indentation is 14 pixels per level, times the display mode.
                int x = left + depth * 14 * RecordStoreUtil.mode - scrollX;
                if (icon != null) {
                    // Anchor 6 is LEFT|VCENTER; the right-to-left branch uses 10, RIGHT|VCENTER.
                    g.drawImage(icon, x, y + style.height / 2, 6);
                    x += icon.getWidth();
                }

                // Arguments are in (vertical, horizontal) order, which matches how drawPart maps x
                // and y.
                style.drawPart(g, y + (height - style.height) / 2, x, glyphs);
                g.setColor(dividerColor);
                int lineTop = 0;
                int lineBottom = height;
                if (fromMiddle) {
                    // With fromMiddle the deepest level's line starts at mid-row, and with lastChild
                    // it stops at mid-row; together they leave a zero-length line.
                    lineTop = height / 2; // last guide line starts at mid-height
                }
                if (lastChild) {
                    lineBottom -= height / 2; // last guide line ends at mid-height
                }

                int lineX = 0;
                for (int level = 0; level < depth; ++level) {
                    lineX = left + level * 14 + 5 - scrollX;
                    if (level == depth - 1) {
                        g.drawLine(lineX, y + lineTop, lineX, y + lineBottom);
                    } else {
                        g.drawLine(lineX, y, lineX, y + height);
                    }

                    // Mode 2 draws lines two pixels wide
                    if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
                        if (level == depth - 1) {
                            g.drawLine(lineX + 1, y + lineTop, lineX + 1, y + lineBottom);
                        } else {
                            g.drawLine(lineX + 1, y, lineX + 1, y + height);
                        }
                    }
                }

                int stubWidth = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 5 : 14; // width of the horizontal stub
                g.drawLine(lineX, y + height / 2, lineX + stubWidth, y + height / 2);
                if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
                    g.drawLine(lineX, y + height / 2 + 1, lineX + stubWidth, y + height / 2 + 1);
                }

                Image stateIcon;
                if (expanded) {
                    stateIcon = IconImages.expandedIcon();
                } else {
                    stateIcon = IconImages.collapsedIcon();
                }

                // Anchor 20 is TOP|LEFT; the mirrored branch uses 24, TOP|RIGHT.
                g.drawImage(stateIcon, left + (depth - 1) * 14 - scrollX, y + (height - stateIcon.getHeight()) / 2, 20);
                clip.restoreClip();
            }
            return;
        }

        ClipScope clip;
        // Nothing is drawn when the row lies outside the clip.
        if (!(clip = new ClipScope(g)).clipTo(left, y, right - left, height)) {
            return;
        }

        int x = right - depth * 14 * RecordStoreUtil.mode + scrollX;
        if (icon != null) {
            g.drawImage(icon, x, y + style.height / 2, 10);
            x -= icon.getWidth();
        }

        style.drawPartRightAligned(g, y + (height - style.height) / 2, x, glyphs);
        g.setColor(dividerColor);
        int lineTop = 0;
        if (fromMiddle) {
            lineTop = height / 2; // only draw lower half of the row
        }

        int lineBottom = height;
        if (lastChild) {
            lineBottom -= height / 2;
        }

        int lineX = 0;
        int level = 0;

        for (; level < depth; ++level) {
            if (levelLines[level] != 0 || level == depth - 1) {
                // Each level is 14px wide; levels are laid out from right to left
                lineX = right - level * 14 - 5 + scrollX;

                if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
                    // Mode 2 shifts the lines 5 pixels left so the two-pixel line stays within its
                    // level.
                    lineX -= 5;
                }

                // The last level's line spans only the selected part of the row
                if (level == depth - 1) {
                    g.drawLine(lineX, y + lineTop, lineX, y + lineBottom);
                } else {
                    g.drawLine(lineX, y, lineX, y + height);
                }

                // Mode 2 draws lines two pixels wide
                if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
                    if (level == depth - 1) {
                        g.drawLine(lineX + 1, y + lineTop, lineX + 1, y + lineBottom);
                    } else {
                        g.drawLine(lineX + 1, y, lineX + 1, y + height);
                    }
                }
            }
        }

        // Draw the horizontal stub at the mid-height of the row
        int stubWidth = RecordStoreUtil.mode == RecordStoreUtil.NORMAL_MODE ? 5 : 14; // width of the stub in each mode
        // The stub runs leftward from the last guide line, mirroring the left-to-right branch.
        g.drawLine(lineX - stubWidth, y + height / 2, lineX, y + height / 2);
        if (RecordStoreUtil.mode == RecordStoreUtil.WIDE_MODE) {
            g.drawLine(lineX - stubWidth, y + height / 2 + 1, lineX, y + height / 2 + 1);
        }

        // Draw the expand/collapse icon
        Image stateIcon;
        if (expanded) {
            stateIcon = IconImages.expandedIcon();
        } else {
            stateIcon = IconImages.collapsedIcon();
        }

        g.drawImage(stateIcon, right - (depth - 1) * 14 + scrollX, y + (height - stateIcon.getHeight()) / 2, 24);
        clip.restoreClip();
    }
}
