/*
 * Click handler that opens ActivityListActivity in Topic_Link mode for the current topic, titled
 * with the related-link string.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

class RelatedLinkClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;

    RelatedLinkClickListener(DailyTopicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityListActivity.newCateIntent(this.adapter.activity.context,
                this.adapter.activity.getString(R.string.community_related_link),
                ActivityListActivity.CateType.Topic_Link);
        // topicId is added after the intent is built, so newCateIntent only sets title and mode.
        intent.putExtra("topicId", this.adapter.activity.topicId);
        this.adapter.activity.startActivity(intent);
    }
}
