/*
 * Stand-in for an ad network's interstitial: it loads at once (nothing is fetched) and shows as a
 * plain dialog with the word "Ad" and a close button. Its listener hears when it finished (the
 * close button) and when it closed.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {

	public interface Listener {
		void onFinished();

		void onClosed();
	}

	private final Listener listener;
	private boolean loaded;
	private boolean showing;

	public InterstitialAd(Listener listener) {
		this.listener = listener;
	}

	public void load() {
		loaded = true;
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show(Activity activity) {
		loaded = false;
		showing = true;
		new AlertDialog.Builder(activity)
				.setMessage("Ad")
				.setPositiveButton("Close", (dialog, which) -> listener.onFinished())
				.setOnDismissListener(dialog -> {
					showing = false;
					listener.onClosed();
				})
				.show();
	}
}
