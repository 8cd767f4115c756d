/*
 * Restores the checked level tag when the detail screen loads. It walks currentLevel's "tags", and
 * for each entry flagged isCheck it sets isLoading, scrolls levelRecycler to that entry and
 * renders its sub-tags. Only when the checked entry is at index 0 does it also set levelId from
 * "skillLevelId" and request the directory for that tag.
 */
package com.calberio.portal.community.growth;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Task to initialize tag selection on detail loading
 */
class GrowthDetailInitTagTask implements Runnable {

    private final GrowthDetailActivity activity;

    GrowthDetailInitTagTask(GrowthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONArray tags = activity.currentLevel.optJSONArray("tags");
        if (tags == null) return;
        for (int i = 0; i < tags.length(); i++) {
            if (tags.optJSONObject(i).optBoolean("isCheck")) {
                // isLoading must be true before the scroll starts, because
                // GrowthDetailTagSelectListener ignores gallery selections while it is false.
                activity.isLoading = true;
                activity.levelRecycler.smoothScrollToPosition(i);
                activity.renderTags(activity.currentLevel.optJSONArray("tags").optJSONObject(i).optJSONArray("tags"));
                if (i == 0) {
                    String selectTagIds = activity.currentLevel.optJSONArray("tags").optJSONObject(0).optString("id");
                    // A bare id gets a leading slash, so "12" becomes "/12". An empty id, or one
                    // that already contains "/", is left as it is.
                    if (!selectTagIds.contains("/") && !TextUtils.isEmpty(selectTagIds)) {
                        selectTagIds = "/" + selectTagIds;
                    }
                    activity.levelId = activity.currentLevel.optString("skillLevelId");
                    activity.requestDirectory(activity.levelId,selectTagIds, true);
                }
            }
        }
    }
}
