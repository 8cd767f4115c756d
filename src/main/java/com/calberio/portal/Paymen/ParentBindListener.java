package com.calberio.portal.Paymen;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.calberio.portal.R;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.utils.DialogUtils;

/**
 * Reacts to fingerprint events while a saved card is being paid. A match asks the server to
 * check the fingerprint, and its reply submits the card payment.
 */
class ParentBindListener implements FingerprintHelper.FingerprintCallback {
    final PaymentDialogFragment fragment;

    ParentBindListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHardwareUnavailable() {
        fragment.showMessageDialog(fragment.getString(R.string.fingerprint_tips3), null, null);
    }

    @Override
    public void onReadyToAuth() {
        // Opens the prompt only if none exists or the current one is hidden.
        if (fragment.fingerDialog == null || !fragment.fingerDialog.isShowing()) {
            fragment.showFingerprintDialog(fragment.getString(R.string.fingerdialog_verify));
        }
    }

    @Override
    public void onFingerprintLocked() {
        fragment.showMessageDialog(fragment.getString(R.string.fingerprint_tips4), null, null);
    }

    @Override
    public void onNoFingerprintEnrolled() {
        fragment.showMessageDialog(fragment.getString(R.string.fingerprint_tips2), null, null);
    }

    @Override
    public void onFingerprintNotMatched() {
        DialogUtils.showToast(fragment.getString(R.string.fingerprint_tips5));
    }

    @Override
    public void onSensorFailed() {
        fragment.showMessageDialog(fragment.getString(R.string.fingerprint_tips1), null, null);
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        // Only error id 7 (too many tries) closes the prompt and shows the system message.
        if (errMsgId == 7) {
            fragment.fingerDialog.dismiss();
            fragment.showMessageDialog("" + errString, null, null);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        fragment.fingerDialog.dismiss();
        fragment.loadUserPayChannels();
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpString) {
    }
}
