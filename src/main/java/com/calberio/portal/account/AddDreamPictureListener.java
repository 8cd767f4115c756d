/*
 * Handles the choice made in the add-dream picture dialog. One item opens the in-app camera with a
 * fresh output file, another opens the photo album, and the third only closes the dialog. Before
 * branching, it clears the activity's album selection and limits the shared album state to one
 * picture.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class AddDreamPictureListener implements PictureDialog.ItemSelectListener {
    
    final AddMyDreamAcitivity activity;

    AddDreamPictureListener(AddMyDreamAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int id) {
        activity.clearPhotoAlbum();
        // This is set for every item, including the close item, and because the field is static it
        // stays in force afterwards.
        PhotoAlbumState.maxCount = 1;
        Intent intent = null;
        switch (id) {

        case R.id.dialog_item1:
            File photoFile = StorageUtils.createPhotoFile(activity);
            // The path is kept on the activity as tempPicPath and also handed to the camera as its
            // output file.
            activity.tempPicPath = photoFile.getAbsolutePath();
            intent = new Intent(activity, Camera.class);
            intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
            intent.putExtra("extra_output_file", activity.tempPicPath);
            activity.startActivityForResult(intent, 1001);
            break;
        case R.id.dialog_item2:
            intent = new Intent(activity, PhotoAlbumActivity.class);
            activity.startActivityForResult(intent, 1002);
            break;
        case R.id.dialog_item3:
            activity.pictureDialog.dismiss();
            break;
        }
    }

};
