/*
 * Click handler that starts LoginActivity from the adapter's host activity, with the boolean extra
 * isSwitchAccount set to true. The adapter is used only to reach that activity.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens LoginActivity with the switch-account flag.
 */
class AccountSwitchLoginClickListener implements View.OnClickListener {
	final AccountSwitchActivity.AccountAdapter adapter;

	AccountSwitchLoginClickListener(AccountSwitchActivity.AccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, LoginActivity.class);
		intent.putExtra("isSwitchAccount", true);
		adapter.activity.startActivity(intent);
	}
}
