/*
 * Starts the picture screen for a tapped folder cell and passes the cell's grid position as the
 * folder index.
 */
package com.calberio.portal.photoalbum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped folder's pictures. Its result comes back as request 1002.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoAlbumActivity activity;

    AlbumItemClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PhotoAlbumChildActivity.class);
        // The index points at the right folder only while the folder list keeps the order the grid
        // showed.
        intent.putExtra(PhotoAlbumActivity.EXTRA_ALBUM_INDEX, position);
        activity.startActivityForResult(intent, 1002);
    }
}
