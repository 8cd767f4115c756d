/*
 * Maps each FingerprintHelper event to the payment settings screen. Setup problems become message
 * dialogs, a mismatch becomes a toast, readiness opens the prompt, and a match closes the prompt
 * and calls the activity's disableFingerprint.
 */
package com.calberio.portal.Paymen;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.calberio.portal.R;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.utils.DialogUtils;

/**
 * Reacts to fingerprint events while fingerprint payment is being turned on. A match sends the
 * set-fingerprint request.
 */
class FingerprintResultListener implements FingerprintHelper.FingerprintCallback {
    final PaymentManageActivity activity;

    FingerprintResultListener(PaymentManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHardwareUnavailable() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips3), null, null);
    }

    @Override
    public void onReadyToAuth() {
        // startListening reports readiness after each start, so this check keeps a restarted scan
        // from stacking a second prompt over one that is still showing.
        if (activity.fingerDialog == null || !activity.fingerDialog.isShowing()) {
            activity.showFingerprintDialog(activity.getString(R.string.fingerdialog_verify));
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
        // A mismatch only shows a toast; the sensor keeps listening and the prompt stays up.
        DialogUtils.showToast(activity.getString(R.string.fingerprint_tips5));
    }

    @Override
    public void onSensorFailed() {
        activity.showMsgDialog(activity.getString(R.string.fingerprint_tips1), null, null);
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        // Only id 7 closes the prompt and shows the system text. Id 9 never arrives here because
        // FingerprintHelper routes it to onFingerprintLocked, and any other id is ignored.
        if (errMsgId == 7) {
            activity.fingerDialog.dismiss();
            activity.showMsgDialog("" + errString, null, null);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        activity.fingerDialog.dismiss();
        // disableFingerprint sends the set-fingerprint request.
        activity.disableFingerprint();
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpString) {
    }
}
