package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method
 * signatures, and android-all 15 (SDK 35) has none, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
}
