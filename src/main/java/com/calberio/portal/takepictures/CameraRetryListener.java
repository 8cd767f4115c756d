/*
 * Confirm handler for the dialog shown after an ordinary denial: it reaches the Camera through the
 * PermissionCallback and requests permission again.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.widget.MsgDialog;

class CameraRetryListener
        implements MsgDialog.ConfirmCallback {

    final PermissionCallback callback;

    @Override
    public void onConfirm() {
        callback.camera.requestPermission();
    }

    CameraRetryListener(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }
}
