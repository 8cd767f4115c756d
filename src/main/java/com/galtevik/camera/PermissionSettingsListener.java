/*
 * Confirm callback for the permanent-denial dialog. It opens the app's system details page, where
 * permissions can be changed, then closes the capture activity.
 */
package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;
import com.hjq.permissions.XXPermissions;

class PermissionSettingsListener implements MsgDialog.ConfirmCallback {
    final CameraPermissionHandler owner;

    PermissionSettingsListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        XXPermissions.startApplicationDetails(owner.capture);
        owner.capture.finish();
    }
}
