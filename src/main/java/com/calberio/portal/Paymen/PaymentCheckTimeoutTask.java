package com.calberio.portal.Paymen;

/**
 * A task to update the {@link PaymentCheckPayActivity#timedOut} boolean.
 */
class PaymentCheckTimeoutTask implements Runnable {

    final PaymentCheckPayActivity activity;
    PaymentCheckTimeoutTask(PaymentCheckPayActivity activity) {this.activity = activity; }

    @Override
    public void run() {
        // Only sets the flag; the next failed poll in onTaskResult reports the timeout and stops
        // retrying.
        activity.timedOut = true;
    }
}
