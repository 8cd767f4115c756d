/*
 * Handles the result of the Camera's permission request. A full grant builds the screen by setting
 * the layout first, then calling initView and then initData. A denial shows a dialog whose buttons
 * are wired to listeners that each hold this callback to reach the Camera.
 */
package com.calberio.portal.takepictures;

import com.calberio.portal.R;
import com.hjq.permissions.OnPermission;

import java.util.List;

class PermissionCallback implements OnPermission {

    final Camera camera;

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        // With only part of the permissions granted, the screen is left unbuilt.
        if (all) {
            camera.setContentView(camera.getLayoutId());
            camera.initView();
            camera.initData();
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        // A permanent denial offers the app settings page, and any other denial offers a retry;
        // cancelling closes the screen in both cases.
        if (never) {
            camera.showMsgDialog(camera.getString(R.string.permission_tips6), new PermissionSettingsListener(this),
                    new ActivityCloseListener(this));
        } else {
            camera.showMsgDialog(camera.getString(R.string.permission_tips7), new CameraRetryListener(this),
                    new DismissFinishListener(this));
        }
    }

    PermissionCallback(Camera camera) {
        this.camera = camera;
    }
}
