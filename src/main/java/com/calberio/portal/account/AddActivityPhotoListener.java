/*
 * Opens a PhotoViewer over the activity's pictureItems, starting at the position fixed when this
 * listener was built and anchored to the tapped view.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class AddActivityPhotoListener implements View.OnClickListener {
    final AddActivityActivity activity;
    /**
     * Index into pictureItems of the photo shown first.
     */
    final int position;

    AddActivityPhotoListener(AddActivityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PhotoViewer viewer = new PhotoViewer(this.activity, this.position);
        viewer.setImageObjects(this.activity.pictureItems);
        viewer.show(view);
    }
}
