/*
 * Click handler that reloads the owning fragment's data through refreshData; it does not inspect
 * the clicked view.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

class ReloadGoodsClickListener implements View.OnClickListener {
    final CommunityMerchantsFragment owner;

    ReloadGoodsClickListener(CommunityMerchantsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshData();
    }
}
