/*
 * Runs on a pool thread with the ImageLoader as its one argument: doInBackground reads the bounds,
 * picks a sample size, decodes and caches the drawable, and onPostExecute hands it to the view on
 * the main thread.
 */
package com.Telsalor.happynewyears;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, downsampled to the view, and caches it. The view gets it
 * only while its tag still names this path: a recycled view may have moved on.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;
	private final int size;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
		// ThumbnailHolder sized the view to its cell
		size = imageView.getLayoutParams().width;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageLoader... loader) {
		Resources resources = imageView.getResources();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This pass fills only outWidth and outHeight; decode reopens the asset for the second
			// pass.
			decode(resources, options);
			options.inSampleSize = 1;
			// Doubles while one more halving keeps both sides at least size: 240 x 320 for cells
			// of 80 stops at 2, which gives 120 x 160. A size of 0 or less skips sampling.
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(resources, options);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			loader[0].cache.put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException {
		InputStream in = resources.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// The tag is cleared so that any other task still pending for this view, even one for
			// the same path, leaves it alone.
			imageView.setTag(null);
		}
	}
}
