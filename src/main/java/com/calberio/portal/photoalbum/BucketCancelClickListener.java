/*
 * Closes the album screen from its cancel control without setting a result.
 */
package com.calberio.portal.photoalbum;

import android.view.View;

class BucketCancelClickListener implements View.OnClickListener {
    final PhotoAlbumActivity activity;

    BucketCancelClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
