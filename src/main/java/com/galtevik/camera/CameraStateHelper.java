package com.galtevik.camera;

import android.util.Log;

/**
 * Notes in the log when the scanner takes and gives back the camera.
 */
final class CameraStateHelper {

    private static final String TAG = "CameraState";

    static void onCameraOpened() {
        Log.d(TAG, "camera opened");
    }

    static void onCameraClosed() {
        Log.d(TAG, "camera closed");
    }
}
