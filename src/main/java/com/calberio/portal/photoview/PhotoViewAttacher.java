/*
 * The matrix that is drawn is the base matrix, which fits the drawable centred in the view,
 * followed by a zoom matrix holding the user's scale and translation. apply combines the two after
 * every change. Touch events go to the scale detector first, and to the gesture detector only
 * while no pinch is in progress. update must run again when the drawable or the view size changes,
 * and it resets the zoom.
 */
package com.calberio.portal.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: the picture is fitted to the view, pinching scales it between 1x
 * and 3x, dragging moves a zoomed picture, a double tap zooms to 2x and back, and a single tap is
 * passed to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Upper bound for pinch zoom; the lower bound of 1 is enforced in zoomBy.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only the user's zoom and pan relative to the fitted picture; the identity matrix means
     * unzoomed.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener viewTapListener;

    PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin allows for float error, so a picture back at about 1x still
                // counts as unzoomed and the next double tap zooms in.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                ViewPostUtils.postOnAnimation(imageView, new ZoomStep(target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x a drag does nothing, so the fitted picture stays in place.
                if (getScale() > 1.01f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Fits the current drawable into the view and drops any zoom.
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Before layout the size is 0, and PhotoView's onSizeChanged calls update again once the
        // view has a size.
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        // CENTER keeps the aspect ratio. A 2000x1000 picture in a 1000x1000 view is scaled by 0.5
        // to 1000x500 and placed 250 px from the top.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        apply();
    }

    float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only scaling and translation are ever applied to zoomMatrix, so the x scale entry is the
        // zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The wanted scale is clamped, and then only the ratio to the current scale is applied
        // about the focus point. At 2.5x, a factor of 1.6 wants 4x, is clamped to 3x, and scales
        // by 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, x, y);
        // At 1x any leftover translation is cleared as well, so the picture returns exactly to its
        // fitted place.
        if (target == 1f) {
            zoomMatrix.reset();
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, taps and drags are not detected, so a pinch does not also
        // pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * One frame of the double-tap zoom; it reposts itself until the target scale is reached.
     */
    private class ZoomStep implements Runnable {
        /**
         * The focus point stays fixed for the whole animation, so the tapped spot stays put on
         * screen.
         */
        final float target;
        final float x;
        final float y;

        ZoomStep(float target, float x, float y) {
            this.target = target;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            float scale = getScale();
            // Each frame changes the scale by at most 7 percent and stops exactly at the target.
            // From 1x to 2x the scale goes 1.07, 1.1449 and so on, taking eleven frames.
            float next = target > scale ? Math.min(target, scale * 1.07f) : Math.max(target, scale / 1.07f);
            zoomBy(next / scale, x, y);
            // The min and max above make next land exactly on target, which ends the reposting.
            if (Math.abs(next - target) > 0.001f) {
                ViewPostUtils.postOnAnimation(imageView, this);
            }
        }
    }
}
