/*
 * Reacts to a choice in the picture dialog of the add-activity screen. It first caps the picked
 * pictures at six, then either starts the camera or the photo album for a result, or closes the
 * dialog. The capture path is stored in the activity's currentPicturePath and also sent to the
 * camera as the output-file extra.
 */
package com.calberio.portal.account;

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

class AddActivityPictureListener implements PictureDialog.ItemSelectListener {
   final AddActivityActivity activity;

   AddActivityPictureListener(AddActivityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(int resId) {
      // The limit is written on every selection, so any value left in PhotoAlbumState from
      // elsewhere does not apply here.
      PhotoAlbumState.maxCount = 6;
      Intent intent;
      // A null list is replaced by an empty one so that the size checks below never fail.
      if (this.activity.pictureItems == null) {
         this.activity.pictureItems = new ArrayList();
      }

      // This is an equality test. With 6 items already picked, only the limit toast shows and no
      // option runs, not even the dismiss of item 3.
      if (this.activity.pictureItems.size() == PhotoAlbumState.maxCount) {
         Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.photoalbum_most_pic), new Object[]{"" + PhotoAlbumState.maxCount}), Toast.LENGTH_SHORT).show();
      } else {
         switch(resId) {
         case R.id.dialog_item1:
            File photoFile = StorageUtils.createPhotoFile(this.activity);
            AddActivityActivity addActivity = this.activity;
            addActivity.currentPicturePath = photoFile.getAbsolutePath();
            intent = new Intent(this.activity, Camera.class);
            intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
            intent.putExtra("extra_output_file", this.activity.currentPicturePath);
            this.activity.startActivityForResult(intent, 10027);
            return;
         case R.id.dialog_item2:
            ((CalberioApp)this.activity.getApplication()).isSplashShown = true;
            ((CalberioApp)this.activity.getApplication()).launchCount = this.activity.pictureItems.size();
            intent = new Intent(this.activity, PhotoAlbumActivity.class);
            this.activity.startActivityForResult(intent, 10028);
            return;
         case R.id.dialog_item3:
            this.activity.pictureDialog.dismiss();
            return;
         }
      }

   }
}
