/*
 * Shared base and helpers of the gallery tests. Subclasses run under the parameterized runner,
 * which runs every test once per galleries() entry and passes that class to the constructor.
 * start, longPress and pick drive the UI the way a user would, idling the main looper so posted
 * work runs. array, assetPath, asset and bitmap compute what the screens should show from the same
 * resources and assets the app reads.
 */
package com.lorroren.bible_scriptures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * What the gallery tests share: one test body run over both galleries, their arrays and assets,
 * a start as a launcher does and the long-press menu.
 */
abstract class GalleryTestSupport {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> galleries() {
		// The name pattern labels each run with its gallery class.
		return Arrays.asList(new Object[] { Gallery184801.class }, new Object[] { Gallery224539.class });
	}

	protected final Class<? extends Activity> gallery;

	GalleryTestSupport(Class<? extends Activity> gallery) {
		this.gallery = gallery;
	}

	/** Starts the gallery from its launcher intent and waits until its thumbnails are loaded. */
	static <T extends Activity> T start(Class<T> gallery) throws InterruptedException {
		// Naming the class along with MAIN/LAUNCHER gives the activity the same intent a launcher
		// would send.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), gallery.getName());
		T activity = Robolectric.buildActivity(gallery, launch).setup().get();
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		// Thumbnails decode on ImageCache's worker thread and arrive through main-looper posts,
		// which Robolectric runs only when idled. Up to 500 rounds of 10 ms, about 5 s, are
		// allowed. The activity is returned loaded or not, leaving the check to the caller, and an
		// empty grid skips the wait.
		for (int tries = 0; tries < 500 && loaded(recycler) < recycler.getChildCount(); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** Long-presses the thumbnail at position and returns the context menu that opens. */
	static AlertDialog longPress(Activity gallery, int position) {
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		recycler.getChildAt(position).performLongClick();
		// The latest dialog shown is taken to be the menu the long press opened.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks the menu entry at index, as a user's tap would. */
	static void pick(AlertDialog menu, int index) {
		shadowOf(menu).clickOnItem(index);
		// Idling runs whatever the chosen entry posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many of the grid's thumbnails show an image. */
	static int loaded(RecyclerView recycler) {
		int loaded = 0;
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			if (thumbnail.getDrawable() != null) loaded++;
		}
		return loaded;
	}

	/** The gallery's array named by suffix, e.g. "photo_files". */
	static String[] array(Class<?> gallery, String suffix) {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// For example, Gallery184801 with photo_files reads the array Gallery184801_photo_files,
		// the one the detail screen uses.
		return res.getStringArray(res.getIdentifier(gallery.getSimpleName() + "_" + suffix, "array",
				RuntimeEnvironment.getApplication().getPackageName()));
	}

	static String assetPath(Class<?> gallery, String file) {
		// For example, Gallery184801 gives id 184801 and the folder
		// Gallery184801/gallery_891723_500217_184801/, matching the detail screen's assetFolder.
		String id = gallery.getSimpleName().substring("Gallery".length());
		return gallery.getSimpleName() + "/gallery_891723_500217_" + id + "/" + file;
	}

	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** The asset at path, decoded as the app decodes it. */
	static Bitmap bitmap(String path) throws IOException {
		byte[] jpeg = asset(path);
		// BitmapFactory on the same bytes yields pixels that sameAs can compare with what the app
		// displays.
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads 8 KiB at a time until the end of the stream. The stream is closed here, so callers
		// hand it over.
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
