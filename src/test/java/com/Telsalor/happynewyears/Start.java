/*
 * Launches the app's launcher activity under Robolectric with native graphics, waits until the
 * grid's thumbnails have drawables, then draws the window's decor view into a bitmap and writes it
 * as a PNG. showThumbnails runs before the drawing so that the saved image includes the loaded
 * thumbnails.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app under Robolectric: `mvn -B test -Dtest=Start`. Saves the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry; if there is none, this gives
		// null and the next line throws a NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		int shown = showThumbnails(activity);

		View screen = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, so setup() must already have laid out
		// the decor view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getTitle() + ", " + shown + " thumbnails shown; saved to target/screen.png");
	}

	/** Lets the main looper run until the thumbnails that the grid holds have loaded; gives how many show. */
	static int showThumbnails(Activity activity) throws InterruptedException {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = 0;
		// At most 200 passes of 10 ms each, about two seconds. The loop continues while no
		// thumbnail shows or some child still lacks one: with 12 children it stops once all 12
		// have drawables. With no children, shown stays 0, so all 200 passes run and 0 is
		// returned.
		for (int i = 0; i < 200 && (shown == 0 || shown < grid.getChildCount()); i++) {
			Thread.sleep(10);
			// Runs everything queued on the main looper so far; the sleep before it gives work off
			// the main thread time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			// The count restarts each pass because children may be added or rebound between
			// passes.
			shown = 0;
			for (int c = 0; c < grid.getChildCount(); c++) {
				// Every child must hold an ImageView with this id, or this line throws.
				if (((ImageView) grid.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null) {
					shown++;
				}
			}
		}
		return shown;
	}
}
