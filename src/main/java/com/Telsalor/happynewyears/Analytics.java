/*
 * Formats events as log lines: a null label drops the parentheses, so ("Gallery", "Open", null)
 * logs "Gallery: Open".
 */
package com.Telsalor.happynewyears;

import android.util.Log;

public class Analytics {

	/** Writes the event to the Android log. */
	public static void logEvent(String category, String action, String label) {
		Log.i("Analytics", category + ": " + action + (label == null ? "" : " (" + label + ")"));
	}
}
