/*
 * DECODE and QUIT go to decodeHandler on the "decode" thread, and the other codes come back to
 * this handler on the main thread. state lets main-thread messages through only while it is
 * PREVIEW, so once a result arrives or quit runs, late focus and failure messages stop the loop.
 * Construction starts the preview and the first frame request, and quit must be called to end the
 * thread.
 */
package com.galtevik.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galtevik.camera.CameraManager;
import com.galtevik.camera.CroppedLuminanceSource;
import com.galtevik.camera.MipcaActivityCapture;
import com.galtevik.view.ViewfinderPointCollector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The scanning loop of the capture screen. Preview frames go to a decode thread one at a time;
 * a frame with no code asks for the next one, a read code goes to handleDecode on this (the main)
 * thread. Autofocus is asked again after each focus. When handleDecode leaves the screen open,
 * scanning goes on after a short pause.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by both handlers, where AUTO_FOCUS, DECODE_SUCCEEDED, DECODE_FAILED and
     * RESTART_PREVIEW target this handler and DECODE and QUIT target decodeHandler.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final int RESTART_PREVIEW = 5;
    private static final int QUIT = 6;
    private static final long RESTART_DELAY = 1500L;

    /**
     * PREVIEW while scanning, SUCCESS between a result and the restart, and DONE after quit.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Binding to the main looper makes handleMessage run on the main thread, whatever thread
        // builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // With no formats given, only QR codes are looked for.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderPointCollector(activity.getViewfinderView()));
        // The reader is used only on the decode thread, one frame at a time.
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    getLooper().quit();
                }
            }
        };

        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass, which moves the
        // state to PREVIEW.
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Runs on the decode thread.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        CroppedLuminanceSource source = null;
        try {
            source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } catch (IllegalArgumentException e) {
            // a frame of a format or size that can't be read
        } finally {
            // The reader is reset after every frame, read or not, before the next one.
            reader.reset();
        }
        // A result exists only after the source was built, so source is not null on this path.
        if (result != null) {
            // The result is posted to this handler, which puts handleDecode on the main thread.
            Message message = Message.obtain(this, DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A frame without a code makes the main thread ask for the next frame.
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus is asked for again only while scanning, which ends the focus loop after a
                // result or quit.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // Setting SUCCESS first makes any later failure or focus message do nothing, and
                // if handleDecode calls quit the state becomes DONE, so no restart is scheduled.
                state = State.SUCCESS;
                Bitmap barcode = message.getData().getParcelable("barcode_bitmap");
                activity.handleDecode((Result) message.obj, barcode);
                if (state == State.SUCCESS && !activity.isFinishing()) {
                    // Scanning resumes 1.5 s after a result that left the screen open.
                    sendEmptyMessageDelayed(RESTART_PREVIEW, RESTART_DELAY);
                }
                break;
            case DECODE_FAILED:
                // A frame is asked for again only while scanning, so a failure that arrives after
                // a result or quit stops the loop.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        // Does nothing once quit has set DONE or the screen is finishing.
        if (state == State.SUCCESS && !activity.isFinishing()) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
            CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * Stops the preview and the decode thread; no message of this scan reaches the screen
     * afterwards.
     */
    public void quit() {
        // DONE goes first, so messages handled during the shutdown are ignored by the state
        // checks.
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // QUIT is queued behind any pending DECODE, and it quits the decode looper.
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            // Waits at most 500 ms, so a decode still running may post its message after this.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // go on closing
        }
        // Clearing these after the join drops results, failures and restarts that were already
        // queued.
        removeMessages(AUTO_FOCUS);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(RESTART_PREVIEW);
    }
}
