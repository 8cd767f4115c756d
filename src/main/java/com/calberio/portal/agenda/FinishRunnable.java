/*
 * Finishes the given image activity when run, so the call can be handed to anything that runs a
 * Runnable.
 */
package com.calberio.portal.agenda;

class FinishRunnable implements Runnable {
    final ImageDealActivity activity;

    FinishRunnable(ImageDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
