/*
 * Dialog confirm handler that asks the Camera to request its permissions again when the user
 * accepts.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.widget.MsgDialog;

class CameraDialogConfirmListener
        implements MsgDialog.ConfirmCallback {

    final Camera camera;

    @Override
    public void onConfirm() {
        camera.requestPermission();
    }

    CameraDialogConfirmListener(Camera camera) {
        this.camera = camera;
    }
}
