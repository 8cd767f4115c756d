package com.calberio.portal.takepictures;

import android.hardware.Camera;

import java.util.List;

/**
 * Chooses preview and picture sizes from the sizes a camera offers.
 */
public class CameraHelper {

    private static CameraHelper instance;

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * The size whose shape is closest to the view's; among equally close ones the largest. The
     * camera's sizes are landscape, so the view is compared long side to long side unless
     * landscape is true, when it is compared as it is.
     */
    public Camera.Size findBestSize(int viewWidth, int viewHeight, List<Camera.Size> sizes, boolean landscape) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float target;
        if (viewWidth == 0 || viewHeight == 0) {
            target = 4f / 3;
        } else if (landscape) {
            target = (float) viewWidth / viewHeight;
        } else {
            target = (float) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
        }
        Camera.Size best = null;
        float bestDelta = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float delta = Math.abs((float) size.width / size.height - target);
            if (best == null || delta < bestDelta - 0.001f
                    || (Math.abs(delta - bestDelta) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDelta = delta;
            }
        }
        return best;
    }

    /**
     * The first size in the list at least minWidth wide, else the widest.
     */
    public Camera.Size pickSizeAtLeastWidth(List<Camera.Size> sizes, int minWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size widest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth) {
                return size;
            }
            if (size.width > widest.width) {
                widest = size;
            }
        }
        return widest;
    }

    /**
     * The narrowest size at least minWidth wide, else the widest.
     */
    public Camera.Size pickSmallestWidthAtLeast(List<Camera.Size> sizes, int minWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size result = null;
        Camera.Size widest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && (result == null || size.width < result.width)) {
                result = size;
            }
            if (size.width > widest.width) {
                widest = size;
            }
        }
        return result != null ? result : widest;
    }
}
