/*
 * Click handler that asks the owning fragment to share its channel by calling shareChannel,
 * whatever view it is attached to.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CommunityMerchantsFragment owner;

    RefreshClickListener(CommunityMerchantsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareChannel();
    }
}
