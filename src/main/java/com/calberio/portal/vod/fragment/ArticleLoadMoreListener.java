package com.calberio.portal.vod.fragment;

import com.utils.widget.adapter.RecyclerAdapter;

class ArticleLoadMoreListener implements RecyclerAdapter.OnPullRefreshListener {

    final RelatedVideoFragment fragment;

    ArticleLoadMoreListener(RelatedVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests pageIndex as the last result left it, which already points at the next page.
     */
    @Override
    public void onLoadMore() {
        fragment.loadArticles();
    }

}
