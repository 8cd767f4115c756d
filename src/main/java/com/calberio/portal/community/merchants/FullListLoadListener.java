/*
 * Connects list pull gestures to the owning fragment's channel request. Each gesture sets
 * pageIndex and the refreshing flag before calling requestChannel.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FullListLoadListener implements FullListView.Listener {
    final CommunityMerchantsFragment owner;

    FullListLoadListener(CommunityMerchantsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with refreshing set.
        owner.pageIndex = 1;
        owner.refreshing = true;
        owner.requestChannel();
    }

    @Override
    public void onRetry() {
        // A retry advances to the next page and clears refreshing.
        owner.pageIndex++;
        owner.refreshing = false;
        owner.requestChannel();
    }

    @Override
    public void onPageChanged(int newLeftPages) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
