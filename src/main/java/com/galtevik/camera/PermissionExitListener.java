/*
 * Cancel callback for the dialog shown after a permanent camera denial; it closes the capture
 * activity.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

class PermissionExitListener implements MsgDialog.CancelCallback {
    final CameraPermissionHandler owner;

    PermissionExitListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.capture.finish();
    }
}
