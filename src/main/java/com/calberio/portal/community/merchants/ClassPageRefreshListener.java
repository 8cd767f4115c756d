/*
 * On swipe-to-refresh, restarts MerchantGoodsFragment's list from its first page.
 */
package com.calberio.portal.community.merchants;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ClassPageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MerchantGoodsFragment host;

    ClassPageRefreshListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.host = merchantGoodsFragment;
    }

    @Override
    public void onRefresh() {
        // page is reset before loading so the chosen loader fetches page 1; pageType 1 loads
        // goods, any other value favorites.
        this.host.page = 1;
        if (this.host.pageType == 1) {
            this.host.loadGoods();
            return;
        }
        this.host.loadFavoriteGoods();
    }
}
