package com.calberio.portal.community.merchants;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh restarts the list from page 1 and then loads it.
 */
class GoodsListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GoodsListActivity activity;

    GoodsListRefreshListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onRefresh() {
        // The page must be reset before the load call, which uses it.
        this.activity.page = 1;
        // Order of precedence: sponsor mode, then growth mode, then eShop mode, then the plain list.
        // Keep this order the same as in GoodsListLoadListener.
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
