/*
 * Handles the result of a camera permission request for the capture screen. A full grant
 * initialises the camera manager with the application. A denial shows a dialog whose buttons lead
 * to app settings, a retry or closing the screen.
 */
package com.galtevik.camera;

import com.calberio.portal.R;
import com.hjq.permissions.OnPermission;

import java.util.List;

class CameraPermissionHandler implements OnPermission {
    final MipcaActivityCapture capture;

    CameraPermissionHandler(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void hasPermission(List<String> granted, boolean allGranted) {
        // A partial grant falls through and does nothing here.
        if (allGranted) {
            CameraManager.init(capture.getApplication());
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean doNotAskAgain) {
        if (doNotAskAgain) {
            capture.showMsgDialog(capture.getString(R.string.permission_tips6), new PermissionSettingsListener(this), new PermissionExitListener(this));
        } else {
            capture.showMsgDialog(capture.getString(R.string.permission_tips7), new PermissionRetryListener(this), new PermissionCancelListener(this));
        }
    }
}
