/*
 * Shows the activity's loading dialog, passing 1000 when canShowDialog is set and 1002 otherwise.
 */
package com.calberio.portal;

class PermissionRequestRunnable implements Runnable {
    private final BaseActivity activity;

    PermissionRequestRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(activity.canShowDialog ? 1000 : 1002);
    }
}
