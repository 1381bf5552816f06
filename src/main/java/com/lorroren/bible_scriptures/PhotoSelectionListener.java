/*
 * Callback taking the adapter position of the photo the user tapped.
 */
package com.lorroren.bible_scriptures;

/*
* Told when the user taps a photo in a gallery.
*/
public interface PhotoSelectionListener {
	void onPhotoClick(int position);
}
