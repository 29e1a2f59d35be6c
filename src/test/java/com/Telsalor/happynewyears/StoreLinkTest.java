/*
 * Checks that the store links open the right address or fall back, and that the gallery's menu and
 * Up button work. answer registers a fake activity for one VIEW address, and opened reads the data
 * of the next intent the activity started. The first test turns on activity checking, so a link
 * that nothing answers fails and shows a toast. The second test reuses launchGallery and closeAd
 * from the other test classes.
 */
package com.Telsalor.happynewyears;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

	/** Makes an app answer the address. */
	static void answer(String url) {
		// Registrations are added, not replaced, so every address answered earlier in a test still
		// resolves later in it.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.Page";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}

	static String opened(Activity activity) {
		// getNextStartedActivity removes the intent it returns from the queue. When nothing was
		// started it gives null, and this line then throws.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void storeLinkOpensTheMarketElseTheWebElseSaysItCannot() {
		Application app = RuntimeEnvironment.getApplication();
		// With checking on, startActivity throws ActivityNotFoundException for an intent that no
		// registered activity resolves. Nothing is answered yet, so the assertion expects
		// Market84420 to end with the failure toast.
		shadowOf(app).checkActivities(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new Market84420().runIntent(activity);
		assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());

		answer("market://details?id=com.Telsalor.happynewyears");
		new Googleplay_1614935116_d8ba969569().runIntent(activity);
		assertEquals("market://details?id=com.Telsalor.happynewyears", opened(activity));
		// Only the last entry under this tag is compared, so any earlier logging does not matter.
		java.util.List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Analytics");
		assertEquals("Market: market://details?id=com.Telsalor.happynewyears", logged.get(logged.size() - 1).msg);

		// no store app: the web address of each sublink form
		answer("http://play.google.com/store/apps/developer?id=Telsalor");
		// Only the web address is answered here, and the assertion expects that address to be the
		// one started.
		new Googleplay_1614935157_b1b9e35ed7().runIntent(activity);
		assertEquals("http://play.google.com/store/apps/developer?id=Telsalor", opened(activity));
		answer("https://play.google.com/store/apps/dev?id=Telsalor");
		new Googleplay_1614935200_34dbc51935().runIntent(activity);
		assertEquals("https://play.google.com/store/apps/dev?id=Telsalor", opened(activity));
		answer("http://play.google.com/store/search?q=Telsalor");
		new Market47706().runIntent(activity);
		assertEquals("http://play.google.com/store/search?q=Telsalor", opened(activity));
	}

	@Test
	public void menuOpensTheAppsEntriesAndUpGoesBack() {
		Gallery75931 gallery = GalleryTest.launchGallery();
		Menu menu = shadowOf(gallery).getOptionsMenu();
		assertEquals(17, menu.size());
		assertEquals("Rate this app", menu.getItem(1).getTitle().toString());
		// Activity checking is off in this test, so the started intent is recorded even though no
		// address was answered.
		shadowOf(gallery).clickMenuItem(1);
		assertEquals("market://details?id=com.Telsalor.happynewyears", opened(gallery));

		// opened already took the market intent off the queue, so the next started activity read
		// below is the one this item starts after the ad closes.
		shadowOf(gallery).clickMenuItem(0);
		AdsTest.closeAd();
		assertEquals(Gallery75931.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

		// the gallery is the task's root; the photo screen that it opened can go Up
		assertFalse(isUpShown(gallery.getActionBar()));
		ActivityController<Gallery75931_Content> opened = Robolectric.buildActivity(Gallery75931_Content.class);
		// Set on the activity before setup() runs its creation, so the screen already counts as
		// not the task root while it is being created.
		shadowOf(opened.get()).setIsTaskRoot(false);
		Gallery75931_Content content = opened.setup().get();
		assertTrue(isUpShown(content.getActionBar()));
		shadowOf(content).clickMenuItem(android.R.id.home);
		// Choosing home is expected to finish the screen rather than start another one.
		assertTrue(content.isFinishing());
	}

	static boolean isUpShown(ActionBar actionBar) {
		// Tests only the home-as-up bit. For example, options of 4 | 8 contain DISPLAY_HOME_AS_UP
		// (4) and give true, while 8 alone gives false.
		return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}
}
