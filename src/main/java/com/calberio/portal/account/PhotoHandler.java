/*
 * Runs photo-upload UI steps on EditUserInfoActivity when messages arrive. What code 1 refreshes
 * the photo grid, 2 shows loading dialog 1002 and 3 removes it. Codes 1 and 3 also print the size
 * of PhotoAlbumState.uploadPaths.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumState;

class PhotoHandler extends Handler {
    final EditUserInfoActivity activity;

    PhotoHandler(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what codes are ignored apart from the base handler call.
        switch (msg.what) {
            case 1:
                activity.refreshPhotoGrid();
                System.out.println("======size restore64=" + PhotoAlbumState.uploadPaths.size());
                break;

            case 2:
                activity.showLoadingDialog(1002);
                break;

            case 3:
                activity.removeDialog(1002);
                System.out.println("======size finish=" + PhotoAlbumState.uploadPaths.size());
                break;

        }
        super.handleMessage(msg);
    }
}
