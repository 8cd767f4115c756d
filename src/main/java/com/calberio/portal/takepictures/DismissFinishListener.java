/*
 * Cancel handler for the retry dialog: dismissing it finishes the Camera reached through the
 * PermissionCallback instead of asking again.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.widget.MsgDialog;

class DismissFinishListener
        implements MsgDialog.CancelCallback {

    final PermissionCallback callback;

    @Override
    public void onCancel() {
        callback.camera.finish();
    }

    DismissFinishListener(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }
}
