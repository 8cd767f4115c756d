/*
 * Runs messages posted to the goods detail screen on the handler's thread. Code 1 shows a toast
 * and starts the photo upload, and codes 2 and 3 show and remove dialog 1002.
 */
package com.calberio.portal.eshop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadHandler extends Handler {
    final GoodsDetailActivity activity;

    UploadHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code falls through to the base handler only.
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "upload", Toast.LENGTH_LONG).show();
                activity.startUploadPhotos();
                break;
            case 2:
                activity.showLoadingDialog(1002);
                break;
            case 3:
                activity.removeDialog(1002);
                break;
        }
        super.handleMessage(msg);
    }
}
