/*
 * Handles the pick from EditAchievementActivity's picture dialog: take a photo with Camera, choose
 * from PhotoAlbumActivity, or close the dialog. Before any choice it sets the shared picture limit
 * to 6 and refuses with a toast once the list holds that many. Camera and album results return
 * under request codes 10027 and 10028.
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

class PictureSourceListener3
   implements PictureDialog.ItemSelectListener
{
   final EditAchievementActivity activity;

   PictureSourceListener3(EditAchievementActivity editachievementactivity)
   {
       activity = editachievementactivity;
   }

   @Override
   public void onItemSelected(int itemViewId)
   {
       // maxCount is a static field, so this limit also applies to any other code reading
       // PhotoAlbumState.
       PhotoAlbumState.maxCount = 6;
       if (activity.pictures == null)
           activity.pictures = new ArrayList<>();
       // The check uses == and runs before the switch. When the list is full, the toast shows for
       // every item, including the close item.
       if (activity.pictures.size() == PhotoAlbumState.maxCount)
       {
           Toast.makeText(activity, String.format(activity.getResources().getString(R.string.photoalbum_most_pic), new Object[] {
               (new StringBuilder()).append(PhotoAlbumState.maxCount).append("").toString()
           }), Toast.LENGTH_SHORT).show();
           return;
       }
       switch (itemViewId) {
           case R.id.dialog_item1:
                   File file = StorageUtils.createPhotoFile(activity);
                   // The output path is stored on the activity before the camera starts, so it is
                   // still known when the result comes back. The same path is passed to Camera as
                   // its output file.
                   activity.cameraPath = file.getAbsolutePath();
                   Intent intent = new Intent(activity, Camera.class);
                   intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                   intent.putExtra("extra_output_file", activity.cameraPath);
                   activity.startActivityForResult(intent, 10027);
               break;

           // Before the album opens, the application object gets isSplashShown set and launchCount
           // set to the current picture count.
           case R.id.dialog_item2:
                   ((CalberioApp)activity.getApplication()).isSplashShown = true;
                   ((CalberioApp)activity.getApplication()).launchCount = activity.pictures.size();
                   Intent albumIntent = new Intent(activity, PhotoAlbumActivity.class);
                   activity.startActivityForResult(albumIntent, 10028);
               break;

           case R.id.dialog_item3:
                   // The close item only dismisses the dialog and starts nothing.
                   activity.pictureDialog.dismiss();
               break;

       }
   }
}
