/*
 * Keeps images in one static Hashtable keyed by the requested name, so a repeat request returns
 * the stored Image. loadImage builds a PNG path under /images/ and resolves it through
 * RecordStoreUtil. loadImageFromPath hands the name to Image.createImage unchanged. Both share the
 * map, so one key names one entry in both.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.RecordStoreUtil;

/**
 * Caches loaded images by name so each one is only created once.
 */
public final class ImageCache 
{
	private static Hashtable imageMap = new Hashtable();

	public static Image loadImage(String name)
	{
		if (imageMap.get(name) != null)
		{
			return (Image) ImageCache.imageMap.get(name);
		}
		
		try
		{
			if (Application.hasLowMemory)
			{
				System.out.println(">loading..." + name);
			}
			
			Image image = Image.createImage(RecordStoreUtil.resolvePath("/images/" + name + ".png"));
			ImageCache.imageMap.put(name, image);
		}
		catch (IOException e){}
		
		return (Image)ImageCache.imageMap.get(name);
	}
	
	public static Image loadImageFromPath(String name)
	{
		if (imageMap.get(name) != null)
		{
			return (Image) ImageCache.imageMap.get(name);
		}
		
		try
		{
			if (Application.hasLowMemory)
			{
				System.out.println("loading..." + name);
			}
			
			Image image = Image.createImage(name);
			ImageCache.imageMap.put(name, image);
		}
		catch (IOException e){}
		
		return (Image)ImageCache.imageMap.get(name);
	}
}
