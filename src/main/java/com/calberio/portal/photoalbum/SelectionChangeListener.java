package com.calberio.portal.photoalbum;

import com.calberio.portal.R;

/**
 * Shows on the done button how many pictures are ticked.
 */
class SelectionChangeListener implements PhotoGridAdapter.SelectionListener {
    final PhotoAlbumChildActivity activity;

    SelectionChangeListener(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int count) {
        activity.doneButton.setText(activity.getString(R.string.photoalbum_done) + "(" + count + ")");
    }
}
