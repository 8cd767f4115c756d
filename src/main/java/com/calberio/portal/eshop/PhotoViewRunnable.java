/*
 * Opens a full-screen photo viewer for a list of image URLs, starting at a given index, over the
 * WebView of the JS interface.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoViewRunnable implements Runnable {
    final CommentWebActivity.WebJsInterface owner;
    final int index;
    final String[] images;

    PhotoViewRunnable(CommentWebActivity.WebJsInterface owner, int index, String[] images) {
        this.owner = owner;
        this.index = index;
        this.images = images;
    }

    @Override
    public void run() {
        // An index at or beyond the array length does nothing, so no viewer is opened for it.
        if (index < images.length) {
            PhotoViewer photoViewer = new PhotoViewer(owner.activity.context, index);
            photoViewer.setImageUrls(images);
            photoViewer.show(owner.webView);
        }
    }
}
