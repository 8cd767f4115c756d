/*
 * Acts on the choice made in the picture-source dialog. The first item starts the Camera activity,
 * writing to a new homework file; the second opens the photo album; the third dismisses the
 * dialog. Results return to the fragment under request codes 1001 and 10016.
 */
package com.calberio.portal.diary;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.widget.PictureDialog;
import com.model.StorageUtils;

import java.io.File;

class PictureSourceListener implements PictureDialog.ItemSelectListener {
    final DiaryFragment diaryActivity;

    PictureSourceListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onItemSelected(int itemId) {
        Intent intent;
        // Every choice, cancel included, first clears the album and sets maxCount to 1.
        this.diaryActivity.clearPhotoAlbum();
        PhotoAlbumState.maxCount = 1;
        if (itemId != R.id.dialog_item1) {
            if (itemId != R.id.dialog_item2) {
                if (itemId == R.id.dialog_item3) {
                    this.diaryActivity.pictureDialog.dismiss();
                }
            } else {
                intent = new Intent(this.diaryActivity.hostActivity, PhotoAlbumActivity.class);
                this.diaryActivity.startActivityForResult(intent, 10016);
            }
            // Ids other than the three dialog items do nothing beyond the clearing above.
            return;
        }
        // The file path is kept on the fragment in tempPhotoPath before the camera starts, and the
        // same path is passed to the camera as its output file.
        File homeworkFile = StorageUtils.getHomeworkFile(this.diaryActivity.hostActivity);
        this.diaryActivity.tempPhotoPath = homeworkFile.getAbsolutePath();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("====>1");
        stringBuilder.append(this.diaryActivity.tempPhotoPath);
        System.out.println(stringBuilder.toString());
        intent = new Intent(this.diaryActivity.hostActivity, Camera.class);
        intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
        intent.putExtra("extra_output_file", this.diaryActivity.tempPhotoPath);
        this.diaryActivity.startActivityForResult(intent, 1001);
    }
}
