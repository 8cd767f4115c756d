package com.calberio.portal.photoalbum;

import android.app.Activity;
import android.view.View;

/**
 * Adds the ticked pictures to PhotoAlbumState.selectedPaths, up to maxCount, and
 * returns to the album with RESULT_OK.
 */
class DoneClickListener implements View.OnClickListener {
    final PhotoAlbumChildActivity activity;

    DoneClickListener(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter != null) {
            for (String path : activity.adapter.imageMap.keySet()) {
                if (PhotoAlbumState.selectedPaths.size() < PhotoAlbumState.maxCount) {
                    PhotoAlbumState.selectedPaths.add(path);
                }
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
