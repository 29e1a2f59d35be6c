/*
 * Resolves the theme's windowBackground; data is a colour only when that background resolves to a
 * plain colour, not to a drawable.
 */
package com.Telsalor.happynewyears;

import android.content.Context;
import android.util.TypedValue;

public class ValueResolver {

	/** The window colour of the context's theme. */
	public static int getWindowColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
		return value.data;
	}
}
