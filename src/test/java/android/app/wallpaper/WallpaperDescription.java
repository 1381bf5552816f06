package android.app.wallpaper;

/** Robolectric 4.18.1's WallpaperManager shadow names this API 36 class; on SDK 35 it must exist to load. */
public final class WallpaperDescription {
}
