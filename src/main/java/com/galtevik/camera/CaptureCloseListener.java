/*
 * Dialog confirm callback that closes the capture activity when the user confirms.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

class CaptureCloseListener implements MsgDialog.ConfirmCallback {
    final MipcaActivityCapture capture;

    CaptureCloseListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onConfirm() {
        capture.finish();
    }
}
