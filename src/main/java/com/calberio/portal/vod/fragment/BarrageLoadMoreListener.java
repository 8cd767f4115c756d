/*
 * Forwards the adapter's load-more callback to RaiseHandFragment.loadBarrages, which requests the
 * page at the fragment's current pageIndex.
 */
package com.calberio.portal.vod.fragment;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class BarrageLoadMoreListener implements OnLoadMoreListener {

    final RaiseHandFragment fragment;

    BarrageLoadMoreListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadBarrages();
    }

}
