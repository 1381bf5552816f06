/*
 * A compile-time constant answers whether wallpaper features are disabled; here they are not.
 */
package com.lorroren.bible_scriptures;

/*
* The app's static settings.
*/
public final class FeatureFlags {
	private static final boolean WALLPAPER_DISABLED = false;

	public static boolean isWallpaperDisabled() {
		return WALLPAPER_DISABLED;
	}
}
