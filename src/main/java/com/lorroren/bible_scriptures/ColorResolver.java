/*
 * Resolves the theme's colorPrimary attribute to a colour.
 */
package com.lorroren.bible_scriptures;

import android.content.Context;
import android.util.TypedValue;

/*
* Reads the theme's colours.
*/
public final class ColorResolver {

	/** The primary colour of the context's theme. */
	public static int resolve(Context context) {
		TypedValue value = new TypedValue();
		// With references resolved, data holds the colour value, not a resource id.
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
