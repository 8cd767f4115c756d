/*
 * Confirm callback for the permission retry dialog; it asks the capture activity to request camera
 * permission again.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

class PermissionRetryListener implements MsgDialog.ConfirmCallback {
    final CameraPermissionHandler owner;

    PermissionRetryListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.capture.requestCameraPermission();
    }
}
