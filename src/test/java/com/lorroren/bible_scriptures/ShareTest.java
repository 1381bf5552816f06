package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> galleries() {
		return GalleryTestSupport.galleries();
	}

	private final Class<? extends Activity> gallery;

	public ShareTest(Class<? extends Activity> gallery) {
		this.gallery = gallery;
	}

	@Test
	public void shareFromTheLongPressMenuStreamsThePhotoThroughTheAssetProvider() throws Exception {
		Activity activity = GalleryTestSupport.start(gallery);
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		recycler.getChildAt(1).performLongClick();

		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		String path = GalleryTestSupport.assetPath(gallery, GalleryTestSupport.array(gallery, "photo_files")[1]);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.lorroren.bible_scriptures.provider.FileAssetProvider/" + path, stream.toString());
		assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
		assertArrayEquals(GalleryTestSupport.asset(path),
				GalleryTestSupport.read(activity.getContentResolver().openInputStream(stream)));
	}
}
