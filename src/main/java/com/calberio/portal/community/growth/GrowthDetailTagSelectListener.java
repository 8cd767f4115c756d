/*
 * Handles the detail filter gallery settling on a level tag, doing nothing unless isLoading is
 * true. It records "skillLevelId" as levelId and stores the tag's slash-prefixed id as
 * lastLevelId. It then appends each checked sub-tag id to build a path, requests the directory and
 * loads growth data for that path, and re-renders the sub-tags.
 */
package com.calberio.portal.community.growth;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selected callback for growth detail filter tag pager
 */
class GrowthDetailTagSelectListener implements GalleryLayoutManager.OnItemSelectedListener {

    private final GrowthDetailActivity activity;

    GrowthDetailTagSelectListener(GrowthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        // GrowthDetailInitTagTask sets isLoading before it scrolls. Until then, gallery selections
        // are ignored.
        if (!activity.isLoading) {
            return;
        }
        String levelId = activity.currentLevel.optString("skillLevelId");
        activity.levelId = levelId;

        String selectTagIds = activity.currentLevel.optJSONArray("tags").optJSONObject(position).optString("id");
        if (!selectTagIds.contains("/") && !TextUtils.isEmpty(selectTagIds)) {
            selectTagIds = "/" + selectTagIds;
        }
        // lastLevelId holds only the level-tag part of the path, without sub-tags, so
        // GrowthDetailTagCheckClickListener can append a single sub-tag to it.
        activity.lastLevelId = selectTagIds;

        // append the ids of the checked sub tags
        JSONArray tagListArray = activity.currentLevel.optJSONArray("tags").optJSONObject(position).optJSONArray("tags");
        // With level tag "12" and checked sub-tags "34" and "56", the path becomes "/12/34/56".
        // Sub-tags that are unchecked or have an empty id are skipped.
        for (int i = 0; i < tagListArray.length(); i++) {
            JSONObject tag = tagListArray.optJSONObject(i);
            if (tag.optBoolean("isCheck") && !TextUtils.isEmpty(tag.optString("id"))) {
                 selectTagIds += "/" + tag.optString("id");
            }
        }

        activity.requestDirectory(levelId, selectTagIds, true);
        activity.loadGrowthData(levelId, selectTagIds, false);
        activity.renderTags(activity.currentLevel.optJSONArray("tags").optJSONObject(position).optJSONArray("tags"));
    }
}
