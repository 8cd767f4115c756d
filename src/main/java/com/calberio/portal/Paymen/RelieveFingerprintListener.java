/*
 * Turns fingerprint results into UI for BankCardRelieveActivity. Setup problems show a message
 * dialog: missing hardware, a locked sensor, no enrolled finger or a failed sensor. A mismatch
 * shows only a toast, and a successful scan closes the dialog and starts password verification.
 * Help messages are ignored.
 */
package com.calberio.portal.Paymen;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.calberio.portal.R;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.utils.DialogUtils;

class RelieveFingerprintListener implements FingerprintHelper.FingerprintCallback {
    final BankCardRelieveActivity activity;

    RelieveFingerprintListener(BankCardRelieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHardwareUnavailable() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips3), null, null);
    }

    @Override
    public void onReadyToAuth() {
        // The prompt is shown only when no fingerprint dialog exists yet or the existing one is
        // hidden, so repeated ready callbacks don't stack dialogs.
        if (activity.fingerDialog==null){
            activity.showFingerprintDialog(activity.getString(R.string.fingerdialog_verify));
        }else{
            if (!activity.fingerDialog.isShowing()){
                activity.showFingerprintDialog(activity.getString(R.string.fingerdialog_verify));
            }
        }
    }

    @Override
    public void onFingerprintLocked() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips4), null, null);
    }

    @Override
    public void onNoFingerprintEnrolled() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips2), null, null);
    }

    @Override
    public void onFingerprintNotMatched() {
        DialogUtils.showToast(activity.getString(R.string.fingerprint_tips5));
    }

    @Override
    public void onSensorFailed() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips1), null, null);
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        // Only error id 7 is acted on; any other id is ignored and the dialog stays open.
        // fingerDialog must already exist here, because it is dismissed without a null check.
        if (errMsgId==7){
            activity.fingerDialog.dismiss();
            activity.showMsgDialog(""+errString, null, null);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        activity.fingerDialog.dismiss();
        activity.startPasswordVerify();
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpString) {
    }
}
