/*
 * Wraps an InterstitialAd for InterstitialHelperBase and passes its loading, status and callbacks
 * through.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;

import ads.InterstitialAd;

/** The app's interstitial, over the ad network's stand-in; the action runs once the ad is closed. */
public class InterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener {

	private final InterstitialAd interstitial = new InterstitialAd(this);

	@Override
	protected boolean canShowAd(Activity activity) {
		// A true result means the ad is already on screen, because showing it is a side effect of
		// this check.
		if (!enabled || !isLoaded()) {
			return false;
		}
		interstitial.show(activity);
		return true;
	}

	@Override
	protected void loadAd() {
		interstitial.load();
	}

	@Override
	protected int getState() {
		// With this state the tests show that showAd's action waits for onAdClosed, not for
		// onAdFinished.
		return InterstitialState.RUN_ON_CLOSE;
	}

	@Override
	protected boolean isLoading() {
		return interstitial.isLoading();
	}

	@Override
	protected boolean isLoaded() {
		return interstitial.isLoaded();
	}

	@Override
	protected boolean isShowing() {
		return interstitial.isShowing();
	}

	@Override
	public void onFinished() {
		onAdFinished();
	}

	@Override
	public void onClosed() {
		onAdClosed();
	}
}
