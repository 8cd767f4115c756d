/*
 * A Runnable that finishes the given activity whenever it runs.
 */
package com.calberio.portal.account;

class FinishRunnable implements Runnable {


    final EditActivityActivity activity;

    FinishRunnable(EditActivityActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
