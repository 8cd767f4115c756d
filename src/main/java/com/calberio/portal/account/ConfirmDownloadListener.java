package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

 /**
  * On confirm, shows loading dialog 1002 and downloads the item's fileUrl through DownloadTask.
  */
 class ConfirmDownloadListener implements MsgDialog.ConfirmCallback {
        final AccountSetItemClickListener2 holder;
ConfirmDownloadListener(AccountSetItemClickListener2 holder) {
      this.holder = holder;
    }	

        @Override
        public void onConfirm() {
            holder.itemHolder.activity.showLoadingDialog(1002);
			holder.itemHolder.activity.new DownloadTask(holder.itemJson).execute(holder.itemJson.optString("fileUrl"));
        }
    }
