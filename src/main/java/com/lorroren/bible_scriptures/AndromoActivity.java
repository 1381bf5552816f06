/*
 * Base of the app's screens. onCreate lets the subclass build its content view, then shows the
 * toolbar's Up arrow when a parent screen is found, and pressing that arrow restarts the parent
 * and closes this screen. Both paths rest on getParentClass, which walks the class names the
 * subclass supplies. Subclasses also answer fixed questions about the toolbar, the detail role,
 * the window colour and the analytics labels.
 */
package com.lorroren.bible_scriptures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/*
* Base activity of the app's screens: sets up the content view and the toolbar,
* with an Up arrow leading to the parent screen when one is reachable.
*/
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Answers whether an activity has a parent screen to go Up to.
	 */
	public static class ParentReachability {
		public boolean isReachable(AndromoActivity activity, String style) {
			// Reachable exactly when getParentClass finds a class; the style argument does not
			// change the answer.
			return activity.getParentClass() != null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set here, before a subclass looks up its views.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// Up is shown only when the theme gives a support action bar and the subclass enables the
		// toolbar; otherwise the display options keep their default.
		if (actionBar != null && isToolbarEnabled()) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item, the Up arrow, is handled here; other items, and screens without a
		// parent, go to super.
		Class parent = item.getItemId() == android.R.id.home ? getParentClass() : null;
		if (parent != null) {
			Intent intent = new Intent(this, parent);
			// CLEAR_TOP returns to a parent instance already in the task and closes the screens
			// above it, instead of stacking a second copy; finish then drops this screen as well.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The first class named by getParentClassNamesArray that exists and is another screen
	 * than this one, or null.
	 */
	private Class getParentClass() {
		String[] names = getParentClassNamesArray();
		for (int i = 0; names != null && i < names.length; i++) {
			try {
				Class parent = Class.forName(names[i]);
				if (parent != getClass()) {
					return parent;
				}
			} catch (ClassNotFoundException e) {
				// Not part of this app; try the next one
			}
		}
		return null;
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/** Called when ads are to be loaded after a delay; the base loads none. */
	public void onDelayedAdLoad() {
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();
}
