/*
 * Handles the picture source dialog. One item launches the camera, writing to a new photo file,
 * and another opens the photo album picker; both send results back to the activity under request
 * codes 1001 and 1002. The third item dismisses the dialog.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class PictureDialogCallback implements PictureDialog.ItemSelectListener {

    final WebViewActivity activity;

    PictureDialogCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The selection limit is reset to 6 on every choice, cancel included.
        PhotoAlbumState.maxCount = 6;
        switch (itemId) {
            case R.id.dialog_item1 :
                File filePhoto = StorageUtils.createPhotoFile(activity);
                // The path is kept on the activity so later steps can find the captured file. The
                // photo loading worker is one of them: it compares each selected path against this
                // value.
                activity.currentImagePath = filePhoto.getAbsolutePath();
                Intent intentCamera = new Intent(activity, Camera.class);
                intentCamera.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                // The camera screen receives the output path and an auto-adjust-direction flag as
                // extras.
                intentCamera.putExtra("extra_output_file", activity.currentImagePath);
                activity.startActivityForResult(intentCamera, 1001);
                break;

            case R.id.dialog_item2 :
                Intent intentAlbum = new Intent(activity, PhotoAlbumActivity.class);
                activity.startActivityForResult(intentAlbum, 1002);
                break;

            case R.id.dialog_item3 :
                activity.pictureDialog.dismiss();
                break;
        }
    }
}
