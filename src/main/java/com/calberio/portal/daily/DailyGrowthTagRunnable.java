/*
 * Turns a JSON string describing a growth tag class into an Intent for GrowthDetailActivity,
 * carrying a locale-picked title, group and class ids and a list of skill levels. Each level's
 * tags are rebuilt so that a synthesized summary entry comes first. One level is then chosen and
 * marked isCheck, and one of its tags is flagged myLevel and isCheck before the activity is
 * started for result. A JSONException from parsing the root string is printed and nothing is
 * launched.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.text.TextUtils;

import com.calberio.portal.community.growth.GrowthDetailActivity;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailyGrowthTagRunnable implements Runnable {
    final String json;
    final DailyArticleDetailActivity.WebJsInterface activity;

    DailyGrowthTagRunnable(DailyArticleDetailActivity.WebJsInterface jsInterface, String s) {
        activity = jsInterface;
        json = s;
    }

    public void run() {
        try {
            JSONObject root = new JSONObject(json);
            Intent intent = new Intent(activity.detailActivity.context, GrowthDetailActivity.class);
            // isChineseLocale picks the Zh or En title key; optString gives an empty title when
            // the key is absent.
            if (ApiClient.isChineseLocale(activity.detailActivity.context)) {
                intent.putExtra("title", root.optString("tag_Class_NameZh"));
            } else {
                intent.putExtra("title", root.optString("tag_Class_NameEn"));
            }
            intent.putExtra("tagClassGroupId", root.optString("tagClassGroupId"));
            intent.putExtra("tagClassId", root.optString("tagClassId"));
            JSONArray levels = new JSONArray();
            JSONArray data = root.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject level = data.optJSONObject(i);
                    // summary entry that is placed before the level's own tags
                    JSONObject summary = new JSONObject();
                    // The summary takes its id from allChildTagId and its names and contentNum
                    // from the level itself.
                    summary.put("id", level.optString("allChildTagId"));
                    summary.put("nameZh", level.optString("skillLevelNameZh"));
                    summary.put("nameEn", level.optString("skillLevelNameEn"));
                    summary.put("contentNum", level.optString("contentNum"));
                    // total sums each tag's num: tags with num 3 and 5 give "8", while no tags or
                    // all-zero counts leave num as the empty string.
                    int total = 0;
                    if (level.optJSONArray("tags") != null) {
                        int j = 0;
                        do {
                            if (j >= level.optJSONArray("tags").length()) {
                                break;
                            }
                            total += level.optJSONArray("tags").optJSONObject(j).optInt("num");
                            j++;
                        } while (true);
                    }
                    String s = "";
                    if (total != 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(total);
                        s = builder.toString();
                    }
                    summary.put("num", s);
                    // mergedTags holds the summary at index 0 followed by the original tags, and
                    // it replaces the level's tags field, so index 0 of every rebuilt level is the
                    // summary.
                    JSONArray mergedTags = new JSONArray();
                    mergedTags.put(summary);
                    JSONArray tags = level.optJSONArray("tags");
                    int k = 0;
                    do {
                        if (tags == null || k >= tags.length()) {
                            break;
                        }
                        mergedTags.put(tags.optJSONObject(k));
                        k++;
                    } while (true);
                    level.put("tags", mergedTags);
                    levels.put(level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without levels there is nothing for the detail screen to show.
            if (levels.length() == 0) {
                return;
            }
            // The last level with myLevel true wins, otherwise 0; with myLevel on levels 1 and 3,
            // selected becomes 3.
            int selected = 0;
            for (int l = 0; l < levels.length(); l++) {
                if (levels.optJSONObject(l).optBoolean("myLevel")) {
                    selected = l;
                }
            }

            try {
                levels.optJSONObject(selected).put("isCheck", true);
                String checkedTagId = levels.optJSONObject(selected).optString("myCheckTagId");
                if (!TextUtils.isEmpty(checkedTagId)) {
                    // Only the segment after the first slash is compared: "12/34" becomes "34",
                    // while a value without a slash is used whole.
                    String[] parts = checkedTagId.split("/");
                    if (parts.length > 1) {
                        checkedTagId = parts[1];
                    }
                    JSONArray levelTags = levels.optJSONObject(selected).optJSONArray("tags");
                    for (int j = 0; j < levelTags.length(); j++) {
                        // Index 0 is the summary entry, checked only when the id is "-1"; later
                        // entries are checked when their id matches, and every other entry is
                        // cleared.
                        if (j == 0) {
                            if ("-1".equals(checkedTagId)) {
                                levelTags.optJSONObject(j).put("myLevel", true);
                                levelTags.optJSONObject(j).put("isCheck", true);
                            } else {
                                levelTags.optJSONObject(j).put("myLevel", false);
                                levelTags.optJSONObject(j).put("isCheck", false);
                            }
                        } else if (levelTags.optJSONObject(j).optString("id").equals(checkedTagId)) {
                            levelTags.optJSONObject(j).put("myLevel", true);
                            levelTags.optJSONObject(j).put("isCheck", true);
                        } else {
                            levelTags.optJSONObject(j).put("myLevel", false);
                            levelTags.optJSONObject(j).put("isCheck", false);
                        }
                    }

                } else {
                    // Without myCheckTagId, the summary entry at index 0 of the selected level is
                    // checked.
                    levels.optJSONObject(selected).optJSONArray("tags").optJSONObject(0).put("myLevel", true);
                    levels.optJSONObject(selected).optJSONArray("tags").optJSONObject(0).put("isCheck", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("currPosition", selected);
            intent.putExtra("data", levels.toString());
            intent.putExtra("source", "article");
            // source_id is copied from this article activity's own id extra.
            intent.putExtra("source_id", activity.detailActivity.getIntent().getStringExtra("id"));
            // Request code 101 identifies this launch when the result returns to the article
            // activity.
            activity.detailActivity.startActivityForResult(intent, 101);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
