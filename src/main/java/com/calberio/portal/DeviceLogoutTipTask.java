/*
 * Fills the format string with the current user's name to build a logout notice and shows it
 * centered in a dialog. The dialog's cancel listener, LogoutConfirm, carries out the full
 * sign-out.
 */
package com.calberio.portal;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class DeviceLogoutTipTask implements Runnable {
    final BaseFragment host;
    final String tipFormat;

    DeviceLogoutTipTask(BaseFragment host, String tipFormat) {
        this.host = host;
        this.tipFormat = tipFormat;
    }

    @Override
    public void run() {
        JSONObject user = ApiClient.getInstance(host.hostActivity).getCurrentUser();
        // Without a current user, the dialog shows an empty message and the format string is never
        // applied.
        String tip = "";
        if (user != null) {
            tip = String.format(tipFormat, user.optString("name"));
        }
        CustomerMsgDialog dialog = new CustomerMsgDialog(host.hostActivity, null, null,
                null, tip);
        dialog.setCancelListener(new LogoutConfirm(this));
        dialog.showCentered();
    }
}
