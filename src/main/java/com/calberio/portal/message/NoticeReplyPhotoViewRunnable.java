/*
 * Shows the given photo URLs in a PhotoViewer anchored to the web view of the ImageJsInterface. It
 * is packaged as a Runnable so the caller can run it later on whichever thread it chooses.
 */
package com.calberio.portal.message;

import com.calberio.portal.photoview.PhotoViewer;

class NoticeReplyPhotoViewRunnable implements Runnable {

    final NoticeReplyActivity.ImageJsInterface holder;
    final String[] photoUrls;

    NoticeReplyPhotoViewRunnable(NoticeReplyActivity.ImageJsInterface holder, String[] photoUrls) {
        this.holder = holder;
        this.photoUrls = photoUrls;
    }

    @Override
    public void run() {
        PhotoViewer photoViewer = new PhotoViewer(this.holder.activity, 0);
        photoViewer.setImageUrls(this.photoUrls);
        photoViewer.show(this.holder.webView);
    }
}
