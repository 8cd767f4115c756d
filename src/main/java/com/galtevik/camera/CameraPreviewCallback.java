/*
 * Forwards preview frames to a Handler one request at a time. requestPreviewFrame arms the
 * callback with a target and a message code. The next frame is then sent as a message carrying the
 * camera resolution and the raw bytes, and the callback disarms itself.
 */
package com.galtevik.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CameraPreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = "w";

  private final CameraConfigProvider configManager;
  private final boolean oneShot;
  private Handler handler;
  private int handlerMessageWhat;

  CameraPreviewCallback(CameraConfigProvider configManager, boolean oneShot) {
    this.configManager = configManager;
    this.oneShot = oneShot;
  }

  void requestPreviewFrame(Handler handler, int handlerMessageWhat) {
    this.handler = handler;
    this.handlerMessageWhat = handlerMessageWhat;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = configManager.getCameraResolution();
    // When oneShot is false, the callback is detached from the camera after this frame.
    if (!oneShot) {
      camera.setPreviewCallback(null);
    }
    if (handler != null) {
      Message message = handler.obtainMessage(handlerMessageWhat, cameraResolution.x,
          cameraResolution.y, data);
      message.sendToTarget();
      // Clearing the handler means each request delivers one frame; later frames are only logged
      // until requestPreviewFrame is called again.
      handler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler for it");
    }
  }

}
