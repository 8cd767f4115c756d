/*
 * When run, finishes the activity that belongs to the share item listener given at construction.
 */
package com.calberio.portal.message;

class FinishRunnable implements Runnable {
    final ShareItemClickListener owner;

    FinishRunnable(ShareItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
