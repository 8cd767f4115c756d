/*
 * Dialog confirm callback that asks the capture activity to request camera permission again when
 * the user confirms.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

class CaptureResumeListener implements MsgDialog.ConfirmCallback {
    final MipcaActivityCapture capture;

    CaptureResumeListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onConfirm() {
        capture.requestCameraPermission();
    }
}
