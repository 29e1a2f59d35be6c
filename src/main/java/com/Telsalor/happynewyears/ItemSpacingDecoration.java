/*
 * Converts dp to pixels, halves and rounds the result, and pads all four sides of every cell by
 * it, so neighbours sit a full space apart. At 2x density, 8 dp gives 8 px on each side.
 */
package com.Telsalor.happynewyears;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces the cells of a RecyclerView by the given number of dp. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public ItemSpacingDecoration(Context context, float dp) {
		halfSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
