/*
 * Checks the interstitial paths. A photo tap waits behind the ad and the banner is replaced after
 * it. Each showAd timing runs its action once at the right callback. The audio receiver keeps a
 * paused item only while audioPending is set.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Closes the interstitial that shows. */
	static void closeAd() {
		// The ad shows as an AlertDialog here; its positive button closes it, and idling the main
		// looper runs what the close posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void interstitialShowsBeforeThePhotoAndTheBannerReloadsAfter() {
		Gallery75931 gallery = GalleryTest.launchGallery();
		LinearLayout adLayout = gallery.findViewById(R.id.contentAdLayout);
		View banner = adLayout.getChildAt(0);
		((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertEquals("Ad", shadowOf(ad).getMessage().toString());
		// Nothing has started yet, because the start waits for the ad to close.
		assertNull(shadowOf(gallery).getNextStartedActivity());

		closeAd();
		assertEquals(Gallery75931_Content.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, adLayout.getChildCount());
		// A new banner object replaces the old one after the ad.
		assertNotSame(banner, adLayout.getChildAt(0));
	}

	/** An ad whose state and showing the test sets. */
	static class Ad extends InterstitialHelperBase {
		int state;
		boolean showing = true;

		@Override
		protected boolean canShowAd(Activity activity) {
			// It never shows an ad of its own, so showAd's choice rests on state and showing
			// alone.
			return false;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isLoading() {
			return false;
		}

		@Override
		protected boolean isLoaded() {
			return false;
		}

		@Override
		protected boolean isShowing() {
			return showing;
		}
	}

	/** The action's runs once showAd returns, after the ad's first callback, and after its second. */
	static String runs(int state, boolean showing, boolean closeFirst) {
		Ad ad = new Ad();
		ad.state = state;
		ad.showing = showing;
		int[] count = {0};
		ad.showAd(() -> count[0]++);
		// Each digit is the count so far: "001" means nothing on return, nothing after the first
		// callback, and one run after the second.
		String runs = "" + count[0];
		for (int i = 0; i < 2; i++) {
			// With closeFirst false the order is onAdFinished, then onAdClosed; true swaps them.
			if ((i == 0) == closeFirst) {
				ad.onAdClosed();
			} else {
				ad.onAdFinished();
			}
			runs += count[0];
		}
		return runs;
	}

	@Test
	public void actionRunsOnceWhenItsStateSays() {
		assertEquals("111", runs(InterstitialState.RUN_BEFORE_SHOW, true, false));
		assertEquals("111", runs(InterstitialState.RUN_ON_SHOW, true, false));
		assertEquals("001", runs(InterstitialState.RUN_ON_CLOSE, true, false));
		assertEquals("011", runs(InterstitialState.RUN_ON_FINISH, true, false));
		// RUN_ON_FINISH also answers a close that comes first, and never runs the action twice.
		assertEquals("011", runs(InterstitialState.RUN_ON_FINISH, true, true));
		// no ad shows: the action runs at once
		assertEquals("111", runs(InterstitialState.RUN_ON_CLOSE, false, false));
	}

	static Intent audioBroadcast(String state, AudioItem item) {
		// The getters are overridden so every extra name gives the same state and item, whatever
		// keys the receiver reads.
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return state;
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void pausedAudioKeepsItsItemWhilePending() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.audioPending = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), audioBroadcast("Playing", new AudioItem()));
		// A playing state is passed over: only a pause ends the wait.
		assertNull(InterstitialHelperBase.audioItem);
		assertTrue(InterstitialHelperBase.audioPending);

		AudioItem paused = new AudioItem();
		receiver.onReceive(RuntimeEnvironment.getApplication(), audioBroadcast("Paused", paused));
		assertSame(paused, InterstitialHelperBase.audioItem);
		assertFalse(InterstitialHelperBase.audioPending);
		// Reset so the static item doesn't carry into other tests.
		InterstitialHelperBase.audioItem = null;
	}
}
