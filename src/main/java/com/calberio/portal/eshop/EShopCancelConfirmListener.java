/*
 * Confirm callback for the cancel activity's message dialog: confirming sets RESULT_OK and then
 * finishes the activity, so whichever screen started it receives success in its onActivityResult.
 */
package com.calberio.portal.eshop;

import android.app.Activity;

import com.calberio.portal.widget.MsgDialog;

class EShopCancelConfirmListener implements MsgDialog.ConfirmCallback {
    private final EShopCancelActivity activity;

    EShopCancelConfirmListener(EShopCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
