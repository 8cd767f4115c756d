/*
 * Decodes an image URI through the capture activity and closes its loading dialog, then passes a
 * found result to handleDecode or shows the QR error dialog, whose confirm does nothing.
 */
package com.galtevik.camera;

import android.net.Uri;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class DecodeImageTask implements Runnable {
    final MipcaActivityCapture capture;
    final Uri uri;

    DecodeImageTask(MipcaActivityCapture capture, Uri uri) {
        this.capture = capture;
        this.uri = uri;
    }

    @Override
    public void run() {
        com.google.zxing.Result re = capture.decodeImage(uri);
        capture.removeDialog(BaseActivity.DIALOG_LOADING);

        if (re != null) {
            //show the result
            capture.handleDecode(re, null);
        } else {
            //show some error
            capture.showMsgDialog(capture.getString(R.string.login_error_qr_code), new EmptyDialogListener(this), null);
        }
    }
}
