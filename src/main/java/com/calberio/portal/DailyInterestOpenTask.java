/*
 * When run, starts DailyInterestSelectActivity, building the intent from MainActivity's context
 * field and launching it through MainActivity itself.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.daily.DailyInterestSelectActivity;

class DailyInterestOpenTask implements Runnable {
    final MainActivity activity;

    DailyInterestOpenTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity.context, DailyInterestSelectActivity.class));
    }
}
