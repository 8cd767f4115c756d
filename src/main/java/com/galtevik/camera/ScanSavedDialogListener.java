/*
 * Confirm callback for a scan saved dialog that finishes the capture activity when its bitmap is
 * non-null; a null bitmap keeps the screen open.
 */
package com.galtevik.camera;

import android.graphics.Bitmap;

import com.calberio.portal.widget.MsgDialog;

class ScanSavedDialogListener implements MsgDialog.ConfirmCallback {
    final MipcaActivityCapture capture;
    final Bitmap bitmap;

    ScanSavedDialogListener(MipcaActivityCapture capture, Bitmap bitmap) {
        this.capture = capture;
        this.bitmap = bitmap;
    }

    @Override
    public void onConfirm() {
        if (bitmap != null) {
            capture.finish();
        }
    }
}
