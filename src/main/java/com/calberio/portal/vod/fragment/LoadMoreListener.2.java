package com.calberio.portal.vod.fragment;

import com.utils.widget.adapter.RecyclerAdapter;

class LoadMoreListener implements RecyclerAdapter.OnPullRefreshListener {

    final RaiseHandFragment fragment;

    LoadMoreListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps pageIndex as it is, because the last list result already advanced it to the next page.
     */
    @Override
    public void onLoadMore() {
        fragment.loadBarrages();
    }

}
