/*
 * Cancel callback for the permission retry dialog; it closes the capture activity reached through
 * the owning permission handler.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

class PermissionCancelListener implements MsgDialog.CancelCallback {
    final CameraPermissionHandler owner;

    PermissionCancelListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.capture.finish();
    }
}
