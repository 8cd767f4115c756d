/*
 * Dialog button handler on StartupActivity that closes the dialog and sends the base-data request
 * built by ApiClient.buildBaseDataParams, with the activity receiving the result.
 */
package com.calberio.portal;

import android.content.DialogInterface;

import com.model.ApiClient;

class StartupConfirmListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;
    StartupConfirmListener(StartupActivity startupActivity) {
        activity = startupActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ApiClient.getInstance(this.activity).executeTask(ApiClient.buildBaseDataParams(), this.activity);
    }
}
