/*
 * Asks the fragment for its next related-video page when the adapter's load-more footer fires; the
 * page number comes from the fragment's pageIndex.
 */
package com.calberio.portal.vod.fragment;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final RelatedVideoFragment fragment;

    LoadMoreListener(RelatedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadRelatedVideos();
    }
}
