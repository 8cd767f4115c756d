/*
 * Reacts to the choice in a UserCenterPage's picture-source dialog. Item 1 starts the camera,
 * writing to a newly created file. Item 2 opens the photo album. Item 3 closes the dialog.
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

class PictureSourceListener2 implements PictureDialog.ItemSelectListener {
    final UserCenterPage owner;
    PictureSourceListener2(UserCenterPage owner){
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int itemViewId) {
        // Both lines run before the switch, so every choice, cancel included, clears the owner's
        // photo cache and sets the shared static album count to 1.
        owner.clearPhotoCache();
        PhotoAlbumState.maxCount = 0x1;
        switch (itemViewId) {
            case R.id.dialog_item1:
                    File file = StorageUtils.createPhotoFile(owner.hostActivity);
                    // The path is stored on the owner before launch, so its result handling for
                    // request 0x3e9 (1001) can locate the file the camera writes. The album uses
                    // 0x3ea (1002).
                    owner.photoPath = file.getAbsolutePath();
                    Intent intent = new Intent(owner.hostActivity, Camera.class);
                    intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                    intent.putExtra("extra_output_file", owner.photoPath);
                    owner.startActivityForResult(intent, 0x3e9);

                    break;
                case R.id.dialog_item2:
                    Intent albumIntent = new Intent(owner.hostActivity,
                            PhotoAlbumActivity.class);
                    owner.startActivityForResult(albumIntent, 0x3ea);
                    break;
                case R.id.dialog_item3:
                    owner.pictureDialog.dismiss();
                    break;
            }

    }
}
