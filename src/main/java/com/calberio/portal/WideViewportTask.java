/*
 * Runnable that turns on wide viewport support in the WebViewActivity's web view settings.
 */
package com.calberio.portal;

class WideViewportTask implements Runnable {
    final WebViewActivity activity;

    WideViewportTask(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void run() {
        activity.webView.getSettings().setUseWideViewPort(true);
    }
}
