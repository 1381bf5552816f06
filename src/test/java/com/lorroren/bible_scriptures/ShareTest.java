/*
 * For both galleries, long-pressing a thumbnail must offer exactly Set as wallpaper and Share.
 * Share must send the full-size photo through a chooser, as a content Uri served by
 * FileAssetProvider.
 */
package com.lorroren.bible_scriptures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;


@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest extends GalleryTestSupport {

	public ShareTest(Class<? extends Activity> gallery) {
		super(gallery);
	}

	@Test
	public void shareFromTheLongPressMenuStreamsThePhotoThroughTheAssetProvider() throws Exception {
		Activity activity = start(gallery);
		AlertDialog menu = longPress(activity, 1);
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
		// Index 1 is Share, and the photo is that of thumbnail 1.
		pick(menu, 1);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		String path = assetPath(gallery, array(gallery, "photo_files")[1]);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's authority is the provider class name and its path is the asset path, so the
		// provider strips the slash and opens exactly this asset.
		assertEquals("content://com.lorroren.bible_scriptures.provider.FileAssetProvider/" + path, stream.toString());
		// Both the MIME type and the bytes come back through the content resolver, exercising the
		// provider's getType and openAssetFile.
		assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
		assertArrayEquals(asset(path),
				read(activity.getContentResolver().openInputStream(stream)));
	}
}
