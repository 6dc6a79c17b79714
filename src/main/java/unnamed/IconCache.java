/*
 * Caches icon images by name in one static Hashtable shared by every caller. loadIcon reads
 * /icons/<name>.png through RecordStoreUtil.resolvePath, and loadCachedIcon loads through
 * ImageLoader.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.app.RecordStoreUtil;

public final class IconCache {
	private static Hashtable cache = new Hashtable();

	public static Image loadIcon(String name) {
		if (cache.get(name) != null) {
			return (Image) cache.get(name);
		} else {
			// An IOException leaves no entry, so this call returns null and the next call tries
			// the load again.
			try {
				String path = RecordStoreUtil.resolvePath("/icons/" + name + ".png");
				Image img = Image.createImage(path);

				cache.put(name, img);
			} catch (IOException e) {}

			return (Image) cache.get(name);
		}
	}

	public static Image loadCachedIcon(String name, boolean cached) {
		if (cache.get(name) != null) {
			return (Image) cache.get(name);
		} else {
			Image loaded = ImageLoader.loadImage(name);

			cache.put(name, loaded);
			return (Image) cache.get(name);
		}
	}
}
