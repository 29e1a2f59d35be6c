/*
 * Receives a tap on a photo, given its index in the gallery.
 */
package com.Telsalor.happynewyears;

public interface OnPhotoClickListener {

	void onPhotoClick(int photoIndex);
}
