/*
 * Turns a growth-tag JSON payload from the goods-detail page's web bridge into the list
 * GrowthDetailActivity takes, then starts that screen for result with request code 101. Each level
 * in "data" gets a synthetic first tag that stands for the whole level. The level flagged
 * "myLevel" (the last one if several are flagged) becomes the current position, and within it the
 * tag named by "myCheckTagId" is marked checked. The title follows the device locale. If no level
 * survives, no screen is opened; a payload that fails to parse is only logged.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.text.TextUtils;

import com.calberio.portal.community.growth.GrowthDetailActivity;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GrowthTagParseRunnable implements Runnable {

    final EShopGoodsDetailActivity.WebJsBridge listener;
    final String json;

    GrowthTagParseRunnable(EShopGoodsDetailActivity.WebJsBridge listener, String json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public void run() {

        try {
            // A parse failure here jumps to the outer catch, so nothing is started.
            JSONObject mSource = new JSONObject(json);
            Intent intent = new Intent(listener.activity.context, GrowthDetailActivity.class);
            if (ApiClient.isChineseLocale(listener.activity.context)) {
                intent.putExtra("title", mSource.optString("tag_Class_NameZh"));
            } else {
                intent.putExtra("title", mSource.optString("tag_Class_NameEn"));
            }


            intent.putExtra("tagClassGroupId", mSource.optString("tagClassGroupId"));
            intent.putExtra("tagClassId", mSource.optString("tagClassId"));

            JSONObject sublevel;
            JSONObject tagItem;
            JSONObject item;
            JSONArray tags;
            String num;
            int count;
            JSONArray refactoredData = new JSONArray();
            JSONArray originData = mSource.optJSONArray("data");
            for (int i=0; i<originData.length(); ++i) {
                try {
                    sublevel = originData.optJSONObject(i);
                    // The head tag takes the level's own id and names, giving the detail screen an
                    // entry for the level as a whole.
                    tagItem = new JSONObject();
                    tagItem.put("id", sublevel.optString("allChildTagId"));
                    tagItem.put("nameZh", sublevel.optString("skillLevelNameZh"));
                    tagItem.put("nameEn", sublevel.optString("skillLevelNameEn"));

                    tagItem.put("contentNum", sublevel.optString("contentNum"));//每个大阶段别里面的content总数
                    // num is the sum of every child tag's "num"; for example, children with 2, 0
                    // and 5 give "7". A zero sum is stored as an empty string, so the head shows
                    // no count.
                    count = 0;
                    if (sublevel.optJSONArray("tags") != null) {
                        for (int j=0; j<sublevel.optJSONArray("tags").length(); j++) {
                            count += sublevel.optJSONArray("tags").optJSONObject(j).optInt("num");
                        }
                    }
                    if (count != 0) {
                        num = count + "";
                    } else {
                        num = "";
                    }
                    tagItem.put("num", num);
                    //把总数放在list的头部
                    JSONArray tempTags = new JSONArray();
                    // The head tag goes first, then the original tags in order, and the merged
                    // array replaces "tags" on the same level object, so the source object is
                    // modified in place.
                    tempTags.put(tagItem);
                    tags = sublevel.optJSONArray("tags");
                    for (int j=0; tags != null && j<tags.length(); j++) {
                        tempTags.put(tags.optJSONObject(j));
                    }
                    sublevel.put("tags", tempTags);
                    refactoredData.put(sublevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Without levels there is nothing for the detail screen to show.
            if (refactoredData.length() == 0) {
                return;
            }
            // Defaults to the first level; the loop does not break, so a later level with myLevel
            // true overrides an earlier one. Example: flags false, true, true give position 2.
            int currPosition = 0;
            for (int i=0; i<refactoredData.length(); ++i) {
                if (refactoredData.optJSONObject(i).optBoolean("myLevel")) {
                    currPosition = i;
                }
            }

            try {
                // Only the current level is marked isCheck; the other levels keep whatever flags
                // they came with.
                refactoredData.optJSONObject(currPosition).put("isCheck", true);


                //从tagId里面取出大阶段的tag
                String tagId = refactoredData.optJSONObject(currPosition).optString("myCheckTagId");
                if (!TextUtils.isEmpty(tagId)) {
                    // The second "/" part is used when present: "12/34" selects tag 34, while "34"
                    // is used whole.
                    String[] tagIndex = tagId.split("/");
                    if (tagIndex.length > 1) {
                        tagId = tagIndex[1];
                    }

                    tags = refactoredData.optJSONObject(currPosition).optJSONArray("tags");
                    for (int j=0; j<tags.length(); j++) {
                        // Index 0 is the synthetic head tag, whose id is the level id, so it is
                        // selected by the value "-1"; every other tag is compared by id, and each
                        // tag that does not match has both flags cleared.
                        if (j == 0) {
                            if ("-1".equals(tagId)) {
                                tags.optJSONObject(j).put("myLevel", true);
                                tags.optJSONObject(j).put("isCheck", true);
                            } else {
                                tags.optJSONObject(j).put("myLevel", false);
                                tags.optJSONObject(j).put("isCheck", false);
                            }
                        } else {
                            if (tags.optJSONObject(j).optString("id").equals(tagId)) {
                                tags.optJSONObject(j).put("myLevel", true);
                                tags.optJSONObject(j).put("isCheck", true);
                            } else {
                                tags.optJSONObject(j).put("myLevel", false);
                                tags.optJSONObject(j).put("isCheck", false);
                            }
                        }
                    }
                } else {
                    // With no myCheckTagId the head tag is checked, so the whole level is selected
                    // by default.
                    refactoredData.optJSONObject(currPosition).optJSONArray("tags").optJSONObject(0).put("myLevel", true);
                    refactoredData.optJSONObject(currPosition).optJSONArray("tags").optJSONObject(0).put("isCheck", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Along with the rebuilt list as a string, the detail screen gets its origin: source
            // "goods" and the id this goods-detail activity was opened with.
            intent.putExtra("currPosition", currPosition);
            intent.putExtra("data", refactoredData.toString());
            intent.putExtra("source", "goods");
            intent.putExtra("source_id", listener.activity.getIntent().getStringExtra("id"));
            listener.activity.startActivityForResult(intent, 101);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
