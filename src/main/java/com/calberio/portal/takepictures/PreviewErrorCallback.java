package com.calberio.portal.takepictures;

import android.hardware.Camera;

/**
 * A camera that reports an error is released; the next surfaceCreated opens it again.
 */
class PreviewErrorCallback implements Camera.ErrorCallback {
    final PreviewView view;

    PreviewErrorCallback(PreviewView view) {
        this.view = view;
    }

    @Override
    public void onError(int error, Camera camera) {
        view.releaseCamera2();
    }
}
