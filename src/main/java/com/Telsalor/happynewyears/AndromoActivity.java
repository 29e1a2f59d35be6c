/*
 * Screens subclass it. onCreate sets the subclass's layout, then turns on the Up arrow only where
 * isParentReachable says so. The menu pairs each class name from getParentClassNamesArray with the
 * title at the same index. A selection starts that screen through ActivityLauncher, or builds a
 * class that is not an Activity and calls its runIntent.
 */
package com.Telsalor.happynewyears;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The base of the app's screens: the subclass's layout, the title, the Up arrow, and a menu of
 * the app's top-level entries.
 */
public abstract class AndromoActivity extends Activity {

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getActionBar();
		// getActionBar gives null when the theme has no action bar.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleRes) {
		setTitle(titleRes);
	}

	/** The class names of the app's top-level entries, which the menu lists. */
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isParentReachable() {
		return false;
	}

	/** Called once an interstitial shown over this screen is done; a banner held back loads here. */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] classNames = getParentClassNamesArray();
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		// The index is both the item's id and its order, and onOptionsItemSelected reads it back
		// as an array index; the titles array must be at least as long as the class names.
		for (int i = 0; i < classNames.length; i++) {
			menu.add(Menu.NONE, i, i, titles[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes, which returns to the screen that opened this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		try {
			Class<?> entry = Class.forName(getParentClassNamesArray()[item.getItemId()]);
			if (Activity.class.isAssignableFrom(entry)) {
				ActivityLauncher.launch(this, new Intent(this, entry));
			} else {
				// a store link: its runIntent opens the page
				entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
			}
			return true;
		} catch (ReflectiveOperationException e) {
			return super.onOptionsItemSelected(item);
		}
	}

	public static class NavigationHelper {

		/** A screen can go Up when another screen of the app opened it, so it is not the task's root. */
		public boolean isParentReachable(Activity activity, String parentPackageName) {
			return !activity.isTaskRoot();
		}
	}
}
