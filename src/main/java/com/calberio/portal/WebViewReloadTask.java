/*
 * Runnable that calls X5WebViewActivity.initWebView when run, so the web view setup can be posted
 * to run later.
 */
package com.calberio.portal;

class WebViewReloadTask implements Runnable {
    final X5WebViewActivity activity;

    WebViewReloadTask(X5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initWebView();
    }
}
