/*
 * Confirm callback for a MsgDialog opened from a settings row; it reaches AccountSetActivity
 * through the itemHolder of AccountSetItemClickListener2.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

 /**
  * On confirm, shows loading dialog 1002 and clears the item's fileUrl through ClearCacheTask.
  */
 class ConfirmDownloadListener implements MsgDialog.ConfirmCallback {
        final AccountSetItemClickListener2 holder;
ConfirmDownloadListener(AccountSetItemClickListener2 holder) {
      this.holder = holder;
    }	

        @Override
        public void onConfirm() {
            holder.itemHolder.accountSetActivity.showLoadingDialog(1002);
			// The task gets the row JSON through its constructor and the URL as its execute
			// argument; the loading dialog is already showing when it starts.
			holder.itemHolder.accountSetActivity.new ClearCacheTask(holder.itemJson).execute(holder.itemJson.optString("fileUrl"));
        }
    }
