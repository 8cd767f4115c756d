/*
 * Runnable that opens a PhotoViewer over the given image urls, starting at index and shown against
 * the JS interface's web view.
 */
package com.calberio.portal.daily;

class DailyPhotoPreviewRunnable implements Runnable {
    final com.calberio.portal.daily.DailyArticleDetailActivity.WebJsInterface activity;
    final int index;

    final String[] urls;

    DailyPhotoPreviewRunnable(com.calberio.portal.daily.DailyArticleDetailActivity.WebJsInterface jsInterface, int imageIndex, String[] imageUrls) {
        activity = jsInterface;
        index = imageIndex;
        urls = imageUrls;
    }

    public void run() {
        // An index at or past the end shows nothing; index 3 with three urls is skipped.
        if (index < urls.length) {
            com.calberio.portal.photoview.PhotoViewer photoviewer = new com.calberio.portal.photoview.PhotoViewer(activity.detailActivity.context, index);
            photoviewer.setImageUrls(urls);
            photoviewer.show(activity.webView);
        }
    }
}
