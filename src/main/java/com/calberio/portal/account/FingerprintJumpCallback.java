/*
 * On confirmation, opens FingerActivity and forwards the registering activity's isServiceOrder
 * flag, which is false when the flag is absent. It then finishes that activity so going back skips
 * it.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.Paymen.finger.FingerActivity;
import com.calberio.portal.widget.MsgDialog;

class FingerprintJumpCallback implements MsgDialog.ConfirmCallback{
    FingerprintJumpCallback(ParentRegisterActivity activity){
        this.activity = activity;
    }
    private final ParentRegisterActivity activity;
    @Override
    public void onConfirm() {
        Intent finger = new Intent(activity, FingerActivity.class);
        finger.putExtra("isServiceOrder", activity.getIntent().getBooleanExtra("isServiceOrder",false));
        activity.startActivity(finger);
        activity.finish();
    }
}
