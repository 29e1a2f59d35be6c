/*
 * Fixed answers describing this build, which callers read, plus two link helpers. toAmazonLink
 * rewrites a details sublink into another store's query form, and openLink steps from one address
 * to a fallback before it gives up with a toast.
 */
package com.Telsalor.happynewyears;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** This build's settings: a Google Play build, with setting as wallpaper enabled. */
public class BuildFlags {

	static boolean isWallpaperDisabled() {
		return false;
	}

	static boolean isAmazonBuild() {
		return false;
	}

	static boolean isOtherStoreBuild() {
		return false;
	}

	/** The Amazon app-store query for a details?id=PKG sublink; "" where Amazon has no page for it. */
	static String toAmazonLink(String sublink) {
		// For example, "details?id=a.b" gives "android?p=a.b", and any other sublink gives "".
		return sublink.startsWith("details?id=") ? "android?p=" + sublink.substring("details?id=".length()) : "";
	}

	/** This build names no other store. */
	static String toOtherStoreUrl(Context context, String sublink) {
		return null;
	}

	/** Views the url, else the fallback address when no app takes it, else says it can't. */
	static void openLink(Context context, String url, String fallbackUrl) {
		// Only ActivityNotFoundException steps down to the fallback; any other failure from
		// startActivity or Uri.parse reaches the caller.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
