/*
 * Retries by calling the owning fragment's refreshData, the same call ReloadGoodsClickListener
 * makes, and ignores which view was clicked.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

class RetryGoodsClickListener implements View.OnClickListener {
    final CommunityMerchantsFragment owner;

    RetryGoodsClickListener(CommunityMerchantsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshData();
    }
}
