/*
 * Hardware picture callback that forwards only the image bytes to Camera.onPictureTaken and drops
 * the hardware camera argument.
 */
package com.calberio.portal.takepictures;

class PictureTakenListener implements android.hardware.Camera.PictureCallback {

    final Camera camera;

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera hardwareCamera) {
        camera.onPictureTaken(data);
    }

    PictureTakenListener(Camera camera) {
        this.camera = camera;
    }
}
