/*
 * For the host: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
 * SDK 35's android-all lacks, so WallpaperManager could not load without it. Nothing uses it on 35.
 */
package android.app.wallpaper;

/**
 * Empty and final, under the platform's package name, and on the test classpath only.
 */
public final class WallpaperDescription {
}
