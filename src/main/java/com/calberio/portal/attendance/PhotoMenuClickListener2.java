/*
 * Opens a PhotoViewer at the stored index over the activity's photoList, the [bitmap, path] pairs
 * built by PhotoLoadTask2, and shows it with the clicked view.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoMenuClickListener2 implements View.OnClickListener {
    final AttendanceActivity activity;
    final int index;

    PhotoMenuClickListener2(AttendanceActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PhotoViewer mPhotoViewer = new PhotoViewer(activity, index);
        mPhotoViewer.setImageObjects(activity.photoList);
        mPhotoViewer.show(view);
    }
}
