/*
 * Reads the Market84417_sublink resource and maps it to a link for the store this build targets.
 * It opens the link through BuildFlags and reports the opened URL to Analytics.
 */
package com.Telsalor.happynewyears;

import android.content.Context;
import android.widget.Toast;

public class Market84417 {

	public void runIntent(Context context) {
		final String sublink =
				context.getApplicationContext()
						.getResources()
						.getString(R.string.Market84417_sublink);

		String url;
		// Amazon is tested before the other-store flag, so only one link form is tried per call.
		if (BuildFlags.isAmazonBuild()) {
			final String pkg = BuildFlags.toAmazonLink(sublink);
			if (pkg.length() > 0) {
				url = "amzn://apps/" + pkg;
				BuildFlags.openLink(context, url, "http://www.amazon.com/gp/mas/dl/" + pkg);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else if (BuildFlags.isOtherStoreBuild()) {
			String pkg = BuildFlags.toOtherStoreUrl(context, sublink);
			if (pkg == null || pkg.equals("")) {
				return;
			}
			url = pkg;
			// The same URL is used for both the primary and the fallback.
			BuildFlags.openLink(context, url, pkg);
		} else {
			url = "market://" + sublink;
			String httpsUrl;
			if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
				httpsUrl = "http://play.google.com/store/apps/" + sublink;
			} else if (sublink.startsWith("dev?")) {
				httpsUrl = "https://play.google.com/store/apps/" + sublink;
			} else {
				httpsUrl = "http://play.google.com/store/" + sublink;
			}
			BuildFlags.openLink(context, url, httpsUrl);
		}
		// Runs only after openLink; the returns above skip it.
		Analytics.logEvent("Market", url, null);
	}
}
