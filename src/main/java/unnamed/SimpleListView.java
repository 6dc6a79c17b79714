/*
 * Draws a scrolling list and moves its selection one row at a time, wrapping around at both ends.
 * visibleRowItems caches the items from topIndex onward; the move methods keep it in step when
 * scrolling by one row and call refreshVisibleItems after a wrap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SimpleListView extends SearchableListView
{
 public SimpleListView(Graphics g,Rect rect,BitmapFont font)
{
	 super(g,rect,font,null,null,null);
}

public final void paint(Graphics g)
{
	if (needsRefresh)
		refreshVisibleItems();
	
	g.setColor(selectionColor);
	bounds.fill(g);
	
	// A nonzero shiftAmount moves the list down during painting; bounds.y is restored afterwards,
	// and scroll bars are drawn only when unshifted.
	boolean shifted = (shiftAmount)!=0;
	if (visibleCount==0){
		if (loading){
			short[] m = ImageFactory.instance.readShorts(16);
			rowStyle.setColor(headerTextColor);
			rowStyle.drawPartCenterAligned(g, bounds.y + 10,bounds.x+bounds.width/2  ,m );
			
		}
	}else{
		if (shifted)
			bounds.y += shiftAmount;
		// The selection band sits on the selected item's row within the window: selectedIndex 7
		// with topIndex 5 is the third row.
		Rect r = new Rect( bounds.x ,  bounds.y+(selectedIndex-topIndex)*itemHeight ,bounds.width , itemHeight );
		g.setColor(dividerColor);
		r.fill(g);
		
		g.setColor(borderColor);
		g.drawLine(r.x, r.y, r.getRight() , r.y );
		g.drawLine(r.x,r.getBottom(),r.getRight(),r.getBottom());
	   
		for (int i=0;i<visibleCount;i++){
			ListViewItem item = visibleRowItems[i];
			item.paint(g,itemTextColor,bounds.x+bounds.width ,bounds.x  , (bounds.y+i*itemHeight),0,bounds.y-shiftAmount, bounds.getBottom()-shiftAmount,itemHeight);
		}
		if (!shifted){
			paintScrollBars();
		}else{
			bounds.y -= shiftAmount;
		}
	}
	
	// The search box shows when forced on or while a filter is typed.
	if ((alwaysShowSearch  || (filterText.length()>0 )) && (searchBox!=null))
		searchBox.paint(g);
}

public final void moveNext(boolean paged){
	if (items.size()==0)
		return;
	
	if (selectedIndex==items.size()-1){
		//reset
		topIndex = 0;
		selectedIndex = 0;
		refreshVisibleItems();
		return;
	}

 // Selection on the last visible row scrolls the window down one item: cached rows move up one
 // slot and the newly selected item fills the bottom.
 if (selectedIndex - topIndex >= visibleRows -1){
	 selectedIndex++;
	 topIndex++;
	 for (int i=0;i<visibleRows - 1;i++)
		 visibleRowItems[i] = visibleRowItems[i+1];
	 visibleRowItems[visibleRows-1] = (ListViewItem)items.elementAt(selectedIndex);
 }else{
		 if (selectedIndex < items.size()-1)
			 selectedIndex++;
 }
}

public final void movePrevious(boolean paged){
	if (items.size()==0)
		return;
if (selectedIndex > topIndex){
	 selectedIndex--; 
	 return;
}
	 // From the first item the selection wraps to the last, with topIndex clamped at 0 for short
	 // lists: 3 items and 5 visible rows give 3-5=-2, so 0.
	 if (selectedIndex==0){
		 //reset
		 topIndex = items.size()  - visibleRows ;
		 if (topIndex < 0)
			 topIndex=0;
		 selectedIndex = items.size() - 1;
		 refreshVisibleItems();
		 return;
	 }
	 // Selection on the top row of the window scrolls it up one item, shifting cached rows down.
	 selectedIndex--;
	 topIndex--; 
	 for (int i=visibleRows - 1;i>0 ;i--)
		 visibleRowItems[i] = visibleRowItems[i-1];
	 visibleRowItems[0] = (ListViewItem)items.elementAt(selectedIndex);

}



	
}
