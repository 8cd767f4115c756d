package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

/**
 * Shows a logout confirmation dialog when tapped.
 */
class LogoutConfirmListener implements View.OnClickListener {
	final AccountSwitchActivity.AccountAdapter adapter;

	LogoutConfirmListener(AccountSwitchActivity.AccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The confirm, cancel and message texts come from adapter.activity, which also hosts the
		// dialog. Confirming hands control to ConfirmFinishListener.
		CustomerMsgDialog msgDialog = new CustomerMsgDialog(adapter.activity, null, adapter.activity.getString(R.string.confirm),
				adapter.activity.getString(R.string.cancel), adapter.activity.getString(R.string.logout_confirm));
		msgDialog.setCancelListener(new ConfirmFinishListener(this));
		msgDialog.showCentered();
	}
}
