/*
 * Applies a level picked in GrowthSelectLevelDialog to the detail screen. It marks only the picked
 * entry of levelsArray as isCheck, closes the dialog and makes that entry currentLevel. It then
 * retitles the page as the intent's "title" plus "·" and the level's Chinese or English name,
 * chosen by locale, loads the level's tags into tagFilterAdapter, and posts a scroll of
 * levelRecycler to the first item.
 */
package com.calberio.portal.community.growth;

import android.os.Handler;

import com.model.ApiClient;

import org.json.JSONException;

/**
 * Callback to pick skill level
 */
class GrowthDetailSkillLevelPickListener implements GrowthSelectLevelDialog.LevelSelectedListener {

    /**
     * This field is package-visible so that GrowthDetailScrollToFirstTask can reach the activity's
     * levelRecycler through this listener.
     */
    final GrowthDetailActivity activity;
    private final GrowthSelectLevelDialog dialog;

    GrowthDetailSkillLevelPickListener(GrowthDetailActivity activity,
                                       GrowthSelectLevelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLevelSelected(int position) {
        try {
            // This loop resets every entry on each pick, so exactly one level stays checked.
            for (int i = 0; i < activity.levelsArray.length(); i++) {
                if (i == position) {
                    activity.levelsArray.optJSONObject(i).put("isCheck", true);
                } else {
                    activity.levelsArray.optJSONObject(i).put("isCheck", false);
                }
            }
            dialog.dismiss();
            activity.currentLevel = activity.levelsArray.optJSONObject(position);
            if (ApiClient.isChineseLocale(activity.context)) {
                activity.titleView.setText(activity.getIntent().getStringExtra("title") + "·" + activity.currentLevel.optString("skillLevelNameZh"));
            } else {
                activity.titleView.setText(activity.getIntent().getStringExtra("title") + "·" + activity.currentLevel.optString("skillLevelNameEn"));
            }
            activity.tagFilterAdapter.setData(activity.currentLevel.optJSONArray("tags"));
            // The scroll is posted with zero delay, so it runs after this callback returns, once
            // the adapter holds the new tags.
            new Handler().postDelayed(new GrowthDetailScrollToFirstTask(this), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
