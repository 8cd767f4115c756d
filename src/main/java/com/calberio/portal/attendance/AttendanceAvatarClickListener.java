/*
 * Opens a PhotoViewer over a memo's image URLs when an avatar is clicked. It uses the adapter's
 * context and the position captured when the listener was created.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class AttendanceAvatarClickListener implements View.OnClickListener{
    final AttendanceActivity.TeacherMemoAdapter holder;
    final int position;
    final String[] urls;
    AttendanceAvatarClickListener(AttendanceActivity.TeacherMemoAdapter holder,int position,String[] urls){
        this.holder=holder;
        this.position=position;
        this.urls=urls;
    }
    @Override
    public void onClick(View v) {
        // A new viewer is built on every click. The URLs are set before show so the viewer has
        // them when it opens anchored on the clicked view.
        PhotoViewer photoViewer = new PhotoViewer(holder.context,position);
        photoViewer.setImageUrls(urls);
        photoViewer.show(v);
    }

}
