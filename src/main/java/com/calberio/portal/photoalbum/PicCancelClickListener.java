/*
 * Closes the picture screen from its cancel control without setting a result, so the album screen
 * receives RESULT_CANCELED.
 */
package com.calberio.portal.photoalbum;

import android.view.View;

class PicCancelClickListener implements View.OnClickListener {
    final PhotoAlbumChildActivity activity;

    PicCancelClickListener(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
