/*
 * On confirming the clear-cache dialog, shows the loading dialog with id 1002, then starts the
 * account activity's ClearCacheTask for the row with the row's fileUrl as its only argument.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: CLEAR CACHE DIALOG CONFIRM
 */
class ClearCacheConfirmListener implements MsgDialog.ConfirmCallback {
    final AccountMenuClickListener parent;

    ClearCacheConfirmListener(AccountMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.activity.showLoadingDialog(1002);
        parent.parent.activity.new ClearCacheTask(parent.item).execute(new String[]{parent.item.optString("fileUrl")});
    }
}
