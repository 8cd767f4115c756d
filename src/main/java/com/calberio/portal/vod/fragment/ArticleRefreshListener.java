/*
 * Handles swipe-to-refresh for RelatedArticleFragment by setting its pageIndex to 1 before
 * reloading, so the result handler clears the old list first.
 */
package com.calberio.portal.vod.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ArticleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RelatedArticleFragment fragment;

    ArticleRefreshListener(RelatedArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadArticles();
    }

}
