/*
 * Maps message codes to attendance screen updates on the thread whose looper the handler uses.
 * Code 1 refreshes the photo bar, 2 shows dialog 1002 and 3 removes it. Any other code is ignored,
 * and each message still reaches the base handler afterwards.
 */
package com.calberio.portal.attendance;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumState;

class AttendanceHandler extends Handler {
    final AttendanceActivity activity;

    AttendanceHandler(AttendanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshPhotoBar();
                System.out.println("size===restores="+ PhotoAlbumState.uploadPaths.size());
                break;
            case 2:
                activity.showLoadingDialog(1002);
                break;
            case 3:
                activity.removeDialog(1002);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
