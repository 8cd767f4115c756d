/*
 * Opens a photo viewer over the goods-detail web view, starting at the tapped image, with all the
 * page's image URLs loaded into it.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoPreviewRunnable implements Runnable {

    final EShopGoodsDetailActivity.WebJsBridge listener;
    final int index;
    final String[] urls;

    PhotoPreviewRunnable(EShopGoodsDetailActivity.WebJsBridge listener, int index, String[] urls) {
        this.listener = listener;
        this.index = index;
        this.urls = urls;
    }

    @Override
    public void run() {

        // An index past the end of the list shows nothing rather than opening the viewer on a
        // missing image.
        if (index < urls.length) {

            PhotoViewer viewer = new PhotoViewer(listener.activity.context, index);
            //添加资源
            viewer.setImageUrls(urls);
            //显示
            viewer.show(listener.webView);
        }
    }
}
