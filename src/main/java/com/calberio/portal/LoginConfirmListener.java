/*
 * When the message dialog is confirmed, runs the base-data request built by buildBaseDataParams
 * through the shared ApiClient, passing the startup activity along with it.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class LoginConfirmListener implements MsgDialog.ConfirmCallback {
    private final StartupActivity activity;

    LoginConfirmListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ApiClient.getInstance(activity).executeTask(ApiClient.buildBaseDataParams(), activity);
    }
}
