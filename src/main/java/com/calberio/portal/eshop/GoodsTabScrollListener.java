/*
 * Scrolls the product page in the activity's WebView when a tab is chosen. Indexes 0 to 3 each
 * call a JavaScript function defined by the page, and any other index does nothing.
 */
package com.calberio.portal.eshop;

import com.utilslibrary.widget.TabBarView;

class GoodsTabScrollListener implements TabBarView.TabSelectListener {

    final EShopGoodsDetailActivity activity;

    GoodsTabScrollListener(EShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 0: {
                // A javascript: URL runs in the currently loaded page, so these calls only work
                // once the page defines the functions.
                activity.webView.loadUrl("javascript:goTop()");
            }
            break;
            case 1: {
                activity.webView.loadUrl("javascript:goComment()");
            }
            break;
            case 2: {
                activity.webView.loadUrl("javascript:goDetails()");
            }
            break;
            case 3: {
                activity.webView.loadUrl("javascript:goSimilarGoods()");
            }
            break;
        }
    }

}
