package com.calberio.portal.adapter;

import com.calberio.portal.widget.daily.DailyArticleCateView;

/**
 * Forwards article actions to the adapter's listener and does nothing when it is unset.
 */
class AuthorCollectListener implements DailyArticleCateView.ArticleActionListener {
    AuthorCollectListener(AuthorCollectAdapter adapter) {
        this.adapter = adapter;
    }

    final AuthorCollectAdapter adapter;

    @Override
    public void onAction(int position, int action) {
       if(adapter.listener != null)
           adapter.listener.onAction(position,action);
    }
}
