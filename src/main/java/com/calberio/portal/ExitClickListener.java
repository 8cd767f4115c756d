/*
 * Exit button for the maintenance dialog: it finishes every activity tracked by the app and then
 * ends the process with System.exit(0).
 */
package com.calberio.portal;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MaintenanceDialogTask owner;

    ExitClickListener(MaintenanceDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((CalberioApp) owner.activity.getApplication()).finishAllActivities();
        System.exit(0);
    }
}
