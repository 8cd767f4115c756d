/*
 * Opens a PhotoViewer over a memo's image URLs, starting at the tapped image, and anchors it to
 * the clicked view.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoPreviewClickListener implements View.OnClickListener {

    final String[] urls;
    final int index;
    final StudentProfileActivity.TeacherMemoAdapter holder;

    PhotoPreviewClickListener(StudentProfileActivity.TeacherMemoAdapter holder, int position, String[] urls) {
        this.holder = holder;
        // position is the index in urls of the first image shown.
        this.index = position;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        PhotoViewer photoViewer = new PhotoViewer(this.holder.context, this.index);
        photoViewer.setImageUrls(this.urls);
        photoViewer.show(v);
    }
}
