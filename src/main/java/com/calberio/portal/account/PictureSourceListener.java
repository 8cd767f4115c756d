/*
 * Responds to the picture-source dialog on EditUserInfoActivity by opening the camera, opening the
 * photo album or dismissing the dialog. Before any choice it caps the selection at ten photos. The
 * camera path is stored on the activity, and the request codes 10027 and 10028 are the values the
 * activity's result handling must match.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;
import java.util.ArrayList;

class PictureSourceListener implements PictureDialog.ItemSelectListener {
    final EditUserInfoActivity activity;

    PictureSourceListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int id) {
        // The limit is reset to 10 on every selection, overriding any other value left in the
        // shared PhotoAlbumState.
        PhotoAlbumState.maxCount = 10;
        // photoItems is created lazily, so the size check never sees null.
        if (activity.photoItems == null) {
            activity.photoItems = new ArrayList<>();
        }

        // When the list already holds exactly ten photos, any choice, including cancel, only shows
        // the limit toast and returns. Duration 0 is Toast.LENGTH_SHORT.
        if (activity.photoItems.size() == PhotoAlbumState.maxCount) {
            Activity context = activity;
            Toast.makeText(context, String.format(
                    context.getResources().getString(R.string.photoalbum_most_pic)
                    , PhotoAlbumState.maxCount + ""), 0).show();
            return;
        }

        switch (id) {
            case R.id.dialog_item1:
                // camera
                File mFile = StorageUtils.createPhotoFile(activity);
                // The output path is kept on the activity so the camera result for request 10027
                // can find the file that was written.
                activity.photoPath = mFile.getAbsolutePath();
                Intent it = new Intent(activity, Camera.class);
                it.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                it.putExtra("extra_output_file", activity.photoPath);
                activity.startActivityForResult(it, 10027);
                break;

            case R.id.dialog_item2:
                // album
                ((CalberioApp)activity.getApplication()).isSplashShown = true;
                ((CalberioApp)activity.getApplication()).launchCount = activity.photoItems.size();
                Intent intent = new Intent(activity, PhotoAlbumActivity.class);
                activity.startActivityForResult(intent, 10028);
                break;

            case R.id.dialog_item3:
                // cancel
                activity.pictureDialog.dismiss();

                break;
            default:
                break;
        }
    }
}
