/*
 * Handles the picture dialog's choices for AddNewMessageActivity and allows up to ten album
 * pictures. If the shared bitmap list already holds that many, any choice only shows a toast and
 * returns, so neither the camera nor the album opens. Otherwise the camera branch records a new
 * photo file path on both the activity and its photo adapter, then starts Camera for request code
 * 1001. The album branch starts PhotoAlbumActivity for 1002, and the third choice closes the
 * dialog.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class AddMessagePictureListener implements PictureDialog.ItemSelectListener {

	final AddNewMessageActivity activity;

	AddMessagePictureListener(AddNewMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int resourceId) {
		PhotoAlbumState.maxCount = 10;
		// The cap test uses ==, so with a cap of 10 a list of exactly 10 bitmaps blocks every
		// choice, including the third.
		if (PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
			// The cap is turned into a string for the format, e.g. "10".
			Toast.makeText(activity,
					String.format(activity.getResources().getString(R.string.photoalbum_most_pic), PhotoAlbumState.maxCount + ""),
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (resourceId) {
			case R.id.dialog_item1:
				File pictureFile = StorageUtils.createPhotoFile(activity);
				activity.pendingImagePath = pictureFile.getAbsolutePath();
				activity.photoAdapter.setAlbumName(activity.pendingImagePath);

				Intent cameraIntent = new Intent(activity, Camera.class);
				cameraIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
				cameraIntent.putExtra("extra_output_file", activity.pendingImagePath);
				activity.startActivityForResult(cameraIntent, 1001);

				break;
			case R.id.dialog_item2:
				Intent photoAlbumIntent = new Intent(activity, PhotoAlbumActivity.class);
				activity.startActivityForResult(photoAlbumIntent, 1002);
				break;
			case R.id.dialog_item3:
				activity.pictureDialog.dismiss();
				break;
		}
	}
}
