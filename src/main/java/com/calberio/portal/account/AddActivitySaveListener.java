/*
 * On tap, runs the activity's edit-permission check and, unless that check stops the call, opens
 * the picture dialog.
 */
package com.calberio.portal.account;

import android.view.View;

class AddActivitySaveListener implements View.OnClickListener {
    final AddActivityActivity activity;

    AddActivitySaveListener(AddActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The check is skipped entirely while termInitPending is true.
        if (!this.activity.termInitPending && this.activity.checkEditPermission()) {
            return;
        }
        this.activity.showPictureDialog();
    }
}
