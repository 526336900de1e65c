// Host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this class, which android-all 15 lacks.
package android.app.wallpaper;

/**
 * Empty: the shadow only needs a class of this name to exist.
 */
public final class WallpaperDescription {}
