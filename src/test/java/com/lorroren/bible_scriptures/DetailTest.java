/*
 * Runs for both galleries. Tapping a thumbnail must start the matching _Content screen with its
 * position. That screen must show the full-size photo under the gallery's title, with an Up arrow
 * back to the gallery. A gallery itself shows Up only when it is not the first screen.
 */
package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class DetailTest extends GalleryTestSupport {

	public DetailTest(Class<? extends Activity> gallery) {
		super(gallery);
	}

	private static boolean showsUp(AppCompatActivity activity) {
		// Tests the home-as-up bit alone, whatever other display options are set.
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void tapOpensThePhotoFullSizeAndUpReturnsToTheGallery() throws Exception {
		Activity activity = start(gallery);
		((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2).performClick();

		// Robolectric records the started intent instead of launching it, so the detail screen is
		// built by hand from that intent below.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(gallery.getName() + "_Content", detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("index_position", -1));

		Gallery184801_Content content = (Gallery184801_Content) Robolectric
				.buildActivity((Class<Activity>) Class.forName(detail.getComponent().getClassName()), detail).setup().get();
		// The expected bitmap is decoded the same way from photo_files, the full-size list, not
		// the thumbnail list.
		assertTrue(((BitmapDrawable) content.photoView.getDrawable()).getBitmap()
				.sameAs(bitmap(assetPath(gallery, array(gallery, "photo_files")[2]))));
		// The gallery and its detail screen must show the same title.
		assertEquals(activity.getTitle(), content.getSupportActionBar().getTitle());

		assertTrue(showsUp(content));
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(gallery.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upFromAGalleryLeadsToTheFirstScreenOnly() throws Exception {
		AppCompatActivity activity = (AppCompatActivity) start(gallery);
		// The first entry of activity_000_classes is taken as the first screen.
		String firstScreen = activity.getResources().getStringArray(R.array.activity_000_classes)[0];
		boolean isFirstScreen = gallery.getName().equals(firstScreen);

		assertEquals(!isFirstScreen, showsUp(activity));
		if (!isFirstScreen) {
			shadowOf(activity).clickMenuItem(android.R.id.home);
			assertEquals(firstScreen, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// Going Up from a gallery closes it as well as starting the first screen.
			assertTrue(activity.isFinishing());
		}
	}
}
