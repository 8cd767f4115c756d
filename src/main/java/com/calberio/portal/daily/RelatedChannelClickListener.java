/*
 * Click handler that opens ActivityListActivity in Topic_Author mode for the current topic, titled
 * with the related-channel string.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

class RelatedChannelClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;

    RelatedChannelClickListener(DailyTopicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityListActivity.newCateIntent(this.adapter.activity.context,
                this.adapter.activity.getString(R.string.community_related_channel),
                ActivityListActivity.CateType.Topic_Author);
        // The topic's id travels as the topicId extra so the list can load that topic's channels.
        intent.putExtra("topicId", this.adapter.activity.topicId);
        this.adapter.activity.startActivity(intent);
    }
}
