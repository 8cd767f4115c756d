/*
 * Autofocus callback that hides the Camera's focus indicator once focusing succeeds; on failure,
 * or when the indicator view is null, nothing changes.
 */
package com.calberio.portal.takepictures;

import android.view.View;

class AutoFocusHideListener implements android.hardware.Camera.AutoFocusCallback {

    final Camera camera;

    @Override
    public void onAutoFocus(boolean success, android.hardware.Camera hardwareCamera) {
        if (success && camera.focusView != null) {
            camera.focusView.setVisibility(View.INVISIBLE);
        }

    }

    AutoFocusHideListener(Camera camera) {
        this.camera = camera;
    }
}
