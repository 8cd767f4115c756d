/*
 * Handles the picture dialog's three choices on the account screen: take a photo with the in-app
 * camera, pick from the photo album, or close the dialog. Before any choice it clears the shared
 * album state and limits selection to one picture.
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

class MyAccountPictureListener
        implements PictureDialog.ItemSelectListener
{

    MyAccountPictureListener(MyAccountActivity myaccountactivity)
    {
        activity = myaccountactivity;
    }

    @Override
    public void onItemSelected(int itemViewId)
    {
        activity.resetPhotoAlbum();
        PhotoAlbumState.maxCount = 1;
        switch (itemViewId)
        {
            case R.id.dialog_item1:
            {
                // The output path is kept on the activity and passed to the camera, whose result
                // returns under request code 1001; album picks return under 1002.
                File file = StorageUtils.createPhotoFile(activity);
                activity.photoPath = file.getAbsolutePath();
                Intent intent = new Intent(activity, Camera.class);
                intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
                intent.putExtra("extra_output_file", activity.photoPath);
                activity.startActivityForResult(intent, 1001);
                break;
            }
            case R.id.dialog_item2:
            {
                Intent albumIntent = new Intent(activity, PhotoAlbumActivity.class);
                activity.startActivityForResult(albumIntent, 1002);
                break;
            }
            case R.id.dialog_item3:
                activity.pictureDialog.dismiss();
                break;
            default:
                break;
        }
    }

    final MyAccountActivity activity;
}
