/*
 * Opens GoodsListActivity for related goods. The title is the related-goods string, isTopic is
 * true and topic_id is the topic activity's topicId. The adapter's context both builds and starts
 * the intent.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;

class DailyRelatedGoodsClickListener implements android.view.View.OnClickListener {
    final com.calberio.portal.daily.DailyTopicAdapter2 adapter;

    DailyRelatedGoodsClickListener(com.calberio.portal.daily.DailyTopicAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        intent.putExtra("title", adapter.activity.getString(R.string.community_related_goods));
        intent.putExtra("isTopic", true);
        intent.putExtra("topic_id", adapter.activity.topicId);
        adapter.context.startActivity(intent);
    }
}
