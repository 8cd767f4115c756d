/*
 * Handles the dialog's cancel action by showing loading dialog 1002 and running ApiClient's logout
 * task, with the owning AccountSetActivity passed to executeTask.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class AccountSetDialogListener implements CustomerMsgDialog.CancelListener {
    AccountSetDialogListener(AccountSetActivity activity){
        this.activity = activity;
    }
    private final AccountSetActivity activity;
    @Override
    public void onCancel() {
        activity.showLoadingDialog(1002);
        ApiClient.getInstance(activity).executeTask(
                ApiClient.logoutParams(),activity);
    }
}
