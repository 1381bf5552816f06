/*
 * Finds this package's MAIN/LAUNCHER activities through the package manager and starts each
 * through GalleryTestSupport.start. It prints each screen's title, thumbnail counts and ad
 * container. It then checks that the title matches the gallery's string resource and that every
 * thumbnail shows the decoded asset from its photo_index_files array. It ends by requiring exactly
 * the two gallery entries.
 */
package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts every activity that the manifest names MAIN/LAUNCHER, as a launcher would, prints what
 * each screen shows, and checks it. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void eachLauncherEntryShowsItsGallery() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> started = new ArrayList<>();
		// The package filter keeps launcher entries of other installed apps out of the list.
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			Class gallery = Class.forName(entry.activityInfo.name);
			AppCompatActivity activity = (AppCompatActivity) GalleryTestSupport.start(gallery);
			RecyclerView recycler = activity.findViewById(R.id.recycler);
			LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
			// An empty ad container prints as nothing instead of failing the cast.
			String adText = ad.getChildCount() > 0 ? ((TextView) ad.getChildAt(0)).getText().toString() : "nothing";
			System.out.println(gallery.getSimpleName() + ": title \"" + activity.getSupportActionBar().getTitle()
					+ "\", " + recycler.getChildCount() + " thumbnails, " + GalleryTestSupport.loaded(recycler)
					+ " with their image; ad container: " + adText);

			// The title string is found by name; for example, Gallery184801 gives
			// Gallery184801_activity_title.
			int titleId = activity.getResources().getIdentifier(gallery.getSimpleName() + "_activity_title",
					"string", activity.getPackageName());
			assertEquals(activity.getString(titleId), activity.getSupportActionBar().getTitle());
			String[] thumbs = GalleryTestSupport.array(gallery, "photo_index_files");
			// Counting children equals counting thumbnails only when the whole grid is laid out at
			// once, so that child i is position i.
			assertEquals(thumbs.length, recycler.getChildCount());
			for (int i = 0; i < thumbs.length; i++) {
				ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
				// sameAs compares pixels, so a thumbnail passes only if it was decoded from that
				// very asset.
				assertTrue(gallery.getSimpleName() + " thumbnail " + i, ((BitmapDrawable) thumbnail.getDrawable())
						.getBitmap().sameAs(GalleryTestSupport.bitmap(GalleryTestSupport.assetPath(gallery, thumbs[i]))));
			}
			started.add(gallery.getSimpleName());
		}
		// The count and the names together catch a lost launcher entry as well as an extra one.
		assertEquals(2, started.size());
		assertTrue(started.contains("Gallery184801") && started.contains("Gallery224539"));
	}
}
