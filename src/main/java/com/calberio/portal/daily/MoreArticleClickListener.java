/*
 * Listener for the article-category view on the topic detail screen. It opens the full article
 * list of the current topic when the more button is clicked.
 */
package com.calberio.portal.daily;

import com.calberio.portal.R;
import com.calberio.portal.widget.daily.DailyArticleCateView;

class MoreArticleClickListener implements DailyArticleCateView.ArticleActionListener {
    final DailyTopicAdapter2 adapter;

    MoreArticleClickListener(DailyTopicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int action, int clickId) {
        // Only the btn_more_article id reacts, and the action value is ignored. Title and id come
        // from the activity's topicDetail and are empty if missing.
        if (clickId == R.id.btn_more_article) {
            this.adapter.activity.startActivity(DailyCateListActivity.newTopicIntent(this.adapter.activity.context, this.adapter.activity.topicDetail.optString("title"), this.adapter.activity.topicDetail.optString("id"), DailyCateListActivity.CateType.TopicAll));
        }
    }
}
