/*
 * Input row that paints through its superclass and then, unless memory is low, draws the shared
 * static icon centered on the horizontal middle of its bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class IconItem extends InputField
{
	/**
	 * One image shared by every instance; it starts as null.
	 */
	public static Image icon = null;
	
	public IconItem(ItemScrollList list, String title, short[] resTitle, StringBuffer subtitle, Image imageIn)
	{
		super(list, null, resTitle, subtitle, imageIn);
	}
	
    public final void paint(Graphics g)
    {
    	super.paint(g);
    	
    	if (!Application.hasLowMemory)
    	{
    		g.drawImage(icon, bounds.x + (bounds.width / 2), bounds.getBottom() - 1, Graphics.HCENTER | Graphics.VCENTER);
    	}
    }
}
