/*
 * Tap handler for a class card in GrowthTypeActivity that opens GrowthFilterActivity with the
 * card's localized title, the group id the activity was started with and the class's own id.
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class StartFilterClickListener implements View.OnClickListener {
    final GrowthTypeActivity.TypeAdapter adapter;
    final String title;
    final JSONObject json;

    StartFilterClickListener(GrowthTypeActivity.TypeAdapter adapter, String title, JSONObject json) {
        this.adapter = adapter;
        this.title = title;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity.context, GrowthFilterActivity.class);
        intent.putExtra("title", this.title);
        // The group id is read from GrowthTypeActivity's own intent at click time, and it is the
        // same "id" that loadTypes used.
        intent.putExtra("tagClassGroupId", this.adapter.activity.getIntent().getStringExtra("id"));
        intent.putExtra("tagClassId", this.json.optString("id"));
        this.adapter.activity.startActivity(intent);
    }
}
