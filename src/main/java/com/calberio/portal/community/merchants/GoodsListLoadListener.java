/*
 * Loads the next page of GoodsListActivity's list from the source chosen by its mode flags.
 */
package com.calberio.portal.community.merchants;

class GoodsListLoadListener implements com.utils.widget.recycler.listener.OnLoadMoreListener {
    final GoodsListActivity activity;

    GoodsListLoadListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onLoadMore() {
        // The first true flag wins, in the order sponsor, growth, eShop; if none is set, the plain
        // list loads.
        if (this.activity.isSponsorMode) {
            this.activity.loadSponsorGoodsByTags();
            return;
        }
        if (this.activity.isGrowthMode) {
            this.activity.loadSponsorGoods();
            return;
        }
        if (this.activity.isEShopMode) {
            this.activity.loadEShopGoods();
            return;
        }
        this.activity.loadGoodsList();
    }
}
