package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityClassDetailActivity;

class DailyActivityClassClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;
    final int position;

    DailyActivityClassClickListener(DailyTopicAdapter2 dailyTopicAdapter, int itemPosition) {
        adapter = dailyTopicAdapter;
        position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        // Reads the row from data when the tap happens. The id, the object and the type
        // therefore reflect what the array holds then, not what it held at bind time.
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context, adapter.data.optJSONObject(position).optString("id"), adapter.data.optJSONObject(position), adapter.data.optJSONObject(position).optInt("type"));
        adapter.context.startActivity(intent);
    }
}
