/*
 * Turns message codes into calls on its StudentProfileActivity, on the looper of the thread that
 * created it: 1 refreshes the photo strip, 2 shows dialog 1002 and 3 removes that dialog.
 */
package com.calberio.portal.attendance;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumState;

class ActivityHandler extends Handler {
    final StudentProfileActivity activity;

    ActivityHandler(StudentProfileActivity studentProfileActivity) {
        this.activity = studentProfileActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes other than 1, 2 and 3 change nothing here and only reach the base handler.
        switch (message.what) {
            case 1:
                this.activity.refreshPhotoStrip();
                System.out.println("size===restores=" + PhotoAlbumState.uploadPaths.size());
                break;
            case 2:
                this.activity.showLoadingDialog(1002);
                break;
            case 3:
                this.activity.removeDialog(1002);
                break;
        }
        super.handleMessage(message);
    }
}
