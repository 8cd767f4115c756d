/*
 * Confirm callback that sends the daily-setting request with the flag chosen on the row and then
 * re-enables the row's switch button.
 */
package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

 class LoginConfirmListener implements MsgDialog.ConfirmCallback {
    final AccountSetItemClickListener2 holder;
final boolean enabled;
LoginConfirmListener(AccountSetItemClickListener2 holder, boolean enabled) {
      this.holder = holder;
	  this.enabled = enabled;
    }	

        @Override
        public void onConfirm() {
            holder.itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
			// ApiClient is given AccountSetActivity as the receiver of the result; the loading
			// dialog shown just before stays up while the request runs.
			ApiClient.getInstance(holder.itemHolder.context).executeTask(ApiClient.buildDailySettingParams(enabled), holder.itemHolder.accountSetActivity);
			// The switch is enabled right after the request is handed off, without waiting for its
			// result.
			holder.switchButton.setEnabled(true);
        }
    }
