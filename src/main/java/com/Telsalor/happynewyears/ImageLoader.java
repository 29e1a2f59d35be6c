/*
 * A hit comes back at once; a miss starts the caller's task, which fills the map from a pool
 * thread, hence the synchronized map.
 */
package com.Telsalor.happynewyears;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The app's one cache of decoded thumbnails, keyed by asset path. */
public class ImageLoader {

	private static ImageLoader instance;

	private final Context appContext;
	final Map<String, BitmapDrawable> cache = Collections.synchronizedMap(new HashMap<String, BitmapDrawable>());

	private ImageLoader(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// Another application object gets a fresh loader and an empty cache.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** The cached drawable for the path, or null once the task was started to load it. */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// Each call needs a new task, since an AsyncTask executes only once; two misses on one
			// path decode it twice.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}
}
