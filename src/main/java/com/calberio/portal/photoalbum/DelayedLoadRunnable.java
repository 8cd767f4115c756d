/*
 * Runs the picture screen's init later, but skips it when the screen is already finishing.
 */
package com.calberio.portal.photoalbum;

class DelayedLoadRunnable implements Runnable {
    final PhotoAlbumChildActivity activity;

    DelayedLoadRunnable(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.init();
        }
    }
}
