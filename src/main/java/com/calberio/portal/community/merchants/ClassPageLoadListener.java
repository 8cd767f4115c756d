/*
 * Loads the next page of MerchantGoodsFragment's list when more is requested.
 */
package com.calberio.portal.community.merchants;

class ClassPageLoadListener implements com.utils.widget.recycler.listener.OnLoadMoreListener {
    final MerchantGoodsFragment host;

    ClassPageLoadListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.host = merchantGoodsFragment;
    }

    @Override
    public void onLoadMore() {
        // pageType 1 loads goods; any other value loads favorite goods instead.
        if (this.host.pageType == 1) {
            this.host.loadGoods();
            return;
        }
        this.host.loadFavoriteGoods();
    }
}
