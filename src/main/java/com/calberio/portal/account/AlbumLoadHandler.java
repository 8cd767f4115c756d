/*
 * Turns the album loader's status codes into UI steps on the activity: 2 shows loading dialog
 * 1002, 1 refreshes the picture grid, and 3 removes dialog 1002. Any other code falls through to
 * the base handler only.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumState;

class AlbumLoadHandler extends Handler {
    final EditAchievementActivity activity;

    AlbumLoadHandler(EditAchievementActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.refreshPictureGrid();
                System.out.println("======size restore64=" + PhotoAlbumState.uploadPaths.size());
                break;
            case 2:
                this.activity.showLoadingDialog(1002);
                break;
            case 3:
                this.activity.removeDialog(1002);
                System.out.println("======size finish=" + PhotoAlbumState.uploadPaths.size());
        }

        super.handleMessage(msg);
    }
}
