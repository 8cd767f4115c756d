/*
 * Acts on the three choices in the photo source dialog of the edit profile screen: take a photo,
 * pick from the album, or cancel. Before any choice it resets the screen's photo state and limits
 * the album to one picture through the static PhotoAlbumState.maxCount. The camera and the album
 * are started for a result under 1001 and 1002.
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

class EditUserInfoPhotoListener implements PictureDialog.ItemSelectListener {
    final EditUserInfoActivity editUserInfoActivity;

    EditUserInfoPhotoListener(EditUserInfoActivity editUserInfoActivity) {
        this.editUserInfoActivity = editUserInfoActivity;
    }

    @Override
    public void onItemSelected(int id) {
        editUserInfoActivity.resetPhotoState();
        // maxCount is static and shared, so this limit of one stays in force for any later album
        // screen until other code sets it again.
        PhotoAlbumState.maxCount = 1;

        // An id other than the three below leaves only the reset and the limit done.
        switch (id) {
            case R.id.dialog_item1: {
                // 拍照
                File file = StorageUtils.createPhotoFile(editUserInfoActivity);
                // The path is kept on the activity before launch, so the 1001 result can find the
                // file the camera was told to write through extra_output_file.
                editUserInfoActivity.photoPath = file.getAbsolutePath();
                Intent intent = new Intent(editUserInfoActivity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                intent.putExtra("extra_output_file", editUserInfoActivity.photoPath);
                editUserInfoActivity.startActivityForResult(intent, 1001);
                break;
            }
            case R.id.dialog_item2: {
                // 从相册选择
                Intent intent = new Intent(editUserInfoActivity, PhotoAlbumActivity.class);
                editUserInfoActivity.startActivityForResult(intent, 1002);
                break;
            }
            case R.id.dialog_item3: {
                // 取消
                editUserInfoActivity.pictureDialog.dismiss();
                break;
            }
        }
    }
}
