package com.galtevik.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.utils.CommonUtils;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it.
 *
 */
public final class CameraManager {

	/**
	 * Null until init runs. It is then shared for the rest of the process, which is why callers
	 * check getInstance for null.
	 */
	private static CameraManager instance;

	private final CameraConfigProvider configManager;
	private Camera camera;
	private boolean initialized;
	private boolean previewing;
	private final boolean useOneShotPreview;
	private final Context context;
	private final CameraPreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Rect framingRect;
	private Rect framingRectInPreview;
	static final int SDK_INT;
	
	static {
	    // An unparseable SDK string is treated as level 10000, newer than any real level.
	    int sdkInt;
	    try {
	      sdkInt = Integer.parseInt(Build.VERSION.SDK);
	    } catch (NumberFormatException nfe) {
	      sdkInt = 10000;
	    }
	    SDK_INT = sdkInt;
	  }
	
	/**
	 * Creates the shared instance if it does not exist yet.
	 *
	 * @param context
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}
   
	/**
	 * Returns the shared instance.
	 *
	 * @return
	 */
	public static CameraManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	private CameraManager(Context context) {
		this.context = context;
		this.configManager = new CameraConfigProvider(context);
		// True on any level above 3, so frames are requested one at a time with
		// setOneShotPreviewCallback.
		useOneShotPreview =Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.CUPCAKE;
		previewCallback = new CameraPreviewCallback(configManager,
				useOneShotPreview);
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Calculates the framing rect which the UI should draw to show the user
	 * where to place the barcode.
	 *
	 * @return The rectangle to draw on screen in window coordinates.
	 */ // 返回一个扫描的矩形区域
	public Rect getFramingRect() {
		// Computed once and cached. Each side is inset by width/8, the top sits at 110dp, and
		// bottom is right plus 50dp. For width 1080: left 135, right 945.
		if (framingRect == null) {
            int left = (context.getResources().getDisplayMetrics().widthPixels)/8;
            int topmargin = CommonUtils.dpToPx(this.context, 110.0F);
            int right = context.getResources().getDisplayMetrics().widthPixels-((context.getResources().getDisplayMetrics().widthPixels)/8);
            int bottom = CommonUtils.dpToPx(this.context, 50.0F)+right;
			framingRect = new Rect(left, topmargin, right, bottom);
		}
		return framingRect;
	}

	/**
	 * Same right and bottom as getFramingRect, but left and top are forced to 0, e.g. (0, 0, 945,
	 * bottom). Also cached.
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect framingRect = new Rect(getFramingRect());
			framingRect.left = 0;
			framingRect.right = framingRect.right;
			framingRect.top = 0;
			framingRect.bottom = framingRect.bottom;
			framingRectInPreview = framingRect;
		}
		return framingRectInPreview;
	}

	/**
	 * Tells the camera to start drawing preview frames.
	 */
	public void startPreview() {
		// The previewing flag makes repeated start and stop calls no-ops.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// A one-shot callback clears itself after one frame, so only the continuous callback
			// needs removing.
			if (!useOneShotPreview) {
				camera.setPreviewCallback(null);
			}
			camera.stopPreview();
			previewCallback.requestPreviewFrame(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Requests a preview frame to be delivered to the given handler.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// Ignored unless previewing. In one-shot mode it must be called again for every frame.
		if (camera != null && previewing) {
			previewCallback.requestPreviewFrame(handler, message);
            if(useOneShotPreview){
            	camera.setOneShotPreviewCallback(previewCallback);
            } else {
            	camera.setPreviewCallback(previewCallback);
            }
		}
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 *
	 * @param holder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opens camera 0 only, and does nothing if a camera is already open. A null camera is
        // reported as IOException.
        if (camera == null) {
            camera = Camera.open(0);
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            // Reading the camera's parameters runs once per manager, which means once per process.
            // The desired parameters are applied on every open.
            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.setDesiredCameraParameters(camera);
            CameraStateHelper.onCameraOpened();
        }
    }

	/**
	 * Closes the camera driver if still in use.
	 */
    public void closeDriver() {
        if (camera != null) {
            CameraStateHelper.onCameraClosed();
            camera.release();
            camera = null;
        }
    }

	/**
	 * Asks the camera hardware to perform an autofocus.
	 *
	 * @param handler
	 *            The Handler to notify when the autofocus completes.
	 * @param message
	 *            The message to deliver.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * Builds the luminance source for a preview frame based on the preview
	 * format of the camera.
	 *
	 * @param data
	 *            A preview frame.
	 * @param width
	 *            The width of the image.
	 * @param height
	 *            The height of the image.
	 */
    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width,
                                                       int height) {
        // Only YCbCr 420/422 SP and "yuv420p" frames are accepted; other formats throw. The crop
        // origin is always (0, 0) with the full frame width and height.
        Rect rect = getFramingRectInPreview();
        int previewFormat = configManager.getPreviewFormat();
        String previewFormatString = configManager.getPreviewFormatString();
        switch (previewFormat) {
            case PixelFormat.YCbCr_420_SP:
            case PixelFormat.YCbCr_422_SP:
                return new CroppedLuminanceSource(data, width, height, rect.left,
                        rect.top, width, height);
            default:
                if ("yuv420p".equals(previewFormatString)) {
                    return new CroppedLuminanceSource(data, width, height,
                            rect.left, rect.top, width, height);
                }
        }
        throw new IllegalArgumentException("Unsupported picture format: "
                + previewFormat + '/' + previewFormatString);
    }
}
