/*
 * Confirm handler for the permanent-denial dialog: it opens this app's system details page through
 * XXPermissions, then finishes the Camera.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.widget.MsgDialog;
import com.hjq.permissions.XXPermissions;

class PermissionSettingsListener
        implements MsgDialog.ConfirmCallback {

    final PermissionCallback callback;

    @Override
    public void onConfirm() {
        XXPermissions.startApplicationDetails(callback.camera);
        callback.camera.finish();
    }

    PermissionSettingsListener(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }
}
