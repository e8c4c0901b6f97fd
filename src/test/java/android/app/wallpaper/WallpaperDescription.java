// Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
// method signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load.
package android.app.wallpaper;

/**
 * Needs no members; only its presence lets the shadow's signatures resolve.
 */
public final class WallpaperDescription {
}
