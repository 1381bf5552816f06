/*
 * Full-size view of one gallery photo. The base onCreate calls setContentView, which creates the
 * ImageView. Only then is the photo named by the intent's index_position looked up in the photo
 * array and decoded from the assets into that view. Four fields carry the gallery-specific values,
 * so a subclass that sets them in its constructor reuses all of this, and Up leads back to the
 * gallery class they name.
 */
package com.lorroren.bible_scriptures;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/*
* Detail screen of a gallery: shows the photo at the "index_position" extra full size.
* Gallery224539_Content is the same screen for the other gallery.
*/
public class Gallery184801_Content extends AndromoActivity {

	private static ParentReachability parentNavigator = new ParentReachability();

	Class gallery = Gallery184801.class;
	int titleResId = R.string.Gallery184801_activity_title;
	int photoArrayResId = R.array.Gallery184801_photo_files;
	String assetFolder = "Gallery184801/gallery_891723_500217_184801/";

	ImageView photoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleResId);
		// Without the extra, the first photo shows. For example, position 2 appends the array's
		// third file name to assetFolder. A position outside the array throws.
		int position = getIntent().getIntExtra("index_position", 0);
		String path = assetFolder + getResources().getStringArray(photoArrayResId)[position];
		try {
			InputStream is = getAssets().open(path);
			photoView.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		setContentView(photoView);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] { gallery.getName() };
	}

	@Override
	protected boolean isParentReachable() {
		return parentNavigator.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleResId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}
}
