/*
 * On its first draw, records into TextureLimits the largest bitmap size a hardware-accelerated
 * canvas accepts, then turns drawing off.
 */
package com.Telsalor.happynewyears;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Determine the maximum texture size we can render to. The result is set to
 * TextureLimits.maxBitmapWidth x TextureLimits.maxBitmapHeight
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default; clearing the flag lets the probe run.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Below API 14 or on a software canvas, the TextureLimits values stay unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
				canvas.isHardwareAccelerated()) {
			TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
		}
		// Set after any draw, so later passes can skip onDraw.
		setWillNotDraw(true);
	}
}
