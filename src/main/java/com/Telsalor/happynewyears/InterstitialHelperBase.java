/*
 * Runs a caller's action around an interstitial ad, with the subclass's getState value choosing
 * the moment: before show, on show, on close or on finish. showAd stores the action, and
 * onAdClosed and onAdFinished, called by subclasses, run it later if the state asks. Both of these
 * callbacks always call AdManager.onInterstitialDone. Static fields hold audio data that
 * AudioServiceReceiver fills in.
 */
package com.Telsalor.happynewyears;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	boolean enabled = true;

	private Runnable pendingAction;

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			// The action is cleared after running, so a later callback does not repeat it.
			pendingAction = null;
		}
	}

	public String getPlaceholder() {
		return "developer_forgot_about_this_one";
	}

	protected abstract boolean canShowAd(Activity activity);

	public final boolean showAd(Runnable action) {
		pendingAction = action;
		// With RUN_BEFORE_SHOW the action runs here, so the runPendingAction call below finds null
		// and does nothing.
		if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
			runPendingAction();
			AdManager.onInterstitialDone();
		}
		boolean showing = isShowing();
		if (showing && getState() != InterstitialState.RUN_ON_SHOW) {
			// the action is left for onAdClosed / onAdFinished
			return showing;
		}
		runPendingAction();
		AdManager.onInterstitialDone();
		return showing;
	}

	protected abstract void loadAd();

	protected abstract int getState();

	protected abstract boolean isLoading();

	protected abstract boolean isLoaded();

	protected abstract boolean isShowing();

	protected final void onAdClosed() {
		// RUN_ON_FINISH also runs the action on close, so a close that comes before finish still
		// runs it.
		if (getState() == InterstitialState.RUN_ON_CLOSE || getState() == InterstitialState.RUN_ON_FINISH) {
			runPendingAction();
		}
		AdManager.onInterstitialDone();
	}

	protected final void onAdFinished() {
		if (getState() == InterstitialState.RUN_ON_FINISH) {
			runPendingAction();
		}
		AdManager.onInterstitialDone();
	}

	static boolean audioPending;
	static AudioItem audioItem;
	static Context appContext;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;


	/**
	 * Only the Paused state acts: when audioPending is set, it stores the parcelable in audioItem
	 * and then clears the flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !"".equals(intent.getAction())) {
				return;
			}
			final String state = intent.getStringExtra("");
			switch (AudioService.PlaybackState.valueOf(state)) {
				case Paused:
					if (audioPending) {
						audioItem = intent.getParcelableExtra("");
						audioPending = false;
					}
			}
		}
	}
}
