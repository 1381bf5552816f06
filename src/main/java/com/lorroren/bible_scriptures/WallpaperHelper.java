/*
 * Fixed answers about how a photo is handed over for use as wallpaper, and a way to open the
 * system's wallpaper picker.
 */
package com.lorroren.bible_scriptures;

import android.app.Activity;
import android.content.Intent;

/*
* How a photo is handed over to become the wallpaper.
*/
public final class WallpaperHelper {

	/** The photo goes through the system's "Set as" chooser rather than straight to WallpaperManager. */
	public static boolean prefersChooser() {
		return true;
	}

	/**
	 * The app has no wallpaper screen of its own: when no app takes the chooser, the photo is
	 * set through WallpaperManager.
	 */
	public static boolean hasWallpaperFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void openWallpaperFallback(Activity activity) {
		// The intent names only the action, so the system decides which app's picker opens.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
