/*
 * Draws a vertical range indicator. It fills and outlines the widget bounds, then fills a bar
 * whose top and length are the range start and span, scaled from rangeTotal units to the widget
 * height. setRange stores the values drawBar reads, so it must run before painting. Both paint
 * overloads end in drawBar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BarChart extends Widget {
	private static int minBarHeight = 2;
	public static int itemSpacing = 5;
	private static int barColor = 0xb37524;
	private static int backgroundColor = 0xede7d0;
	private static int gridColor = 0xdfa55a;
	protected int rangeStart;
	protected int rangeEnd;
	protected int rangeTotal;
	
	private int verticalOffset;

	public BarChart(Graphics targetGraphics, Rect targetRect) {
		super(targetGraphics, targetRect);
	}
	
	public final void setRange(int startPosition, int endPosition, int totalValue, int layoutOffset){
		rangeStart = startPosition;
		rangeEnd = endPosition;
		rangeTotal = totalValue;
		
		verticalOffset = layoutOffset;
	}
	
	public void paint(){
		drawBar(getGraphics(), false, 0);
	}
	
	public void clear(){
		
	}
	
	public void paint(Graphics g){
		drawBar(g,false, 0);
	}

	private void drawBar(Graphics g, boolean selected, int charOffset) {
		try{
		    g.setColor(backgroundColor);
		    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		    g.setColor(barColor); 
			g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);

			// The fields start at zero, so before setRange only the frame is drawn, and this
			// return avoids dividing by zero below.
			if(rangeTotal == 0){
				return;
			}
			
			// Position and size of the visible range, scaled to the widget height
			int startY = (rangeStart * bounds.height + verticalOffset) / rangeTotal;
			// Example: height 50, start 10, end 20, total 100, offset 0 gives startY 500/100 = 5
			// and height 500/100 = 5. startY is relative to bounds.y.
			int height = ((rangeEnd - rangeStart) * bounds.height + verticalOffset) / rangeTotal;
			
			// Keep the bar at least minBarHeight tall
			if(height < minBarHeight){
				height = minBarHeight;
				if (startY + height > bounds.height){
					// Bar would extend past the bottom of the widget, move it back inside
					startY = bounds.height - height;
				}
			}
			
			g.setColor(barColor);
			g.fillRect(bounds.x, bounds.y + startY, bounds.width, height); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
