/*
 * Opens a PhotoViewer over a memo's photo URLs when a photo is clicked. It passes the adapter's
 * context and the position fixed at construction.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class AttendancePhotoClickListener implements View.OnClickListener{
    final AttendanceActivity.TeacherMemoAdapter holder;
    final int position;
    final String[] urls;
    AttendancePhotoClickListener(AttendanceActivity.TeacherMemoAdapter holder,int position,String[] urls){
        this.holder=holder;
        this.position=position;
        this.urls=urls;
    }
    @Override
    public void onClick(View v) {
        // Each click builds its own viewer. The whole urls array is handed over before show, and
        // the clicked view v is the anchor.
        PhotoViewer photoViewer = new PhotoViewer(holder.context,position);
        photoViewer.setImageUrls(urls);
        photoViewer.show(v);
    }

}
