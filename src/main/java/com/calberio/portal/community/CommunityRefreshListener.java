/*
 * Load-more callback for CommunitySearchFragment: advances page, marks the load as not a refresh,
 * then calls loadData after both fields are set.
 */
package com.calberio.portal.community;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class CommunityRefreshListener implements OnLoadMoreListener {
    final CommunitySearchFragment parent;

    CommunityRefreshListener(CommunitySearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadMore() {
        parent.page++;
        parent.refreshing =  false;
        parent.loadData();
    }
}
