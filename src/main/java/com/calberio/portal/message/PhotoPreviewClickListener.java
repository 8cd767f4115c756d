/*
 * On click, opens a PhotoViewer over all of the add-new activity's pictures, starting at the index
 * fixed when the listener was made, and shows it from the tapped view.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoPreviewClickListener implements View.OnClickListener {
    final int index;
    final AddNewActivity activity;

    PhotoPreviewClickListener(AddNewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View view) {
        PhotoViewer viewer;
        viewer = new PhotoViewer(activity, index);

        viewer.setImageObjects(activity.pictures);
        viewer.show(view);
    }
}
