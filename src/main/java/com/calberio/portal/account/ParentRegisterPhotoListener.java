/*
 * Acts on the photo source dialog of the parent registration screen: take a photo, choose from the
 * album, or cancel. Each choice first resets the screen's album state and sets the shared static
 * album limit to one picture. The camera and album results come back under 1001 and 1002.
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

class ParentRegisterPhotoListener implements PictureDialog.ItemSelectListener {
    final ParentRegisterActivity parentRegisterActivity;

    ParentRegisterPhotoListener(ParentRegisterActivity parentRegisterActivity) {
        this.parentRegisterActivity = parentRegisterActivity;
    }

    @Override
    public void onItemSelected(int id) {
        parentRegisterActivity.resetPhotoAlbum();
        // Because maxCount is static, this single-picture limit also applies to any album opened
        // later until other code changes it.
        PhotoAlbumState.maxCount = 1;

        // Any id other than the three below leaves only the reset and the limit done.
        switch (id) {
            case R.id.dialog_item1: {
                // 拍照
                File file = StorageUtils.createPhotoFile(parentRegisterActivity);
                // The path is stored before launch and the same value is given to the camera as
                // extra_output_file, so the 1001 result can read the photo from it.
                parentRegisterActivity.cameraImagePath = file.getAbsolutePath();
                Intent intent = new Intent(parentRegisterActivity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                intent.putExtra("extra_output_file", parentRegisterActivity.cameraImagePath);
                parentRegisterActivity.startActivityForResult(intent, 1001);
                break;
            }
            case R.id.dialog_item2: {
                // 从相册选择
                Intent intent = new Intent(parentRegisterActivity, PhotoAlbumActivity.class);
                parentRegisterActivity.startActivityForResult(intent, 1002);
                break;
            }
            case R.id.dialog_item3: {
                // 取消
                parentRegisterActivity.pictureDialog.dismiss();
                break;
            }
        }
    }
}
