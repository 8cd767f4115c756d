/*
 * Handles the picture-source dialog on StudentProfileActivity. Item 1 starts the in-app camera,
 * which writes to a newly created photo file. Item 2 opens the photo album picker, and item 3 only
 * closes the dialog. Camera and album results return with request codes 1001 and 1002.
 */
package com.calberio.portal.attendance;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class PictureOptionListener implements PictureDialog.ItemSelectListener {

    final StudentProfileActivity activity;

    PictureOptionListener(StudentProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The album cap is set to 6 on every choice, cancel included.
        PhotoAlbumState.maxCount = 6;
        Intent intent;
        switch (itemId) {
            case R.id.dialog_item1:
                File photoFile = StorageUtils.createPhotoFile(this.activity.context);
                // The path is kept on the activity so it is still known when the 1001 result
                // returns.
                this.activity.pendingPhotoPath = photoFile.getAbsolutePath();
                Intent cameraIntent = new Intent(this.activity.context, Camera.class);
                cameraIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                cameraIntent.putExtra("extra_output_file", this.activity.pendingPhotoPath);
                this.activity.startActivityForResult(cameraIntent, 1001);
                break;
            case R.id.dialog_item2:
                intent = new Intent(this.activity.context, PhotoAlbumActivity.class);
                this.activity.startActivityForResult(intent, 1002);
                break;
            case R.id.dialog_item3:
                this.activity.pictureDialog.dismiss();
                break;
        }
    }
}
