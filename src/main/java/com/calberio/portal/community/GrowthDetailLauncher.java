/*
 * Turns a JSON description of a tag class into extras for the growth detail screen and starts it
 * for a result. Each skill level in "data" gets a summary entry put in front of its tags, and the
 * entry's num is the sum of the tags' nums. The level marked myLevel becomes the current one.
 * Within it, the tag matching myCheckTagId, or else the summary entry, is marked as checked. JSON
 * errors are printed, and a malformed outer object means nothing is started.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.text.TextUtils;

import com.calberio.portal.community.growth.GrowthDetailActivity;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GrowthDetailLauncher implements Runnable {
    final ActivityClassDetailActivity.JsInterface jsInterface;
    final String tagJson;

    GrowthDetailLauncher(ActivityClassDetailActivity.JsInterface jsInterface, String str) {
        this.jsInterface = jsInterface;
        this.tagJson = str;
    }

    @Override
    public void run() {
        int i;
        int totalNum;
        int j;
        try {
            // A malformed tagJson throws here, and the catch at the end skips the launch entirely.
            JSONObject obj = new JSONObject(this.tagJson);
            Intent intent = new Intent(this.jsInterface.activity.context, GrowthDetailActivity.class);
            // The title comes from the Chinese or the English name, depending on the locale check.
            if (ApiClient.isChineseLocale(this.jsInterface.activity.context)) {
                intent.putExtra("title", obj.optString("tag_Class_NameZh"));
            } else {
                intent.putExtra("title", obj.optString("tag_Class_NameEn"));
            }
            intent.putExtra("tagClassGroupId", obj.optString("tagClassGroupId"));
            intent.putExtra("tagClassId", obj.optString("tagClassId"));
            JSONArray jsonArray = new JSONArray();
            JSONArray skillLevels = obj.optJSONArray("data");
            for (i = 0; i < skillLevels.length(); i++) {
                // Each level is rebuilt into jsonArray. A level that throws JSONException is
                // printed and left out.
                try {
                    JSONObject skillLevel = skillLevels.optJSONObject(i);
                    // Summary entry placed in front of the level's own tags
                    JSONObject subConfig = new JSONObject();
                    subConfig.put("id", skillLevel.optString("allChildTagId"));
                    subConfig.put("nameZh", skillLevel.optString("skillLevelNameZh"));
                    subConfig.put("nameEn", skillLevel.optString("skillLevelNameEn"));
                    subConfig.put("contentNum", skillLevel.optString("contentNum"));
                    // Sum of the level's tag nums. For example, tags with num 2 and 3 give 5, and
                    // optInt counts a missing num as 0.
                    totalNum = 0;
                    if (skillLevel.optJSONArray("tags") != null) {
                        j = 0;
                        while (j < skillLevel.optJSONArray("tags").length()) {
                            totalNum += skillLevel.optJSONArray("tags").optJSONObject(j).optInt("num");
                            j++;
                        }
                    }
                    String num = "";
                    // A total of 0 is sent as an empty string rather than "0".
                    if (totalNum != 0) {
                        num = totalNum + "";
                    }
                    subConfig.put("num", num);
                    JSONArray resultArray = new JSONArray();
                    resultArray.put(subConfig);
                    // Like the sum above, this loop allows a level that has no "tags" array.
                    JSONArray subArray = skillLevel.optJSONArray("tags");
                    for (j = 0; subArray != null && j < subArray.length(); j++) {
                        resultArray.put(subArray.optJSONObject(j));
                    }
                    // The tags array is replaced, so the summary entry sits at index 0 and the
                    // original tags follow from index 1.
                    skillLevel.put("tags", resultArray);
                    jsonArray.put(skillLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With no levels there is nothing to show, so nothing is launched.
            if (jsonArray.length() == 0) {
                return;
            }
            // Defaults to the first level. If several levels have myLevel true, the last one wins.
            i = 0;
            for (j = 0; j < jsonArray.length(); j++) {
                if (jsonArray.optJSONObject(j).optBoolean("myLevel")) {
                    i = j;
                }
            }
            try {
                // The chosen level is marked checked. With no myCheckTagId, its summary entry at
                // index 0 is marked as both the user's level and checked.
                jsonArray.optJSONObject(i).put("isCheck", true);
                String myCheckTagId = jsonArray.optJSONObject(i).optString("myCheckTagId");
                if (TextUtils.isEmpty(myCheckTagId)) {
                    jsonArray.optJSONObject(i).optJSONArray("tags").optJSONObject(0).put("myLevel", true);
                    jsonArray.optJSONObject(i).optJSONArray("tags").optJSONObject(0).put("isCheck", true);
                } else {
                    // Only the part after the first slash is kept, so "a/b" gives "b" and "a/b/c"
                    // gives "b". "a/" splits into one piece and stays unchanged.
                    if (myCheckTagId.contains("/")) {
                        String[] split = myCheckTagId.split("/");
                        if (split.length > 1) {
                            myCheckTagId = split[1];
                        }
                    }
                    JSONArray levelTags = jsonArray.optJSONObject(i).optJSONArray("tags");
                    j = 0;
                    while (true) {
                        if (j < levelTags.length()) {
                            // Index 0 is the summary entry, checked only when the id is "-1". Each
                            // other tag is checked when its id equals myCheckTagId and cleared
                            // otherwise.
                            if (j == 0) {
                                if ("-1".equals(myCheckTagId)) {
                                    levelTags.optJSONObject(j).put("myLevel", true);
                                    levelTags.optJSONObject(j).put("isCheck", true);
                                } else {
                                    levelTags.optJSONObject(j).put("myLevel", false);
                                    levelTags.optJSONObject(j).put("isCheck", false);
                                }
                            } else if (levelTags.optJSONObject(j).optString("id").equals(myCheckTagId)) {
                                levelTags.optJSONObject(j).put("myLevel", true);
                                levelTags.optJSONObject(j).put("isCheck", true);
                            } else {
                                levelTags.optJSONObject(j).put("myLevel", false);
                                levelTags.optJSONObject(j).put("isCheck", false);
                            }
                            j++;
                        } else {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // currPosition is the index of the chosen level within the data extra.
            intent.putExtra("currPosition", i);
            intent.putExtra("data", jsonArray.toString());
            // pageType 1 sends "activity" and 2 sends "course". Any other value sends no
            // "source" extra.
            if (this.jsInterface.activity.pageType == 1) {
                intent.putExtra("source", "activity");
            } else if (this.jsInterface.activity.pageType == 2) {
                intent.putExtra("source", "course");
            }
            intent.putExtra("source_id", this.jsInterface.activity.activityId);
            // Request code 101 identifies this launch when the result comes back to the activity.
            this.jsInterface.activity.startActivityForResult(intent, 101);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
