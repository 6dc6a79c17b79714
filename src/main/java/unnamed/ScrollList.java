package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

/**
 * Vertically scrolling list that shows a fixed number of rows at a time.
 */

public final class ScrollList extends ItemScrollList
{
	public ScrollList(Graphics g, Rect rect)
	{
		super(g, rect, null, null);
		
		items = new Vector();
		// Integer division leaves any partial row at the bottom of the rectangle unused.
		visibleRows = rect.height / rowHeight;
		visibleItems = new ImagePanel[visibleRows];
	}
	
	public final void paint(Graphics g)
	{
		// A pending layout has to be applied before painting, otherwise visibleItems could hold
		// stale rows.
		if (needsRefresh)
		{
			refreshVisibleItems();
		}
		
		g.setColor(backgroundColor);
		bounds.fill(g);
		
		if (visibleCount == 0)
			return;
		
		// paint all visible entries
		for (int i = 0; i < visibleCount; i++)
		{
			ImagePanel item = visibleItems[i];
			int y = bounds.y + (i * rowHeight);
			
			// on low memory the focused row is filled and outlined instead of drawing the highlight image
			if (Application.hasLowMemory && item.isDisabled())
			{
				g.setColor(ItemScrollList.focusFillColor);
				Rect row = new Rect(item.bounds);
				row.y = y;
				row.fill(g);
				g.setColor(ItemScrollList.focusLineColor);
				g.drawLine(row.x, row.y, row.getRight(), row.y);
				g.drawLine(row.x, row.getBottom(), row.getRight(), row.getBottom());
			}
			item.paint(g, bounds.y + (i * rowHeight), 0);
		}
		
		// paint the "focus" highlight, over
		// top of any visible entries
		if (isShown() && !Application.hasLowMemory)
		{
			// The highlight row is selectedIndex minus topIndex, so the selection must stay within
			// the visible window.
			g.drawImage(highlightImage, bounds.x + 1, bounds.y + ((selectedIndex - topIndex) * rowHeight), Graphics.LEFT | Graphics.TOP);
		}
		
		paintScrollBars();
	}
	
	public final void paintScrollBars()
	{
		// Without a listener there is nothing to update, so no scroll bar is drawn.
		if (this.scrollBar == null)
			return;
		
		// The end passed here is topIndex plus visibleRows, even when fewer items than that are
		// actually shown.
		this.scrollBar.setRange(topIndex, topIndex + visibleRows, items.size(), 0);
		this.scrollBar.paint();
	}
	
	/**
	 * The wrapAround flag is ignored, so moving past the last item always wraps to the first.
	 */
	public final void moveNext(boolean wrapAround)
	{
		((ImagePanel)items.elementAt(selectedIndex)).enable(); // leaving the current item
		
		// This assumes the list is not empty; with no items, elementAt throws before this check is
		// reached.
		if (selectedIndex == items.size() - 1)
		{
			// at last item, selecting first..				
			topIndex = 0;
			selectedIndex = 0;
			
			// need to completely refresh the table since we went from
			// on the state of being on the last item to next going to top
			refreshVisibleItems();
		}
		else if (selectedIndex - topIndex < visibleRows-1)
		{
			// move next w/ no scroll needed (inside visible area)
			selectedIndex = selectedIndex + 1;
		}
		else
		{
			// The window slides down by one row: every visible slot shifts up and the newly
			// selected item fills the bottom slot.
			selectedIndex = selectedIndex + 1;
			topIndex ++;
			
			// swap off top
			for (int i = 0; i < (visibleRows - 1); i++)
			{
				visibleItems[i] = visibleItems[i+ 1];
			}
			
			// swap on to "end" (bottom)
			visibleItems[visibleRows - 1] = (ImagePanel)items.elementAt(selectedIndex);
		}
		
		((ImagePanel)items.elementAt(selectedIndex)).disable(); // entering the new item
	}
	
	/**
	 * The wrapAround flag is ignored, so moving up from the first item always wraps to the end of
	 * the list.
	 */
	public final void movePrevious(boolean wrapAround)
	{
		((ImagePanel)items.elementAt(selectedIndex)).enable(); // leaving the current item
		
		if (selectedIndex > topIndex)
		{
			// move up w/ no scroll needed (inside visible area)
			selectedIndex = selectedIndex - 1;
		}
		else if (selectedIndex == 0)
		{
			// user hits the top, go to the end
			topIndex = items.size() - visibleRows;
			// A list shorter than one screen would give a negative top index, so it is clamped to
			// zero.
			if (topIndex < 0)
				topIndex = 0;
				
			selectedIndex = items.size() - 1;
			
			// reset the visible items to "end" of list
			refreshVisibleItems();
		}
		else
		{
			// at the top of the visible area, scroll up by one row
			selectedIndex = selectedIndex - 1;
			topIndex = topIndex - 1;
			
			// The copy runs from the bottom upward so that no slot is overwritten before it has
			// been moved.
			for (int i = visibleRows - 1; i > 0; i--)
			{
				visibleItems[i] = visibleItems[i-1];
			}
			
			visibleItems[0] = (ImagePanel)items.elementAt(selectedIndex);
		}
		
		((ImagePanel)items.elementAt(selectedIndex)).disable(); // entering the new item
	}
}
