/*
 * Click handler that opens ActivityListActivity in Sponsor mode for the sponsor object captured at
 * construction.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityListActivity;

import org.json.JSONObject;

class SponsorListClickListener implements View.OnClickListener {
    final DailyTopicAdapter2 adapter;
    final JSONObject sponsorData;

    SponsorListClickListener(DailyTopicAdapter2 adapter, JSONObject sponsorData) {
        this.adapter = adapter;
        this.sponsorData = sponsorData;
    }

    @Override
    public void onClick(View v) {
        // The title is the sponsor's name followed by a fixed list suffix. The sponsor's id and
        // user_id become the classId and user_id extras.
        Intent intent = ActivityListActivity.newCateIntent(this.adapter.activity,
                this.sponsorData.optString("name") + "-商戶列表",
                ActivityListActivity.CateType.Sponsor);
        intent.putExtra("classId", this.sponsorData.optString("id"));
        intent.putExtra("user_id", this.sponsorData.optString("user_id"));
        this.adapter.activity.startActivity(intent);
    }
}
