/*
 * Opens a PhotoViewer over a student memo's image URLs on click. It uses the profile adapter's
 * context and the position captured when the listener was built.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class StudentPhotoClickListener2 implements View.OnClickListener{
    final StudentProfileActivity.TeacherMemoAdapter holder;
    final int position;
    final String[] urls;
    StudentPhotoClickListener2(StudentProfileActivity.TeacherMemoAdapter holder,int position,String[] urls){
        this.holder=holder;
        this.position=position;
        this.urls=urls;
    }
    @Override
    public void onClick(View v) {
        // Each click creates its own viewer. The urls array is set before show, and the clicked
        // view is the anchor.
        PhotoViewer photoViewer=new PhotoViewer(holder.context, position);
        photoViewer.setImageUrls(urls);
        photoViewer.show(v);
    }

}
