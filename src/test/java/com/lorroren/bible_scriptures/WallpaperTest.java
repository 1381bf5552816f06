/*
 * Drives Set as wallpaper from the long-press menu for both galleries, around the write-storage
 * permission. With the permission, the photo is copied into Pictures/Bible Scriptures and its
 * media-store row is offered through an ATTACH_DATA chooser. Without it, the permission is
 * requested, after a rationale dialog when the system asks for one, and only a grant leads to the
 * copy. When no app can take the chooser, the photo is set directly through WallpaperManager, and
 * the wallpaper-changed broadcast that follows is confirmed by one toast.
 */
package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest extends GalleryTestSupport {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	public WallpaperTest(Class<? extends Activity> gallery) {
		super(gallery);
	}

	/**
	 * The asset path of the full-size photo at position, which is the file the copy must match.
	 */
	private String photo(int position) {
		return assetPath(gallery, array(gallery, "photo_files")[position]);
	}

	private static File copy(String name) {
		// Where a copy with this name is expected: a Bible Scriptures folder under the public
		// Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Bible Scriptures/" + name);
	}

	private static void setAsWallpaper(Activity activity, int position) {
		// Menu entry 0 is Set as wallpaper, as ShareTest confirms.
		pick(longPress(activity, position), 0);
	}

	/** The "Set as" chooser that the activity started, checked; returns the intent it wraps. */
	private static Intent attachData(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// Masking keeps only the two grant bits, so both must be set and other flags do not
		// matter.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
				attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return attach;
	}

	@Test
	public void grantedCopiesThePhotoToPicturesAndOffersItsMediaStoreRow() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		Activity activity = start(gallery);
		ShadowContentResolver media = shadowOf(activity.getContentResolver());

		// No row yet: one is inserted for the copy.
		setAsWallpaper(activity, 1);
		// The copy is named wallpaper.jpg, and the single insert records its absolute path in
		// DATA. The offered Uri is then a row under the external images Uri.
		File first = copy("wallpaper.jpg");
		assertArrayEquals(asset(photo(1)), read(new FileInputStream(first)));
		assertEquals(first.getAbsolutePath(), media.getInsertStatements().get(0).getContentValues()
				.getAsString(MediaStore.Images.Media.DATA));
		assertTrue(attachData(activity).getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// The media scanner has a row for the next copy: that row is offered.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns._ID));
		row.setResults(new Object[][] { { 42 } });
		// Queries on the images Uri now return one row whose _ID is 42.
		media.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		setAsWallpaper(activity, 2);
		// wallpaper.jpg already exists, so the second copy is named wallpaper1.jpg.
		assertArrayEquals(asset(photo(2)), read(new FileInputStream(copy("wallpaper1.jpg"))));
		// The query's selection argument is the copy's path, which is how the existing row is
		// found. Its id gives a Uri ending in /42, and no second insert happens.
		assertEquals(copy("wallpaper1.jpg").getAbsolutePath(), row.selectionArgs[0]);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attachData(activity).getData().toString());
		assertEquals(1, media.getInsertStatements().size());
	}

	@Test
	public void rationaleDialogAsksForThePermissionAndTheGrantCopiesThePhoto() throws Exception {
		// The system now asks for a rationale, so a dialog must come before any request.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Activity activity = start(gallery);

		setAsWallpaper(activity, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining closes the dialog without requesting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getLastRequestedPermission());

		setAsWallpaper(activity, 0);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] { WRITE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
		// Robolectric records the request and starts the system's permission screen instead of
		// answering it, so the test delivers the answer itself.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		// The grant is recorded before the result is delivered, so the app's permission state
		// agrees with the GRANTED answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		activity.onRequestPermissionsResult(requestCode, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset(photo(0)), read(new FileInputStream(copy("wallpaper.jpg"))));
		attachData(activity);
	}

	@Test
	public void withoutRationaleThePermissionIsAskedAtOnceAndADenialCopiesNothing() throws Exception {
		// With no permission and no rationale flag, the first tap requests the permission at once.
		Activity activity = start(gallery);

		setAsWallpaper(activity, 0);
		assertArrayEquals(new String[] { WRITE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		// A denial must leave no copy and start no chooser.
		activity.onRequestPermissionsResult(requestCode, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(copy("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withNoAppForTheChooserThePhotoBecomesTheWallpaperAndIsConfirmedOnce() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// With activity checks on, starting an intent that no activity resolves throws, which is
		// how the chooser finds no app here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = start(gallery);
		Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

		// A change made elsewhere is not confirmed.
		activity.sendBroadcast(changed);
		// Idling delivers the broadcast, so any toast would have been counted by now.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		setAsWallpaper(activity, 2);
		// The system wallpaper now holds the decoded photo 2.
		assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)
				.sameAs(bitmap(photo(2))));

		activity.sendBroadcast(changed);
		activity.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts after the app's own change give exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
