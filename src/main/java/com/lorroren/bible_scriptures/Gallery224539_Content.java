/*
 * Reuses the photo screen for the second gallery: the constructor overwrites the inherited fields
 * before onCreate reads them.
 */
package com.lorroren.bible_scriptures;

/*
* Detail screen of the Gallery224539 photos.
*/
public class Gallery224539_Content extends Gallery184801_Content {

	public Gallery224539_Content() {
		gallery = Gallery224539.class;
		titleResId = R.string.Gallery224539_activity_title;
		photoArrayResId = R.array.Gallery224539_photo_files;
		assetFolder = "Gallery224539/gallery_891723_500217_224539/";
	}
}
