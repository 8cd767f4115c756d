/*
 * Dialog callback whose onCancel shows the activity's loading dialog, then sends the logout
 * request through ApiClient with the activity as the receiver of the result.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;

/**
 * Executes logout when the confirm dialog is accepted.
 */
class MyAccountConfirmListener implements CustomerMsgDialog.CancelListener {
	final MyAccountActivity activity;

	MyAccountConfirmListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.showLoadingDialog(1002);
		com.model.ApiClient.getInstance(activity).executeTask(com.model.ApiClient.logoutParams(), activity);
	}
}
