/*
 * Shows a centred CustomerMsgDialog whose text is the given template formatted with the signed-in
 * user's name. Cancelling the dialog runs LogoutConfirmListener2, which reaches the activity
 * through this runnable's field.
 */
package com.calberio.portal;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class CustomerMsgRunnable implements Runnable {
    final AppCompatBaseActivity activity;
    final String message;

    CustomerMsgRunnable(AppCompatBaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        String displayMsg;
        JSONObject authUserJson = ApiClient.getInstance(this.activity).getCurrentUser();
        if (authUserJson != null) {
            // The template receives the name as its only format argument; optString gives an empty
            // name rather than null when the key is missing.
            displayMsg = String.format(this.message, authUserJson.optString("name"));
        } else {
            // With no current user, the template is not used and the dialog shows no text.
            displayMsg = "";
        }
        CustomerMsgDialog msgDialog = new CustomerMsgDialog(this.activity, null, null, null, displayMsg);
        msgDialog.setCancelListener(new LogoutConfirmListener2(this));
        msgDialog.showCentered();
    }
}
