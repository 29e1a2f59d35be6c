/*
 * Constant answers for the wallpaper flow; with no app for the chooser, the tests show the photo
 * set straight through WallpaperManager.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.content.Intent;

/** This app's wallpaper settings: the "set as" chooser, and no fallback, so the wallpaper is set directly. */
public class WallpaperUtils {

	static boolean useChooser() {
		return true;
	}

	static boolean hasFallback() {
		return false;
	}

	/** Opens the platform's wallpaper picker. */
	static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
