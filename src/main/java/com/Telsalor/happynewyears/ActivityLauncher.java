/*
 * Starts a screen behind the interstitial: showing the ad first lets showAd see it on screen and
 * hold the start until the ad is closed, and with no ad the start runs at once.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

	/** Starts the intent, after the interstitial when one shows. */
	public static void launch(final Activity activity, final Intent intent) {
		AdManager.showInterstitial(activity);
		AdManager.interstitialHelper.showAd(() -> activity.startActivity(intent));
	}
}
