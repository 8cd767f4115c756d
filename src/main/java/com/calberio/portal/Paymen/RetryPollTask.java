package com.calberio.portal.Paymen;

/**
 * Asks the server again for the state of the pending 3-D Secure source.
 */
class RetryPollTask implements Runnable {
    final PaymentCheckPayActivity activity;

    RetryPollTask(PaymentCheckPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pollSourceState(activity.source.getId());
    }
}
