/*
 * Starts the activity an intent names, straight through the given context's startActivity.
 */
package com.lorroren.bible_scriptures;

import android.content.Context;
import android.content.Intent;

/*
* Starts the app's screens.
*/
public final class ActivityLauncher {
	public static void launch(Context context, Intent intent) {
		context.startActivity(intent);
	}
}
