/*
 * Exit button of the maintenance dialog: calls the application's finishAllActivities, then ends
 * the process with System.exit(0). The exit must come last because no code runs after it.
 */
package com.calberio.portal;

import android.view.View;

class ExitAppClickListener2 implements View.OnClickListener {

    final MaintenanceDialogRunnable maintenanceTask;

    ExitAppClickListener2(MaintenanceDialogRunnable maintenanceDialogRunnable) {
        this.maintenanceTask = maintenanceDialogRunnable;
    }

    @Override
    public void onClick(View view) {
        ((CalberioApp) this.maintenanceTask.activity.getApplication()).finishAllActivities();
        System.exit(0);
    }
}
