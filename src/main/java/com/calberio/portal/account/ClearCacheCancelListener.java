/*
 * Cancel callback for the clear-cache confirmation; cancelling starts no task and leaves the cache
 * as it is.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: CLEAR CACHE DIALOG CANCEL
 */
class ClearCacheCancelListener implements MsgDialog.CancelCallback {
    final AccountMenuClickListener parent;

    ClearCacheCancelListener(AccountMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }
}
