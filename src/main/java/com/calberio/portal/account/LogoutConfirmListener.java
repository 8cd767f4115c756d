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
		// The confirm, cancel and message texts come from adapter.this$0, which also hosts the
		// dialog. Confirming hands control to ConfirmFinishListener.
		CustomerMsgDialog msgDialog = new CustomerMsgDialog(adapter.this$0, null, adapter.this$0.getString(R.string.confirm),
				adapter.this$0.getString(R.string.cancel), adapter.this$0.getString(R.string.logout_confirm));
		msgDialog.setConfirmListener(new ConfirmFinishListener(this));
		msgDialog.showCentered();
	}
}
