/*
 * Launches the gallery and checks how its grid is sized, how thumbnails load in the background and
 * then come from the cache, how a tap opens a photo behind the interstitial, and the texture
 * limits that the layout records and the photo screen keeps to. TextureLimits is static, so each
 * test resets it afterwards.
 */
package com.Telsalor.happynewyears;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode decodes real pixels and sizes, which the pixel and width checks below rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	@After
	public void unsetLimits() {
		// Reset so limits from the hardware-draw test can't scale photos in other tests.
		TextureLimits.maxBitmapWidth = 0;
		TextureLimits.maxBitmapHeight = 0;
	}

	static Gallery75931 launchGallery() {
		// setup runs create, start and resume and makes the window visible, so the grid is laid
		// out.
		return Robolectric.buildActivity(Gallery75931.class).setup().get();
	}

	@Test
	public void galleryOpensWithItsGridAndBanner() {
		Gallery75931 gallery = launchGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		assertEquals("Happy New Year Wallpapers", gallery.getTitle().toString());
		// Every cell is laid out at once, one child per index file.
		assertEquals(gallery.getResources().getStringArray(R.array.Gallery75931_photo_index_files).length, grid.getChildCount());
		// 320 x 470: cells of min(106, 156), so 3.02 columns rounded up to 4 of 80
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
		// The spacing decoration leaves a gap between neighbouring cells.
		assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
		LinearLayout adLayout = gallery.findViewById(R.id.contentAdLayout);
		assertEquals(1, adLayout.getChildCount());
		assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());

		// the code's worked example: 1920 x 1080 gives 5.33 columns of 360, so 6 of 320
		RuntimeEnvironment.setQualifiers("w1920dp-h1080dp");
		grid = launchGallery().findViewById(R.id.recycler);
		assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(320, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void thumbnailsLoadInTheBackgroundThenComeFromTheCache() {
		List<Runnable> tasks = new ArrayList<>();
		// Queues the runnables instead of running them, so the test chooses when each load
		// finishes.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Gallery75931 gallery = launchGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		Gallery75931.GalleryAdapter.ThumbnailHolder holder =
				(Gallery75931.GalleryAdapter.ThumbnailHolder) grid.findViewHolderForAdapterPosition(0);
		// One queued load per cell and none run yet, so the thumbnail is still empty.
		assertEquals(6, tasks.size());
		assertNull(holder.thumbnail.getDrawable());

		// the first cell is recycled for the second photo, whose load ends before the first one's
		gallery.adapter.onBindViewHolder(holder, 1);
		// Task 6 is the rebind's load of photo_02; task 0, the first load of photo_01, ends after
		// it.
		tasks.get(6).run();
		tasks.get(0).run();
		// Idling delivers both onPostExecute calls; only photo_02 matched the tag, and its
		// delivery cleared it.
		shadowOf(Looper.getMainLooper()).idle();
		ImageLoader loader = ImageLoader.getInstance(gallery);
		assertSame(loader.cache.get("Gallery75931/gallery_0/photo_02.jpg"), holder.thumbnail.getDrawable());
		assertNull(holder.thumbnail.getTag());
		// 240 x 320 halved once for cells of 80
		assertEquals(120, ((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap().getWidth());

		tasks.clear();
		// photo_01 was cached by its late task though it was never shown, so this bind hits the
		// cache and queues nothing.
		gallery.adapter.onBindViewHolder(holder, 0);
		assertSame(loader.cache.get("Gallery75931/gallery_0/photo_01.jpg"), holder.thumbnail.getDrawable());
		assertTrue(tasks.isEmpty());
	}

	@Test
	public void tappingAThumbnailOpensThatPhoto() {
		Gallery75931 gallery = launchGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		// The open waits behind the ad, so the ad is closed first.
		AdsTest.closeAd();
		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery75931_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("index_position", -1));

		Gallery75931_Content content = Robolectric.buildActivity(Gallery75931_Content.class, opened).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// Compared by a pixel, since the screen holds its own decoded bitmap.
		assertEquals(assetPixel(content, "photo_02.jpg"), shown.getPixel(10, 10));
	}

	static int assetPixel(android.content.Context context, String photo) {
		try {
			return BitmapFactory.decodeStream(context.getAssets().open("Gallery75931/gallery_0/" + photo)).getPixel(10, 10);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void firstHardwareDrawRecordsTextureLimitsThatThePhotoKeepsTo() {
		View root = ((android.view.ViewGroup) launchGallery().findViewById(android.R.id.content)).getChildAt(0);
		// A software canvas records nothing.
		root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(0, TextureLimits.maxBitmapWidth);

		// Forces the hardware answer so the layout records this canvas's largest bitmap size.
		Canvas hardware = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}
		};
		((MaxTextureSizeLinearLayout) root).onDraw(hardware);
		assertEquals(hardware.getMaximumBitmapWidth(), TextureLimits.maxBitmapWidth);
		assertEquals(hardware.getMaximumBitmapHeight(), TextureLimits.maxBitmapHeight);

		// The width is the tighter limit here, so the first photo comes out 60 wide and 80 high,
		// keeping its proportions.
		TextureLimits.maxBitmapWidth = 60;
		TextureLimits.maxBitmapHeight = 100;
		Gallery75931_Content content = Robolectric.buildActivity(Gallery75931_Content.class,
				new Intent().putExtra("index_position", 0)).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
		assertEquals(60, shown.getWidth());
		assertEquals(80, shown.getHeight());
	}
}
