/*
 * Removes the picture at the index fixed at construction through the activity's removePicture,
 * unless the edit-permission check stops it first.
 */
package com.calberio.portal.account;

import android.view.View;

class EditAchievementDeleteListener implements View.OnClickListener {
    final EditAchievementActivity activity;
    final int index;

    EditAchievementDeleteListener(EditAchievementActivity activity, int deleteIndex) {
        this.activity = activity;
        this.index = deleteIndex;
    }

    @Override
    public void onClick(View v) {
        // The check is skipped whenever termInitPending is true.
        if (!this.activity.termInitPending && this.activity.checkEditPermission()) {
            return;
        }
        this.activity.removePicture(this.index);
    }
}
