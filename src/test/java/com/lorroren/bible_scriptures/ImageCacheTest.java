/*
 * Checks ImageCache and ThumbnailLoadCallback together. Two views wait for one uncached photo, and
 * one of them is rebound before the loads finish. Only the view still waiting gets the image,
 * which a later request then returns from the cache.
 */
package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	@Test
	public void aLoadedImageShowsOnlyInAViewStillWaitingForItAndIsThenCached() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageCache cache = ImageCache.getInstance(context);
		// A full-size photo: the galleries load only thumbnails through the cache.
		String path = GalleryTestSupport.assetPath(Gallery224539.class, "photo_2.jpg");
		ImageView recycled = new ImageView(context);
		ImageView waiting = new ImageView(context);

		recycled.setTag(path);
		// Both calls miss, so two decodes are queued in this order.
		assertNull(cache.loadDrawable(path, new ThumbnailLoadCallback(recycled, path)));
		waiting.setTag(path);
		assertNull(cache.loadDrawable(path, new ThumbnailLoadCallback(waiting, path)));
		// The first view is bound to another photo before its load ends.
		recycled.setTag("another photo");

		// Polls the main looper until the posted results are delivered, for up to about 5 s.
		for (int tries = 0; tries < 500 && waiting.getDrawable() == null; tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(recycled.getDrawable());
		assertNull(waiting.getTag());
		// The two results are cached in request order, so the cache ends with the second drawable,
		// the one shown in waiting; assertSame checks that it is that very object.
		assertSame(waiting.getDrawable(), cache.loadDrawable(path, new ThumbnailLoadCallback(waiting, path)));
	}
}
