/*
 * Opens a PhotoViewer at the tapped position over the activity's photoEntries, the bitmap-and-path
 * pairs that PhotoLoadTask builds, and shows it from the tapped view.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoMenuClickListener implements View.OnClickListener {
    final LeaveApplyActivity activity;
    final int position;

    PhotoMenuClickListener(LeaveApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PhotoViewer photoViewer = new PhotoViewer(this.activity, this.position);
        photoViewer.setImageObjects(this.activity.photoEntries);
        photoViewer.show(view);
    }
}
