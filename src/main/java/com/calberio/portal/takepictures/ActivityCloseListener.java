/*
 * Dialog cancel handler that finishes the Camera reached through its PermissionCallback, so
 * backing out of the dialog closes the screen.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.widget.MsgDialog;

class ActivityCloseListener
        implements MsgDialog.CancelCallback {

    final PermissionCallback callback;

    @Override
    public void onCancel() {
        callback.camera.finish();
    }

    ActivityCloseListener(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }
}
