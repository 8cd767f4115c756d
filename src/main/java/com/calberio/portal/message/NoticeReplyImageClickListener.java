/*
 * Opens PhotoViewer over the reply screen's image gallery with the full URL list, starting at
 * index 0.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class NoticeReplyImageClickListener implements View.OnClickListener {

    final NoticeReplyImageAdapter holder;

    NoticeReplyImageClickListener(NoticeReplyImageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when imageList is null or has zero entries.
        if (this.holder.activity.imageList != null && this.holder.activity.imageList.length() != 0) {
            PhotoViewer photoViewer = new PhotoViewer(this.holder.activity, 0);
            photoViewer.setImageUrlArray(this.holder.activity.imageList);
            photoViewer.show(this.holder.activity.imageGallery);
        }
    }
}
