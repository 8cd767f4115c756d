package com.calberio.portal.message;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;

class AddNewHandler extends Handler {
    final AddNewActivity activity;
    AddNewHandler(AddNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Message codes sent by PhotoLoadTask. 2 shows loading dialog 1002 before loading. 1 refreshes
     * the picture grid after every path has loaded. 3 removes dialog 1002 when a path fails to
     * load.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                activity.refreshPictures();
                System.out.println("======size restore64=" + PhotoAlbumState.uploadPaths.size());
                break;
            case 2 :
                activity.showLoadingDialog(BaseActivity.DIALOG_LOADING_CANCELABLE);
                break;
            case 3 :
                activity.removeDialog(BaseActivity.DIALOG_LOADING_CANCELABLE);
                System.out.println("======size finish=" + PhotoAlbumState.uploadPaths.size());
                break;
        }
        super.handleMessage(msg);

    }
}
