/*
 * When the dialog's cancel callback fires, shows loading dialog 1002 and sends the logout request.
 * The result is delivered to MyAccountActivity.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class MyAccountLogoutListener implements CustomerMsgDialog.CancelListener {
    final MyAccountActivity activity;

    MyAccountLogoutListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showLoadingDialog(1002);
        ApiClient.getInstance(activity).executeTask(ApiClient.logoutParams(), activity);
    }
}
