/*
 * Acts on the choice made in the picture source dialog: take a photo with the camera, pick from
 * the album, or dismiss. Before acting it resets the shared limit to 9, and it stops with a toast
 * if 9 bitmaps are already held.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class CommentPhotoPickListener implements PictureDialog.ItemSelectListener {
    final CommentAddActivity activity;

    CommentPhotoPickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int id) {
        PhotoAlbumState.maxCount = 9;
        if (PhotoAlbumState.bitmaps.size()==PhotoAlbumState.maxCount) {
            Toast toast = Toast.makeText(activity,
                    String.format(activity.getResources().getString(R.string.photoalbum_most_pic), PhotoAlbumState.maxCount + ""), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        switch (id) {
            case R.id.dialog_item1:
                // The output file is created first, and its absolute path is kept in
                // activity.photoPath and the adapter caption, so the captured image can be located
                // by that path after the camera returns.
                File file = StorageUtils.createPhotoFile(activity);
                activity.photoPath = file.getAbsolutePath();
                activity.photoAdapter.setCaption(activity.photoPath);
                Intent intent = new Intent(activity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION",true);
                intent.putExtra("extra_output_file", activity.photoPath);
                // Request codes 1001 for the camera and 1002 for the album let onActivityResult
                // tell the two results apart.
                activity.startActivityForResult(intent, 1001);

                break;
            case R.id.dialog_item2:
                Intent intentAlbum = new Intent(activity, PhotoAlbumActivity.class);

                activity.startActivityForResult(intentAlbum, 1002);

                break;
            case R.id.dialog_item3:
                activity.pictureDialog.dismiss();
                break;
        }
    }
}
