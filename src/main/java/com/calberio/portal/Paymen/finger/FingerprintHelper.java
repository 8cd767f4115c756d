package com.calberio.portal.Paymen.finger;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Runs one fingerprint check at a time on the device's sensor and reports each step to a
 * FingerprintCallback. Pay screens start it when the user has fingerprint payment on, and cancel
 * it when they pause or close the prompt.
 */
public class FingerprintHelper {

    /**
     * Error id the sensor gives after too many failed tries; the sensor stays locked until the
     * device is unlocked with its own screen lock.
     */
    private static final int ERROR_LOCKOUT_PERMANENT = 9;

    private static CancellationSignal cancellationSignal;

    public interface FingerprintCallback {
        /** The device has no fingerprint sensor. */
        void onHardwareUnavailable();

        /** The sensor is there but no finger is enrolled on the device. */
        void onNoFingerprintEnrolled();

        /** The sensor could not be started. */
        void onSensorFailed();

        /** The sensor is listening; the screen shows its prompt. */
        void onReadyToAuth();

        /** A finger was read but did not match; the sensor keeps listening. */
        void onFingerprintNotMatched();

        /** The sensor is locked after too many failed tries. */
        void onFingerprintLocked();

        void onError(int errMsgId, CharSequence errString);

        void onHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    /**
     * Checks the sensor and the enrolled fingers, then listens for a finger. A check already
     * running is cancelled first.
     */
    public static void startListening(Context context, FingerprintCallback callback, FingerprintManagerCompat.CryptoObject crypto) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            callback.onHardwareUnavailable();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerprintEnrolled();
            return;
        }
        cancelAuthentication();
        cancellationSignal = new CancellationSignal();
        try {
            manager.authenticate(crypto, 0, cancellationSignal, new SensorCallback(callback), null);
        } catch (SecurityException e) {
            cancellationSignal = null;
            callback.onSensorFailed();
            return;
        }
        callback.onReadyToAuth();
    }

    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private static class SensorCallback extends FingerprintManagerCompat.AuthenticationCallback {
        private final FingerprintCallback callback;

        SensorCallback(FingerprintCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (errMsgId == ERROR_LOCKOUT_PERMANENT) {
                callback.onFingerprintLocked();
            } else {
                callback.onError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            callback.onHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            cancellationSignal = null;
            callback.onAuthenticationSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            callback.onFingerprintNotMatched();
        }
    }
}
