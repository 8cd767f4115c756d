/*
 * Acts on the picture dialog's items for the leave form: camera photo, album pick, or dismiss. The
 * camera item writes to a new photo file whose path is stored on the activity. Results come back
 * with request code 1001 for the camera and 1002 for the album.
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

class LeaveApplyPictureListener implements PictureDialog.ItemSelectListener {
    final LeaveApplyActivity activity;

    LeaveApplyPictureListener(LeaveApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectedId) {
        // Applied on every selection, including dismiss, because it sits before the switch.
        PhotoAlbumState.maxCount = 6;
        switch (selectedId) {
            case R.id.dialog_item1:
                File file = StorageUtils.createPhotoFile(activity);
                // The activity keeps this path so the camera output can be found again after the
                // result returns.
                activity.photoPath = file.getAbsolutePath();
                Intent i = new Intent(activity, Camera.class);
                i.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                i.putExtra("extra_output_file", activity.photoPath);
                activity.startActivityForResult(i, 1001);
                break;
            case R.id.dialog_item2:
                Intent intent = new Intent(activity,
                        PhotoAlbumActivity.class);
                activity.startActivityForResult(intent, 1002);
                break;
            case R.id.dialog_item3:
                activity.pictureDialog.dismiss();
                break;
        }
    }

}
