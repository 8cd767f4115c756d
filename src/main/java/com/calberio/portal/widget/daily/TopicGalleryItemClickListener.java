/*
 * Opens the detail screen for the topic tapped in the gallery. It serializes the array entry at
 * the tapped position to a JSON string and passes it to DailyTopicDetailActivity.newIntent. The
 * array is the same one the adapter draws from, so the position matches the item on screen.
 */
package com.calberio.portal.widget.daily;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.daily.DailyTopicDetailActivity;

import org.json.JSONArray;

class TopicGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final DailyTopicGalleryView holder;
    final JSONArray topics;

    TopicGalleryItemClickListener(DailyTopicGalleryView holder, JSONArray topics) {
        this.holder = holder;
        this.topics = topics;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Intent intent = DailyTopicDetailActivity.newIntent(holder.context, topics.optJSONObject(pos).toString());
        holder.context.startActivity(intent);
    }
}
