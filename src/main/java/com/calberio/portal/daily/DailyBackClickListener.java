/*
 * Click handler that closes the DailyActivity it was given, acting as a back button, and keeps no
 * other state.
 */
package com.calberio.portal.daily;

import android.view.View;

class DailyBackClickListener implements View.OnClickListener {
    private final DailyActivity activity;

    DailyBackClickListener(DailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
