/*
 * Redraws the picture grid when any of its items is tapped, so every cell is rebound from the
 * adapter's current data.
 */
package com.calberio.portal.photoalbum;

import android.view.View;
import android.widget.AdapterView;

class ChildItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoAlbumChildActivity activity;

    ChildItemClickListener(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.notifyDataSetChanged();
    }
}
