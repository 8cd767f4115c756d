/*
 * Handles the bottom button of a topic cell. When the row's CATE_TITLE_TAG_ID is 3, it opens the
 * topic list screen with the "followed topics" title and the isoneme extra set to true.
 */
package com.calberio.portal.widget.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailyTopicListActivity;

import org.json.JSONObject;

class TopicFollowedClickListener implements View.OnClickListener {

    final DailyTopicView holder;
    final JSONObject data;

    TopicFollowedClickListener(DailyTopicView holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        int id = data.optInt(DailyTopicView.titleTagIdKey);
        // Any other id, including 0 for a missing key, starts nothing. The row data is read at
        // click time, not when the listener is built.
        if (id == 3) {
            String title = holder.context.getString(R.string.community_topic_followed);
            Intent intent = new Intent(holder.context, DailyTopicListActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("isoneme",true);
            holder.context.startActivity(intent);
        }
    }
}
