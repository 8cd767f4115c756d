/*
 * Makes the clicked sub-tag the only checked entry in its array. It clears isCheck on every
 * element, sets it on the clicked one, and re-renders the array. It then requests the directory
 * for activity.levelId, using a path built from lastLevelId and the tag's id.
 */
package com.calberio.portal.community.growth;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener for growth detail tag items
 */
class GrowthDetailTagCheckClickListener implements View.OnClickListener {

    private final GrowthDetailActivity activity;
    private final JSONArray tagArray;
    private final JSONObject tagObject;

    GrowthDetailTagCheckClickListener(GrowthDetailActivity activity, JSONArray tagArray, JSONObject tagObject) {
        this.activity = activity;
        this.tagArray = tagArray;
        this.tagObject = tagObject;
    }

    @Override
    public void onClick(View v) {
        try {
            for (int i = 0; i < tagArray.length(); i++) {
                tagArray.optJSONObject(i).put("isCheck", false);
            }
            tagObject.put("isCheck", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tags are rendered even if put threw, so the view shows whatever flags were set
        // before the failure.
        activity.renderTags(tagArray);
        // If lastLevelId is "/12" and the id is "34", the path is "/12/34". An empty id sends just
        // "/12".
        String tagDirIds = TextUtils.isEmpty(tagObject.optString("id")) ?
                activity.lastLevelId : activity.lastLevelId + "/" + tagObject.optString("id");
        activity.requestDirectory(activity.levelId, tagDirIds, true);
    }
}
