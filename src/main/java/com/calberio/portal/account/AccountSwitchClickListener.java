/*
 * Opens the account switching screen for a result under request code 10032, so the settings
 * activity can react when it closes.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

class AccountSwitchClickListener implements View.OnClickListener {
    final AccountSetActivity.SettingsAdapter accountSetHolder;

    AccountSwitchClickListener(AccountSetActivity.SettingsAdapter accountSetHolder) {
        this.accountSetHolder = accountSetHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(accountSetHolder.accountSetActivity,
                AccountSwitchActivity.class);
        accountSetHolder.accountSetActivity.startActivityForResult(intent,
                10032);
    }
}
