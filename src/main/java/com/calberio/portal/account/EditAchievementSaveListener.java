/*
 * On tap, asks the activity to pick a picture unless the permission check returns early. The check
 * is bypassed whenever termInitPending is true.
 */
package com.calberio.portal.account;

import android.view.View;

class EditAchievementSaveListener implements View.OnClickListener {
    final EditAchievementActivity activity;

    EditAchievementSaveListener(EditAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.termInitPending && this.activity.checkEditPermission()) {
            return;
        }
        this.activity.pickPicture();
    }
}
