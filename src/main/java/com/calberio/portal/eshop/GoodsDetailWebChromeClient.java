/*
 * Chrome client for the goods-detail web view; it holds the activity but ignores progress updates,
 * so no progress is shown from here.
 */
package com.calberio.portal.eshop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoodsDetailWebChromeClient extends WebChromeClient {

    final EShopGoodsDetailActivity activity;

    GoodsDetailWebChromeClient(EShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
