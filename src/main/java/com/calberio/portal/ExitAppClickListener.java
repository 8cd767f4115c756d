/*
 * Ends the app on tap: the application finishes its activities, and then the process exits with
 * status 0.
 */
package com.calberio.portal;

import android.view.View;

class ExitAppClickListener implements View.OnClickListener {
    final MaintenanceDialogTask2 parent;

    ExitAppClickListener(MaintenanceDialogTask2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ((CalberioApp) parent.fragment.getActivity().getApplication()).finishAllActivities();
        System.exit(0);
    }
}
