/*
 * Cancel listener for a custom message dialog that finishes the bind-parent activity outright,
 * with no result set.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;

/**
 * 作用: BIND PARENT CANCEL TO CLOSE
 */
class BindParentFinishListener implements CustomerMsgDialog.CancelListener {
    final BindParentActivity activity;

    BindParentFinishListener(BindParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
