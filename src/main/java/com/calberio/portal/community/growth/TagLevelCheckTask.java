/*
 * Scrolls a level row's tag gallery to the tag flagged "myLevel" and marks the loading in
 * GrowthFilterActivity as done.
 */
package com.calberio.portal.community.growth;

import org.json.JSONArray;
import org.json.JSONObject;

class TagLevelCheckTask implements Runnable {
    final GrowthFilterActivity.ParentLevelAdapter adapter;
    final JSONObject tagObject;
    final GrowthFilterActivity.ParentLevelAdapter.ParentLevelViewHolder holder;

    TagLevelCheckTask(GrowthFilterActivity.ParentLevelAdapter adapter, JSONObject tagObject, GrowthFilterActivity.ParentLevelAdapter.ParentLevelViewHolder holder) {
        this.adapter = adapter;
        this.tagObject = tagObject;
        this.holder = holder;
    }

    @Override
    public void run() {
        // A row without a "tags" array does nothing and leaves loadingDone unchanged.
        JSONArray tags = this.tagObject.optJSONArray("tags");
        if(tags != null) {
            // Every flagged tag issues its own scroll, so with several flags the last one is
            // requested last, and with none loadingDone is not touched.
            for(int j = 0; j < tags.length(); ++j) {
                JSONObject t = tags.optJSONObject(j);
                if(t.optBoolean("myLevel")) {
                    this.holder.childRecycler.smoothScrollToPosition(j);
                    this.adapter.activity.loadingDone = true;
                }
            }
        }

    }
}
