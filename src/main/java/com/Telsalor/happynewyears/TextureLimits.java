/*
 * Static and shared: Gallery75931_Content scales only when both limits are above 0.
 */
package com.Telsalor.happynewyears;

/** The largest bitmap a hardware canvas draws, recorded by MaxTextureSizeLinearLayout; 0 until measured. */
public class TextureLimits {

	public static int maxBitmapWidth = 0;
	public static int maxBitmapHeight = 0;
}
