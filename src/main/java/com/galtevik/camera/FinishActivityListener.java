package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirm callback that finishes the capture activity, used when a merchant reply has no merchants
 * object.
 */
class FinishActivityListener implements MsgDialog.ConfirmCallback {
    final MipcaActivityCapture activity;

    FinishActivityListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
