/*
 * Handles a choice in the picture dialog of AddNewActivity: take a photo with the camera, pick
 * from the album, or dismiss the dialog. Before any choice runs, it enforces a limit of ten
 * pictures in total. Both launches use startActivityForResult with request codes 1001 and 1002, so
 * the activity's result handling has to match these codes.
 */
package com.calberio.portal.message;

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

class AddNewPictureChoiceListener implements PictureDialog.ItemSelectListener {

    final AddNewActivity activity;

    AddNewPictureChoiceListener(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The shared limit is set again on every selection, so PhotoAlbumState.maxCount is 10
        // whenever the check below runs.
        PhotoAlbumState.maxCount = 10;
        // The picture list is created lazily here so that the size check never sees null.
        if (this.activity.pictures == null) {
            this.activity.pictures = new ArrayList<>();
        }
        // Equality is the only guard: with 10 pictures already, the toast shows the limit "10" and
        // no activity starts.
        if (this.activity.pictures.size() == PhotoAlbumState.maxCount) {
            Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.photoalbum_most_pic), "" + PhotoAlbumState.maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (itemId) {
            case R.id.dialog_item1:
                // The photo path is saved on the activity before the camera opens, so the result
                // for request 1001 can find the file by its path.
                File takePictureFile = StorageUtils.createPhotoFile(this.activity);
                this.activity.pendingPhotoPath = takePictureFile.getAbsolutePath();
                Intent intent = new Intent(this.activity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                intent.putExtra("extra_output_file", this.activity.pendingPhotoPath);
                this.activity.startActivityForResult(intent, 1001);
                return;
            case R.id.dialog_item2:
                ((CalberioApp) this.activity.getApplication()).isSplashShown = true;
                ((CalberioApp) this.activity.getApplication()).launchCount = this.activity.pictures.size();
                // The current picture count is stored on the app object just before the album
                // opens, so the album can read it through CalberioApp.
                Intent albumIntent = new Intent(this.activity, PhotoAlbumActivity.class);
                this.activity.startActivityForResult(albumIntent, 1002);
                return;
            // The third item only dismisses the dialog, and any other id does nothing.
            case R.id.dialog_item3:
                this.activity.pictureDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
