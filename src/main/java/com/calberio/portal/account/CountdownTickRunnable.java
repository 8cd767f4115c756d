/*
 * Performs one countdown step on the UI thread: it decrements the activity's countdownLeft, shows
 * the new value in the code button using the login_tips50 format, and greys the text.
 */
package com.calberio.portal.account;

import android.graphics.Color;

import com.calberio.portal.R;

class CountdownTickRunnable implements Runnable {
    final CountdownTask2 task;

    CountdownTickRunnable(CountdownTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        ParentRegisterActivity activity = this.task.activity;
        // The decrement comes before the zero check, so a start value of 60 shows 59 down to 0. On
        // the tick that reaches 0, the countdown text is replaced at once.
        activity.countdownLeft--;
        this.task.codeButton.setText(String.format(activity.getString(R.string.login_tips50), "" + this.task.activity.countdownLeft));
        this.task.codeButton.setTextColor(Color.parseColor("#646464"));
        // At zero the button is re-enabled, the timer cancelled, and countdownLeft reset to
        // countdownSeconds for the next request.
        if (this.task.activity.countdownLeft == 0) {
            this.task.codeButton.setText(String.format(this.task.activity.getString(R.string.account_set_pair_get_again)));
            this.task.codeButton.setEnabled(true);
            this.task.codeButton.setTextColor(Color.parseColor("#4A90E2"));
            this.task.timer.cancel();
            this.task.activity.countdownLeft = this.task.activity.countdownSeconds;
        }

    }
}
