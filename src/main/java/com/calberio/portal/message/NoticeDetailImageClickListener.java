/*
 * Opens PhotoViewer over the notice detail gallery with every image URL, starting at index 0.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class NoticeDetailImageClickListener implements View.OnClickListener {

    final NoticeDetailImageAdapter holder;

    NoticeDetailImageClickListener(NoticeDetailImageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The check for a null or empty array keeps the viewer from opening with no images.
        if (this.holder.activity.imageArray != null && this.holder.activity.imageArray.length() != 0) {
            PhotoViewer photoViewer = new PhotoViewer(this.holder.activity, 0);
            photoViewer.setImageUrlArray(this.holder.activity.imageArray);
            photoViewer.show(this.holder.activity.galleryView);
        }
    }
}
