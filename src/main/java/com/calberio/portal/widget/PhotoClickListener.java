/*
 * Sends a tap on a photo cell to the adapter's listener, passing the position fixed when this
 * listener was made.
 */
package com.calberio.portal.widget;

import android.view.View;

class PhotoClickListener implements android.view.View.OnClickListener {
    final PhotoAlbunmAdapter adapter;
    final int position;

    PhotoClickListener(PhotoAlbunmAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.listener.onPhotoClick(position);
    }
}
