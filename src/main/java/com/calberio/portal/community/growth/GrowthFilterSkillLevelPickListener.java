package com.calberio.portal.community.growth;

import android.os.Handler;

/**
 * Callback to pick skill level
 */
class GrowthFilterSkillLevelPickListener implements GrowthSelectLevelDialog.LevelSelectedListener {

    final GrowthFilterActivity activity;
    private final GrowthSelectLevelDialog dialog;

    GrowthFilterSkillLevelPickListener(GrowthFilterActivity activity,
                                       GrowthSelectLevelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLevelSelected(int position) {
        // If levelArray is null the pick is ignored and the dialog stays open.
        if (activity.levelArray != null) {
            // Role 0 only scrolls the pager. Other roles set pendingSave and then save the picked
            // skillLevelId as their level with "-1" (the whole level); the reply reloads the levels.
            if (activity.userRole == 0) {
                new Handler().postDelayed(new GrowthFilterPickScrollRunnable(this, position), 0);
                dialog.dismiss();
            } else {
                activity.pendingSave = true;
                activity.loadTags(activity.levelArray.optJSONObject(position).optString("skillLevelId"), "-1", true);
                dialog.dismiss();
            }
        }
    }
}
