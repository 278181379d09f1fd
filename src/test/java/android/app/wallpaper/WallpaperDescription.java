package android.app.wallpaper;

/**
 * Test host only: an API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * methods. The SDK 35 android-all has no such class, so without it WallpaperManager fails to
 * initialise (NoClassDefFoundError) and the home screen, which asks for the current wallpaper,
 * cannot start. Nothing in the app uses it.
 */
public final class WallpaperDescription {
}
