/*
 * UI-thread tick for the BlankActivity resend countdown. It decrements the shared count and shows
 * it as 0:SS; at zero it stops the timer and re-enables the time view with a get-again prompt.
 */
package com.calberio.portal;

import android.widget.TextView;

class CountdownTask implements Runnable {

    final CountdownTimerTask countdownHolder;

    CountdownTask(CountdownTimerTask countdownHolder) {
        this.countdownHolder = countdownHolder;
    }

    @Override
    public void run() {
        // The decrement comes before display, so a count starting at 60 first shows 0:59.
        countdownHolder.activity.countdown--;
        ((TextView) countdownHolder.activity.findViewById(R.id.time)).setText("0:" + (countdownHolder.activity.countdown < 10 ? ("0" + countdownHolder.activity.countdown) : countdownHolder.activity.countdown));
        if (countdownHolder.activity.countdown == 0) {
            countdownHolder.timer.cancel();
            ((TextView) countdownHolder.activity.findViewById(R.id.time)).setText(countdownHolder.activity.getString(R.string.account_set_pair_get_again));
            countdownHolder.activity.findViewById(R.id.time).setEnabled(true);
        }
    }
}
