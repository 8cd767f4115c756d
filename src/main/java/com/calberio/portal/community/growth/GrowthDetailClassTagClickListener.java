/*
 * Does the same as the activity-tag listener for class tags: on click it passes the stored row's
 * title and four tag and level ids to ActivityListActivity.newTagIntent. It differs only in using
 * the Growth_Class category and a trailing "5".
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityListActivity;

class GrowthDetailClassTagClickListener implements View.OnClickListener {

    private final GrowthDetailAdapter adapter;
    private final int position;

    GrowthDetailClassTagClickListener(GrowthDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each optString call looks the row up again by position, so all five values come from
        // whatever adapter.data holds at that index when the click happens.
        Intent intent = ActivityListActivity.newTagIntent(
                adapter.context, adapter.data.optJSONObject(position).optString("CATE_TITLE_TAG"),
                ActivityListActivity.CateType.Growth_Class,
                adapter.data.optJSONObject(position).optString("tagClassGroupId"),
                adapter.data.optJSONObject(position).optString("tagClassId"),
                adapter.data.optJSONObject(position).optString("levelId"),
                adapter.data.optJSONObject(position).optString("tagDirectoryId"), "5");
        adapter.context.startActivity(intent);
    }
}
