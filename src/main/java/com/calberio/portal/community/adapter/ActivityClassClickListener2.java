/*
 * Opens the detail screen for one search result: on click it takes the entry at the stored
 * position in the adapter's JSON data and starts the Intent built from it.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityClassDetailActivity;

class ActivityClassClickListener2 implements View.OnClickListener {
    final SearchIndexAdapter adapter;
    final int position;

    ActivityClassClickListener2(SearchIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id, the whole item and its "type" int are all read from the same entry when the
        // click happens, so the Intent reflects whatever the data holds at that moment.
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context,
                adapter.data.optJSONObject(position).optString("id"), adapter.data.optJSONObject(position),
                adapter.data.optJSONObject(position).optInt("type"));
        adapter.context.startActivity(intent);
    }
}
