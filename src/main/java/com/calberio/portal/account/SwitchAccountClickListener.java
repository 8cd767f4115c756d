/*
 * Click handler for one saved-account row. A click on the isdefault account does nothing; any
 * other account opens a confirm dialog whose two listeners get this handler, and with it
 * accountInfo.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;

import org.json.JSONObject;

class SwitchAccountClickListener implements View.OnClickListener {

    final AccountSwitchActivity.AccountAdapter adapter;
    final JSONObject accountInfo;

    SwitchAccountClickListener(AccountSwitchActivity.AccountAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.accountInfo = item;
    }

    @Override
    public void onClick(View view) {
        if (this.accountInfo.optInt("isdefault") == 1) return;
        this.adapter.activity.showMsgDialog(this.adapter.activity.getString(R.string.account_switch_tip),new AccountLoginConfirmListener(this), new AccountLoginCancelListener(this));
    }
}
