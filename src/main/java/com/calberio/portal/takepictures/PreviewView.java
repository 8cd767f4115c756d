/*
 * SurfaceView that owns a legacy android.hardware.Camera and ties it to the surface lifecycle:
 * surfaceCreated finds the back camera index and opens the default camera, surfaceChanged
 * configures the camera and starts preview, and surfaceDestroyed stops and releases it.
 * openCamera, startCamera2, releaseCamera2, autoFocus2 and takePicture2 synchronize on one lock
 * object. The previewing and capturing flags track state, so preview is not stopped when it is not
 * running and a second capture is ignored while one is pending. Camera parameters come from one of
 * four numbered strategies, and the start path always uses strategy 1.
 */
package com.calberio.portal.takepictures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG_PREFIX = "PreviewView_";
    private static final String TAG = "Camera_Preview";
    Context context;
    private Camera camera;
    private SurfaceHolder surfaceHolder;

    /**
     * Guards camera, previewing and capturing across the open, start, release, focus and capture
     * methods and the picture callback.
     */
    private Object lock = new Object();
    /**
     * Set once preview is started and cleared on release, so stopPreview is called only on a
     * running preview.
     */
    private boolean previewing;
    /**
     * Set while a takePicture2 capture is pending; cleared in its JPEG callback or when
     * takePicture throws.
     */
    private boolean capturing;
    private int cameraCount;
    /**
     * Index of the active camera; switchCamera advances it modulo cameraCount, and getCameraState
     * compares it with backCameraIndex.
     */
    private int cameraIndex;

    /**
     * Ascending heights of the supported picture sizes, filled once by selectPictureSizes; sizeMap
     * maps each height to a width, and a later size with the same height replaces the earlier
     * width.
     */
    private int[] pictureSizeValues;
    private Map<Integer, Integer> sizeMap = new HashMap<>();
    private int selectedHeight;

    /**
     * Stays 0 when no back-facing camera is found or the platform reports SDK 8 or lower.
     */
    private int backCameraIndex = 0;

    public PreviewView(Context context) {
        super(context);
        initView(context);
    }

    private Camera.Size pickPictureSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supported = parameters.getSupportedPictureSizes();
        StringBuilder stringBuilder = new StringBuilder();
        for (Camera.Size size : supported) {
            stringBuilder.append(size.width);
            stringBuilder.append('x');
            stringBuilder.append(size.height);
            stringBuilder.append(' ');
        }
        // The device's current picture size is the fallback when no supported size survives the
        // ratio filter.
        Camera.Size result = parameters.getPictureSize();

        List<Camera.Size> allSupported = new ArrayList<>(supported);
        // The comparator sets the order, and the first size that survives filtering wins.
        Collections.sort(allSupported, new PreviewAreaComparator(this));

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        double screenRatio = (double) screenWidth / screenHeight;
        // 去掉与屏幕比例相差过大的尺寸
        Iterator<Camera.Size> it = allSupported.iterator();
        while (it.hasNext()) {
            Camera.Size camSize = it.next();

            int realWidth = camSize.width;
            int realHeight = camSize.height;
            // Each size is compared in portrait form, short side over long side; for example,
            // 1920x1080 gives 0.5625.
            if (realWidth > realHeight) {
                realWidth = camSize.height;
                realHeight = camSize.width;
            }

            double ratio = (double) realWidth / realHeight;
            double delta = Math.abs(ratio - screenRatio);
            // Sizes whose ratio is more than 0.15 from the screen's width/height are dropped; for
            // a 1080x1920 screen (0.5625), 16:9 sizes stay and 4:3 sizes (0.75, delta 0.1875) go.
            if (delta > 0.15) {
                it.remove();
            }
        }

        if (!allSupported.isEmpty()) {
            result = allSupported.get(0);
        }

        return result;
    }

    private void openCamera() {
        // On failure it shows a centered toast and leaves camera null; startCamera2,
        // releaseCamera2, autoFocus2 and takePicture2 check for null before using it.
        synchronized (lock) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                Toast toast = Toast.makeText(getContext(), context.getString(R.string.camera_init_fial), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                camera = null;
            }
        }
    }

    final void releaseCamera2() {
        // Preview is stopped only if it was started; the camera is then released and the field
        // nulled so later calls see no camera, and errors are logged and swallowed.
        synchronized (lock) {
            try {
                if (camera != null) {
                    if (previewing) {
                        camera.stopPreview();
                        previewing = false;
                    }
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                Logger.debug(TAG, "releaseCamera()...", e);
            }
        }
    }

    private void startCamera2() {
        // Runs on every surfaceChanged: it stops a running preview, reapplies parameters and the
        // display through setCamera, then starts preview. Any failure releases the camera, so
        // later surface changes do nothing until a new surface is created and openCamera runs
        // again.
        Logger.info(TAG, "startCamera()...");
        synchronized (lock) {
            try {
                if (camera != null) {
                    if (previewing) {
                        camera.stopPreview();
                    }
                    setCamera(camera);
                    camera.startPreview();
                    previewing = true;
                }
            } catch (Exception e) {
                Logger.debug(TAG, "startCamera()...", e);
                releaseCamera2();
            }
        }
    }

    /**
     * Always applies parameter set 1. An exception from setCameraParams is logged, and the display
     * and error callback are still set.
     */
    private void setCamera(Camera camera) {
        this.camera = camera;
        if (this.camera != null) {
            try {
                try {
                    setCameraParams(1);
                } catch (Exception e) {
                    Logger.debug(TAG, "startCamera()...setCameraParams...", e);
                }
                try {
                    // The display is bound even when the parameters failed, so preview can still
                    // start with the camera's existing settings.
                    this.camera.setPreviewDisplay(surfaceHolder);
                } catch (Exception e) {
                    Logger.debug(TAG, "startCamera()...setPreviewDisplay...", e);
                }
                this.camera.setErrorCallback(new PreviewErrorCallback(this));
            } catch (Exception e) {
            }
        }
    }

    private void setCameraParams(int way) {
        // Applies the sizing strategy selected by way and then commits the edited parameters; any
        // other value commits them unchanged. Strategy 1 fits the preview to this view's current
        // size and picks the picture size through CameraHelper with a 1000-pixel width threshold.
        Parameters parameters = camera.getParameters();
        if (way == 1) {
            // 获取所有支持的预览尺寸
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // 从所有支持的尺寸中找到最优的尺寸
            Camera.Size cameraPreviewSize = CameraHelper.getInstance().findBestSize(getWidth(), getHeight(),
                    supportedPreviewSizes, false);
            parameters.setPreviewSize(cameraPreviewSize.width, cameraPreviewSize.height);
            List<Camera.Size> pictrueSizeList = parameters.getSupportedPictureSizes();
            Camera.Size pictrueSize = CameraHelper.getInstance().pickSizeAtLeastWidth(pictrueSizeList, 1000);
            parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
            Logger.verbose("pictrueSize.width===", pictrueSize.width + "");
            Logger.verbose("pictrueSize.height===", pictrueSize.height + "");
        } else if (way == 2) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // One named device model gets a fixed 640x480 picture size; every other model matches
            // the screen ratio.
            if (Build.MODEL.equalsIgnoreCase("2014813")) {
                parameters.setPictureSize(640, 480);
            } else {
                applyScreenRatioParams(width, height);
            }
        } else if (way == 3) {

            List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
            Camera.Size previewSizeTemp = CameraHelper.getInstance().pickSmallestWidthAtLeast(previewSizeList, 1000);

            parameters.setPreviewSize(previewSizeTemp.width, previewSizeTemp.height);

            Camera.Size pictrueSizeTemp = pickPictureSize();
            parameters.setPictureSize(pictrueSizeTemp.width, pictrueSizeTemp.height);
            Logger.verbose("pictrueSize.width===", pictrueSizeTemp.width + "");
            Logger.verbose("pictrueSize.height===", pictrueSizeTemp.height + "");
        } else if (way == 4) {
            // The listed models get fixed picture sizes; any other model only sets the JPEG format
            // and keeps its current sizes.
            if (Build.MODEL.equalsIgnoreCase("Che1-CL20")) {
                parameters.setPictureSize(800, 480);
            } else if (Build.MODEL.equalsIgnoreCase("2014813")) {
                parameters.setPictureSize(640, 480);
            } else if (Build.MODEL.contains("XPERIA")) {
                parameters.setPictureSize(800, 480);
            } else if (Build.MODEL.contains("E2363")) {
                parameters.setPictureSize(800, 480);
            } else {
                parameters.setPictureFormat(ImageFormat.JPEG);
            }
        }

        camera.setParameters(parameters);
    }

    public Camera getCamera() {
        return camera;
    }

    public String getCameraState() {
        // Returns "back" when the index equals the back camera's index, which also holds when no
        // back camera was found and both values are still 0.
        if (cameraIndex == backCameraIndex) {
            return "back";
        } else {
            return "front";
        }

    }

    public int getNumberOfCameras() {
        // Platforms at SDK 8 or lower are treated as having one camera.
        if (getSDKVersionNumber() > 8)
            return Camera.getNumberOfCameras();
        else
            return 1;
    }

    public int getSDKVersionNumber() {
        // Parses the legacy string SDK field; a value that cannot be parsed yields 0, which sends
        // the camera count and the camera scan down the single-camera path.
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startCamera2();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info(TAG, "surfaceCreated()...");

        if (getSDKVersionNumber() > 8) {
            cameraCount = getNumberOfCameras();
            CameraInfo cameraInfo = new CameraInfo();
            // The loop keeps the last back-facing index it finds, so with several back cameras
            // both indexes end on the highest one.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    cameraIndex = i;
                    backCameraIndex = i;
                }
            }
        }
        openCamera();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera2();
    }

    private void initView(Context context) {
        this.context = context;
        surfaceHolder = getHolder();
        // Registering this view as its own callback ties camera open, start and release to the
        // surface lifecycle.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置显示器类型，设置为SURFACE_TYPE_PUSH_BUFFERS
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 按屏幕比例设置相机参数
     */
    private void applyScreenRatioParams(int width, int height) {
        Logger.info(TAG_PREFIX, "setCameraParams " + " width=" + width + "  height=" + height);
        Parameters parmeter = camera.getParameters();
        List<Camera.Size> pictureSizeList = parmeter.getSupportedPictureSizes();
        for (Camera.Size s : pictureSizeList) {
            Logger.info(TAG_PREFIX, "pictureSizeList" + " size.width=" + s.width + "  size.height=" + s.height);
        }
        // The ratio is display height over width, matched against each size's width over height;
        // for example, a 1080x1920 display gives 1920/1080, about 1.778.
        float screenRatio = (float) height / width;
        Camera.Size picSize = findSizeByRatio(pictureSizeList, screenRatio);
        // With neither an exact match nor a 4:3 match, the current picture size is kept.
        if (null == picSize) {
            Logger.info(TAG_PREFIX, "null == picSize");
            picSize = parmeter.getPictureSize();
        }
        Logger.info(TAG_PREFIX, "----" + "picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);
        parmeter.setPictureFormat(ImageFormat.JPEG);

        Camera.Size preSize = findSizeByRatio(parmeter.getSupportedPreviewSizes(), screenRatio);
        Logger.info(TAG_PREFIX, "----" + "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);

        if (null != preSize) {
            parmeter.setPreviewSize(preSize.width, preSize.height);
        }

        // Sets full JPEG quality and, where supported, continuous-picture focus; autofocus is
        // cancelled and display rotation is reset to 0 before the parameters are committed.
        parmeter.setJpegQuality(100);
        if (parmeter.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parmeter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.cancelAutoFocus();
        camera.setDisplayOrientation(0);
        camera.setParameters(parmeter);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private android.hardware.Camera.Size findSizeByRatio(List<android.hardware.Camera.Size> pictureSizeList, float screenRatio) {

        // Returns the first size whose width/height equals the ratio exactly in float arithmetic,
        // then the first size that is exactly 4:3, otherwise null; a 1920x1080 size matches a
        // 1080x1920 screen because both produce the same float, but not a rounded value such as
        // 1.78f.
        Logger.info(TAG_PREFIX, "screenRatio=" + screenRatio);
        android.hardware.Camera.Size resultSize = null;
        for (android.hardware.Camera.Size size : pictureSizeList) {
            if (size.width / (float) size.height - screenRatio == 0) {
                resultSize = size;
                break;
            }
        }
        if (null == resultSize) {
            for (android.hardware.Camera.Size size : pictureSizeList) {
                if (size.width / (float) size.height == 4f / 3) {
                    resultSize = size;
                    break;
                }
            }
        }
        return resultSize;
    }

    @SuppressLint("UseSparseArrays")
    private void selectPictureSizes(Parameters parameters) {
        // Runs only once, because later calls return as soon as pictureSizeValues is set; with no
        // supported sizes, nothing is assigned.
        if (pictureSizeValues != null) {
            return;
        }

        List<Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && sizes.size() > 0) {
            pictureSizeValues = new int[sizes.size()];
            sizeMap = new HashMap<>();
            for (int i = 0; i < sizes.size(); i++) {
                Size size = sizes.get(i);
                int key = size.height;
                int value = size.width;
                pictureSizeValues[i] = key;// height
                // as
                // width's
                // value
                sizeMap.put(key, value);
            }
            Arrays.sort(pictureSizeValues);
            // Starting from the smallest height, the pick moves up while it is below 800, taking
            // the next height only if that height is below 1280; for example, heights 480, 720,
            // 1080 and 1440 give 1080, because 480 and 720 are under 800 and the walk stops at
            // 1080.
            selectedHeight = pictureSizeValues[0];
            for (int i = 1; i < pictureSizeValues.length; i++) {
                if (selectedHeight < 800) {
                    if (pictureSizeValues[i] < 1280) {
                        selectedHeight = pictureSizeValues[i];
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public void autoFocus2(AutoFocusCallback callback) {
        // Starts an autofocus pass with the given callback if a camera is open; failures are
        // logged, not thrown.
        synchronized (lock) {
            try {
                if (camera != null) {
                    camera.autoFocus(callback);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "autoFocus()...", e);
            }
        }
    }

    public void takePicture2(final PictureCallback jpegCallback) {
        // Only one capture runs at a time: the capturing flag blocks repeat calls until the JPEG
        // callback arrives. The flag is cleared under the lock before the caller's callback runs,
        // so that callback can start the next capture; the shutter and raw callbacks are passed as
        // null.
        synchronized (lock) {
            try {
                if (camera != null && !capturing) {
                    capturing = true;
                    camera.takePicture(null, null, new PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera cam) {
                            synchronized (lock) {
                                capturing = false;
                            }
                            if (jpegCallback != null) {
                                jpegCallback.onPictureTaken(data, cam);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Clearing the flag here keeps a failed takePicture from blocking every later
                // capture.
                capturing = false;
                Logger.debug(TAG, "takePicture()...", e);
            }
        }
    }

    public void switchCamera() {

        // Releases the current camera and opens the next index, wrapping modulo cameraCount; with
        // 2 cameras, index 0 goes to 1 and index 1 goes back to 0. cameraCount is set only in
        // surfaceCreated, so this must run after the surface exists, and requestLayout makes the
        // view lay out again for the new camera.
        Logger.debug("switchCamera=", "in switch: " + Thread.currentThread().getId());
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        camera = Camera.open((cameraIndex + 1) % cameraCount);
        cameraIndex = (cameraIndex + 1) % cameraCount;
        setCamera(camera);
        requestLayout();
        previewing = true;
        camera.startPreview();
    }

}
