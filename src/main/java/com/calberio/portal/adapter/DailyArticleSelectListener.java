package com.calberio.portal.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

/**
 * Passes article actions on to the adapter's listener and ignores them when none is set.
 */
class DailyArticleSelectListener implements DailyArticleCateView.ArticleActionListener {
    DailyArticleSelectListener(DailyArticleAdapter adapter){
        this.adapter = adapter;
    }
    final DailyArticleAdapter adapter;

    @Override
    public void onAction(int position, int action) {
        if(adapter.listener != null)
            adapter.listener.onAction(position,action);
    }
}
