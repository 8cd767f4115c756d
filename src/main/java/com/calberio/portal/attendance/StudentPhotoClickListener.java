/*
 * Opens a PhotoViewer on the activity's photo items, starting at the index held in grade, and
 * anchors it to the tapped view.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class StudentPhotoClickListener implements View.OnClickListener {

    final StudentProfileActivity activity;
    final int grade;

    StudentPhotoClickListener(StudentProfileActivity activity, int grade) {
        this.activity = activity;
        this.grade = grade;
    }

    @Override
    public void onClick(View view) {
        PhotoViewer localPhotoViewer = new PhotoViewer(this.activity.context, this.grade);
        // photoItems is read at click time, so photos added before the click are included.
        localPhotoViewer.setImageObjects(this.activity.photoItems);
        localPhotoViewer.show(view);
    }
}
