/*
 * Asks the user to confirm removing one saved account. A click opens the activity's message dialog
 * with the delete prompt and passes this listener to both the confirm and the cancel callbacks.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;

import org.json.JSONObject;

class AccountDeleteClickListener implements android.view.View.OnClickListener {
    final AccountSwitchActivity.AccountAdapter holder;
    /**
     * The saved entry this row stands for, held here so the callbacks built below can reach it
     * through this listener.
     */
    final JSONObject account;

    AccountDeleteClickListener(AccountSwitchActivity.AccountAdapter holder, JSONObject account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.showMsgDialog(this.holder.activity.getString(R.string.account_delete_tip), new RemoveAccountConfirmListener(this), new AccountSwitchCancelListener(this));
    }
}
