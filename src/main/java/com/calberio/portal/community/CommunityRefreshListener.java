package com.calberio.portal.community;

import com.utils.widget.adapter.BaseListAdapter;

class CommunityRefreshListener implements BaseListAdapter.OnPullRefreshListener {
    final CommunitySearchFragment parent;

    CommunityRefreshListener(CommunitySearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onRefresh() {
        parent.page++;
        parent.refreshing =  false;
        parent.loadData();
    }
}
