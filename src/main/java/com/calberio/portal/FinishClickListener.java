/*
 * Click handler that finishes the StartupActivity it was built with.
 */
package com.calberio.portal;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final StartupActivity activity;

    FinishClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
