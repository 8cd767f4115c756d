/*
 * Opens the detail screen for an activity or class when the first card on a page built by
 * ActivityClassPagerAdapter is tapped, reaching the Context through the adapter's owning
 * GrowthActivityClassView.
 */
package com.calberio.portal.community.growth.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.community.ActivityClassDetailActivity;

import org.json.JSONObject;

class ActivityClassClickListener implements View.OnClickListener {
    final ActivityClassPagerAdapter owner;
    final JSONObject item;

    ActivityClassClickListener(ActivityClassPagerAdapter activityClassPagerAdapter, JSONObject item) {
        this.owner = activityClassPagerAdapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CalberioApp.defaultTabKey = "growth_path_detail";
        Context context = this.owner.owner.context;
        String id = this.item.optString("id");
        // The whole JSON item goes along with its id and type; optInt gives 0 when "type" is
        // missing, and optString gives an empty id when "id" is missing.
        Intent intent = ActivityClassDetailActivity.createIntent(context, id, this.item, this.item.optInt("type"));
        this.owner.owner.context.startActivity(intent);
    }
}
