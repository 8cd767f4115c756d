/*
 * On dialog confirm, sets the bind-parent activity's result to RESULT_OK before finishing it, so
 * the caller receives success in onActivityResult.
 */
package com.calberio.portal.account;

import android.app.Activity;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: BIND PARENT DIALOG CONFIRM
 */
class BindParentDoneListener implements MsgDialog.ConfirmCallback {
    final BindParentActivity activity;

    BindParentDoneListener(BindParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
