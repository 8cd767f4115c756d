/*
 * Marks the add-dream activity as finished with RESULT_OK and closes it; the result is set before
 * finish so that it is delivered.
 */
package com.calberio.portal.account;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {
    
    final AddMyDreamAcitivity activity;

    FinishActivityRunnable(AddMyDreamAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
};
