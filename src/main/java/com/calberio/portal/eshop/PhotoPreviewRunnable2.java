/*
 * Opens a PhotoViewer over the given image URLs, starting at index and anchored to the bridge's
 * WebView.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoPreviewRunnable2 implements Runnable {
    final GiftVoucherDetailActivity.WebJsBridge holder;
    final int index;
    final String[] urls;

    PhotoPreviewRunnable2(GiftVoucherDetailActivity.WebJsBridge holder, int index, String[] urls) {
        this.holder = holder;
        this.index = index;
        this.urls = urls;
    }

    @Override
    public void run() {
        // An index past the end shows nothing; for example, index 3 with 3 URLs does nothing.
        if (index < urls.length) {
            PhotoViewer photoViewer =new PhotoViewer(holder.activity.context,index);
            photoViewer.setImageUrls(urls);
            photoViewer.show(holder.webView);
        }
    }
}
