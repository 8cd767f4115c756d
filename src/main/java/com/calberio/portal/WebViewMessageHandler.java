/*
 * Main-thread handler for the photo loading worker's messages. Code 2 shows loading dialog 1002
 * and code 3 removes it. Code 1 shows an upload toast and starts uploading the images on the
 * activity.
 */
package com.calberio.portal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WebViewMessageHandler extends Handler {

    final WebViewActivity activity;

    WebViewMessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            // The worker sends this once, after every selected photo has been processed, whether
            // it loaded or failed.
            case 1:
                Toast.makeText(activity, "upload", Toast.LENGTH_LONG).show();
                activity.startUploadImages();
                break;

            case 2:
                activity.showLoadingDialog(1002);
                break;

            // The worker sends this for each photo that fails to load.
            case 3:
                activity.removeDialog(1002);
                break;
        }
        super.handleMessage(message);
    }
}
