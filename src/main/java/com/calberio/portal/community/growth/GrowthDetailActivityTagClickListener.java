/*
 * Opens the activity list filtered by one growth detail row's tag. On click it reads that row's
 * JSON object from adapter.data at the stored position and passes its "CATE_TITLE_TAG" title and
 * four tag and level ids to ActivityListActivity.newTagIntent, with the Growth_Activity category
 * and "4".
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityListActivity;

class GrowthDetailActivityTagClickListener implements View.OnClickListener {

    private final GrowthDetailAdapter adapter;
    private final int position;

    GrowthDetailActivityTagClickListener(GrowthDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is read from adapter.data when the click happens, not when the listener is
        // built. A key that is absent gives an empty string.
        Intent intent = ActivityListActivity.newTagIntent(
                adapter.context, adapter.data.optJSONObject(position).optString("CATE_TITLE_TAG"),
                ActivityListActivity.CateType.Growth_Activity,
                adapter.data.optJSONObject(position).optString("tagClassGroupId"),
                adapter.data.optJSONObject(position).optString("tagClassId"),
                adapter.data.optJSONObject(position).optString("levelId"),
                adapter.data.optJSONObject(position).optString("tagDirectoryId"), "4");
        adapter.context.startActivity(intent);
    }
}
