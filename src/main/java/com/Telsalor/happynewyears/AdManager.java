/*
 * Holds the app's one interstitial helper and the screen that helper covers, and puts in banners.
 * Once an interstitial is done, it lets that screen load what it held back and fetches the next
 * ad.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.widget.LinearLayout;

import ads.BannerView;

public class AdManager {

	static final InterstitialHelper interstitialHelper = new InterstitialHelper();
	/** The screen that the interstitial covers, until it is done. */
	private static Activity interstitialActivity;

	/** Puts a banner into the container, in place of an older one. */
	public static void loadAd(Activity activity, LinearLayout adLayout) {
		adLayout.removeAllViews();
		adLayout.addView(new BannerView(activity));
		interstitialHelper.loadAd();
	}

	/**
	 * Records the screen only when canShowAd really showed the ad, so onInterstitialDone calls
	 * back only a screen that was covered.
	 */
	static void showInterstitial(Activity activity) {
		if (interstitialHelper.canShowAd(activity)) {
			interstitialActivity = activity;
		}
	}

	/** Loads what the interstitial held back in the screen it covered, and the next interstitial. */
	public static void onInterstitialDone() {
		// Null when no ad covered a screen; then only the next ad is fetched.
		if (interstitialActivity instanceof AndromoActivity) {
			((AndromoActivity) interstitialActivity).onDelayedAdLoad();
		}
		interstitialActivity = null;
		interstitialHelper.loadAd();
	}
}
