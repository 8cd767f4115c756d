/*
 * On click, opens GrowthDetailActivity with the growth activity's title, page start, tag group and
 * class ids, and level data. It waits for a result under request code 101.
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

class GrowthDetailClickListener implements View.OnClickListener {
    final GrowthFilterActivity.ChildTagAdapter host;

    GrowthDetailClickListener(GrowthFilterActivity.ChildTagAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.activity, GrowthDetailActivity.class);
        intent.putExtra("title", host.activity.getIntent().getStringExtra("title"));
        intent.putExtra("currPosition", host.activity.pageStart);
        intent.putExtra("source", "growth_path_group");
        intent.putExtra("source_id", host.activity.tagClassGroupId);
        // levelData travels as its string form, and tagClassGroupId is sent under both "source_id"
        // and "tagClassGroupId".
        intent.putExtra("data", host.activity.levelData.toString());
        intent.putExtra("tagClassGroupId", host.activity.tagClassGroupId);
        intent.putExtra("tagClassId", host.activity.tagClassId);
        // The result returns to the host activity's onActivityResult with request code 101.
        host.activity.startActivityForResult(intent, 101);
    }
}
