/*
 * Runnable that builds a PhotoViewer on the bridge's activity, gives it the image URLs and shows
 * it over the bridge's web view.
 */
package com.calberio.portal.message;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoDialogTask implements Runnable {
    final NoticeDetailActivity.ImageBridge bridge;
    final String[] imageUrls;
    PhotoDialogTask(NoticeDetailActivity.ImageBridge a, String[] b) {
        this.bridge = a;
        this.imageUrls = b;

    }

    @Override
    public void run() {
        PhotoViewer viewer = new PhotoViewer(bridge.activity, 0);
        viewer.setImageUrls(imageUrls);
        viewer.show(bridge.webView);
    }
}
