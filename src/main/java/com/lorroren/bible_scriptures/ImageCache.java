/*
 * Process-wide store of bitmaps decoded from assets, keyed by asset path. loadDrawable answers at
 * once from the LRU cache. On a miss it queues a decode on one background thread; then, on the
 * main thread, it wraps the bitmap, caches it and hands it to the caller's ThumbnailLoadCallback.
 * All cache writes and callbacks thus happen on the main thread.
 */
package com.lorroren.bible_scriptures;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
* Keeps the images decoded from the app's assets in memory, and loads missing ones
* in the background.
*/
public class ImageCache {

	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One worker thread, so decodes run one at a time, in the order they were asked for.
	 */
	private final ExecutorService loader = Executors.newSingleThreadExecutor();

	/** Sized in bytes of bitmap, up to an eighth of the memory the app may use. */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context) {
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to whichever activity
			// asked first.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset at path. Otherwise returns null, loads the image
	 * in the background and hands it to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String path, final ThumbnailLoadCallback callback) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		// Misses are not merged: two requests for an uncached path decode it twice, and the later
		// result replaces the earlier one in the cache.
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				// A failed decode caches nothing and never calls back, so the view stays as it
				// was.
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
						cache.put(path, drawable);
						callback.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private Bitmap decode(String path) {
		InputStream is = null;
		try {
			is = resources.getAssets().open(path);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
