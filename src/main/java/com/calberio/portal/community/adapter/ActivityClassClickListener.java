/*
 * Opens the detail screen for one activity entry when its row is tapped. It passes the entry's id,
 * the whole JSON object and its type to ActivityClassDetailActivity.createIntent.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityClassDetailActivity;

import org.json.JSONObject;

class ActivityClassClickListener implements View.OnClickListener
{
    final ActivityClassListAdapter adapter;
    final JSONObject item;

    ActivityClassClickListener(ActivityClassListAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A missing id or type field gives an empty string or 0, since optString and optInt return
        // defaults instead of throwing.
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context, item.optString("id"), item, item.optInt("type"));
        adapter.context.startActivity(intent);
    }
}
