/*
 * Drives the long-press menu of the gallery grid: its title and items, saving a copy of the photo
 * for the wallpaper chooser, the storage permission steps, the direct WallpaperManager path when
 * no app takes the chooser, and sharing through FileAssetProvider. Each step idles the main looper
 * so that dialogs and posted work settle before the assertions.
 */
package com.Telsalor.happynewyears;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {

	/** Long-presses the cell and gives the context menu that shows. */
	static AlertDialog longPress(Gallery75931 gallery, int position) {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
		// Idling lets the menu dialog show before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void choose(AlertDialog menu, int item) {
		// Item 0 is Set as wallpaper and item 1 is Share.
		shadowOf(menu).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressShowsTheMenuForThatPhoto() {
		AlertDialog menu = longPress(GalleryTest.launchGallery(), 2);
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", ((MenuItem) items.getItem(0)).getTitle().toString());
		assertEquals("Share", ((MenuItem) items.getItem(1)).getTitle().toString());
		// Both items carry the long-pressed position, 2 here, as their id.
		assertEquals(2, ((MenuItem) items.getItem(0)).getItemId());
		assertEquals(2, ((MenuItem) items.getItem(1)).getItemId());
	}

	static byte[] asset(String path) throws Exception {
		// Reads the raw asset for a byte-for-byte comparison.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOpensTheChooser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front so the menu goes straight to the copy and skips the request path tested
		// below.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery75931 gallery = GalleryTest.launchGallery();
		// Position 1 is photo_02.jpg.
		choose(longPress(gallery, 1), 0);

		// The copy goes to the public Pictures directory, under this folder name.
		File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Christmas Wallpapers");
		assertArrayEquals(asset("Gallery75931/gallery_0/photo_02.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		// The first broadcast asks the media scanner to index the copy.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(new File(folder, "wallpaper.jpg").getPath(), scan.getData().getPath());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser gets a content URI, not a file path.
		assertEquals("content", attach.getData().getScheme());

		// A second save keeps wallpaper.jpg and writes wallpaper1.jpg beside it.
		choose(longPress(gallery, 1), 0);
		assertArrayEquals(asset("Gallery75931/gallery_0/photo_02.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void wallpaperAsksForStoragePermissionFirst() {
		Application app = RuntimeEnvironment.getApplication();
		Gallery75931 gallery = GalleryTest.launchGallery();
		choose(longPress(gallery, 0), 0);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// The request uses code 2, and the results below are fed back under the same code.
		assertEquals(2, request.requestCode);
		shadowOf(gallery).getNextStartedActivity(); // the permission dialog
		// An empty result, as from a cancelled request, starts nothing, and nor does a denial;
		// only a grant opens the chooser.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());

		// where the platform wants a rationale, only the dialog's OK asks
		gallery = GalleryTest.launchGallery();
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		choose(longPress(gallery, 0), 0);
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the rationale sends no request.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		choose(longPress(gallery, 0), 0);
		// Another long press shows the rationale again, and its OK sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetDirectly() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes startActivity fail when no app resolves the intent, so the chooser
		// cannot open.
		shadowOf(app).checkActivities(true);
		Gallery75931 gallery = GalleryTest.launchGallery();
		choose(longPress(gallery, 0), 0);
		// The photo went straight to the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two change broadcasts still give a single toast: the success message shows once.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSendsAContentUriThatReadsThePhoto() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Gallery75931 gallery = GalleryTest.launchGallery();
		// Position 3, photo_04.jpg, through item 1, Share.
		choose(longPress(gallery, 3), 1);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.Telsalor.happynewyears.provider/FileAssetProvider/Gallery75931/gallery_0/photo_04.jpg", photo.toString());
		// Reading the URI through the resolver reaches FileAssetProvider.openAssetFile and must
		// give the asset's exact bytes.
		try (InputStream in = app.getContentResolver().openInputStream(photo)) {
			assertArrayEquals(asset("Gallery75931/gallery_0/photo_04.jpg"), in.readAllBytes());
		}
		// getType guesses the type from the .jpg extension.
		assertEquals("image/jpeg", app.getContentResolver().getType(photo));
	}
}
