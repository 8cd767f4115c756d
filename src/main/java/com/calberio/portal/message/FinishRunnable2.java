/*
 * Runnable that finishes the AddNewActivity it holds whenever it is run or posted.
 */
package com.calberio.portal.message;

class FinishRunnable2 implements Runnable {

        final AddNewActivity activity;

        FinishRunnable2(AddNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
