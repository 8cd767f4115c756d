/*
 * Enables wide viewport support in the settings of the goods detail activity's WebView when run.
 */
package com.calberio.portal.eshop;

class WideViewportRunnable implements Runnable {
    final GoodsDetailActivity activity;

    WideViewportRunnable(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.getSettings().setUseWideViewPort(true);
    }
}
