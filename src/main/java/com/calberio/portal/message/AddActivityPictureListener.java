/*
 * Handles the three choices of the picture dialog for AddActivityType and limits album picks to a
 * single picture. The camera choice creates a photo file, stores its absolute path on the
 * activity, and starts Camera with that path as the output file under request code 1001. The album
 * choice starts PhotoAlbumActivity under request code 1002. The third choice closes the dialog.
 */
package com.calberio.portal.message;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class AddActivityPictureListener implements PictureDialog.ItemSelectListener {

	final AddActivityType activity;

	AddActivityPictureListener(AddActivityType activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int resourceId) {
		// These two steps run before the switch, so even the dismiss choice clears the album and
		// sets the shared cap to one.
		activity.clearPhotoAlbum();
		PhotoAlbumState.maxCount = 1;
		switch (resourceId) {
		case R.id.dialog_item1:
			File pictureFile = StorageUtils.createPhotoFile(activity);
			activity.picturePath = pictureFile.getAbsolutePath();

			Intent cameraIntent = new Intent(activity, Camera.class);
			cameraIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
			cameraIntent.putExtra("extra_output_file", activity.picturePath);
			activity.startActivityForResult(cameraIntent, 1001);

			break;
		case R.id.dialog_item2:
			Intent photoAlbumIntent = new Intent(activity, PhotoAlbumActivity.class);
			activity.startActivityForResult(photoAlbumIntent, 1002);
			break;
		case R.id.dialog_item3:
			activity.picDialog.dismiss();
			break;
		}
	}
}
