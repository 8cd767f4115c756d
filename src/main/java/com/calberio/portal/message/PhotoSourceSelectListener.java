/*
 * Acts on a choice in the group info picture dialog: take a photo with the camera, pick one from
 * the photo album, or cancel. Both photo choices start an activity for a result, using request
 * codes 1001 and 1002, which the activity's result handling has to match.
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

class PhotoSourceSelectListener implements PictureDialog.ItemSelectListener {
    final GroupInfoActivity activity;

    PhotoSourceSelectListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int id) {
        // The album selection is cleared and its limit set to 1 before any branch runs, so even
        // cancelling resets them.
        activity.clearPhotoAlbum();
        PhotoAlbumState.maxCount = 1;

        switch (id) {
            case R.id.dialog_item1: {
                File file = StorageUtils.createPhotoFile(activity);
                // The file path is stored on the activity before launch, and the same path is
                // handed to the camera as extra_output_file.
                activity.cameraImagePath = file.getAbsolutePath();
                Intent intent = new Intent(activity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                intent.putExtra("extra_output_file", activity.cameraImagePath);
                activity.startActivityForResult(intent, 1001);
            }
            break;

            case R.id.dialog_item2: {
                Intent intent = new Intent(activity, PhotoAlbumActivity.class);
                activity.startActivityForResult(intent, 1002);
            }
            break;

            case R.id.dialog_item3: {
                activity.pictureDialog.dismiss();
            }
            break;
        }
    }
}
