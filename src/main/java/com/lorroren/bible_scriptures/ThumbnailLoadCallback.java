/*
 * Pairs a view with the path it was bound to and applies a loaded image only while the view's tag
 * still holds that path.
 */
package com.lorroren.bible_scriptures;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/*
* Receives an image that ImageCache loaded in the background and shows it, unless the view
* has since been bound to another image.
*/
public class ThumbnailLoadCallback {
	private final ImageView imageView;
	private final String path;

	public ThumbnailLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onLoaded(BitmapDrawable drawable) {
		// The view's tag holds the path it waits for; a recycled view holds another one.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// With the tag cleared, a second delivery of the same path is ignored.
			imageView.setTag(null);
		}
	}
}
