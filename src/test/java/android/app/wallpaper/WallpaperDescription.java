package android.app.wallpaper;

/**
 * Test-only stand-in for the SDK 36 class of this name. Robolectric 4.18.1's WallpaperManager shadow
 * names it in its method signatures, but the SDK 35 android-all the tests run on does not have it,
 * so WallpaperManager could not load at all. The shadow only needs the class to exist.
 */
public final class WallpaperDescription {
}
