/*
 * Forwards the adapter's load-more callback to RelatedArticleFragment.loadArticles, which requests
 * the page at the fragment's current pageIndex.
 */
package com.calberio.portal.vod.fragment;

import com.utils.widget.recycler.listener.OnLoadMoreListener;

class ArticleLoadMoreListener implements OnLoadMoreListener {

    final RelatedArticleFragment fragment;

    ArticleLoadMoreListener(RelatedArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadArticles();
    }

}
