/*
 * Orders camera sizes by pixel count, largest first.
 */
package com.calberio.portal.takepictures;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Largest area first.
 */
class PreviewAreaComparator implements Comparator<Camera.Size> {
    final PreviewView view;

    PreviewAreaComparator(PreviewView view) {
        this.view = view;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        // Putting b's area before a's reverses the order, so 1920x1080 sorts before 1280x720.
        return Integer.compare(b.width * b.height, a.width * a.height);
    }
}
