/*
 * Runnable, posted to the UI thread, that shows a CustomerMsgDialog whose cancel action logs the
 * user out through LogoutDialogCallback.
 */
package com.calberio.portal;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class ShowMsgDialogTask implements Runnable {
    final BaseActivity activity;
    final String message;

    ShowMsgDialogTask(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        JSONObject userInfo = ApiClient.getInstance(activity).getCurrentUser();
        String m = "";
        // message is a format string filled in with the current user's "name"; with no current
        // user, the dialog text stays empty.
        if (userInfo != null) {
            m = String.format(message, userInfo.optString("name"));
        }
        CustomerMsgDialog dialog = new CustomerMsgDialog(activity, null, null, null, m);
        dialog.setCancelListener(new LogoutDialogCallback(this));
        dialog.showCentered();

    }
}
