/*
 * Forwards a tap on a photo cell's delete icon to the adapter's PhotoClickListener with that
 * cell's position. setListener must have been called before any tap.
 */
package com.calberio.portal.eshop.adapter;

import android.view.View;

class PhotoDeleteListener implements View.OnClickListener {
    final PhotoCommentAdapter adapter;
    final int position;

    PhotoDeleteListener(PhotoCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPhotoClicked(position);
    }
}
