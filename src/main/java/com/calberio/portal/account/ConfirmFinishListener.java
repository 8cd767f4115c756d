/*
 * When the message dialog's cancel callback fires, this sets RESULT_OK on the activity reached
 * through the confirm listener's adapter and finishes it.
 */
package com.calberio.portal.account;

import android.app.Activity;

import com.calberio.portal.widget.CustomerMsgDialog;

class ConfirmFinishListener implements CustomerMsgDialog.CancelListener {
    final LogoutConfirmListener outerActivity;
    ConfirmFinishListener(LogoutConfirmListener confirmListener) {
        outerActivity = confirmListener;
    }
    @Override
    public void onCancel() {
        outerActivity.adapter.activity.setResult(Activity.RESULT_OK);
        outerActivity.adapter.activity.finish();
    }
}
