/*
 * Handles the picture-source dialog for the goods detail screen. The camera option records a new
 * photo file path on the activity and launches the camera with request code 1001. The album option
 * launches PhotoAlbumActivity with 1002, and the third option only dismisses the dialog.
 */
package com.calberio.portal.eshop;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class GoodsPicturePickListener implements PictureDialog.ItemSelectListener {
    private final GoodsDetailActivity activity;

    GoodsPicturePickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The album limit is set to 6 before the switch, so it applies whichever item is chosen,
        // including dismissal.
        PhotoAlbumState.maxCount = 6;
        switch (itemId) {
            case R.id.dialog_item1:
                File photo = StorageUtils.createPhotoFile(activity);
                // The same path is stored on the activity and handed to the camera as its output
                // file.
                activity.pendingPhotoPath = photo.getAbsolutePath();
                Intent takePictureIntent = new Intent(activity, Camera.class);
                takePictureIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                takePictureIntent.putExtra("extra_output_file", activity.pendingPhotoPath);
                activity.startActivityForResult(takePictureIntent, 1001);
                break;
            case R.id.dialog_item2:
                Intent albumIntent = new Intent(activity, PhotoAlbumActivity.class);
                activity.startActivityForResult(albumIntent, 1002);
                break;
            case R.id.dialog_item3:
                activity.pictureDialog.dismiss();
                break;
        }

    }
}
