/*
 * A timer task that increments the activity's tick counter on each run and reads the stored device
 * token. Once the token is non-blank, or 30 ticks have passed without one, it opens the main
 * activity and cancels the splash timer.
 */
package com.calberio.portal;

import java.util.TimerTask;

import com.model.AppPreferences;
import com.utils.CommonUtils;

class DeviceTokenPollTask extends TimerTask {
    private final StartupActivity activity;

    DeviceTokenPollTask(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tickCount++;
        String deviceToken = AppPreferences.getDeviceToken(this.activity);
        System.out.println(this.activity.tickCount + "===device_token=" + deviceToken);
        if (!CommonUtils.isBlankString(deviceToken) || this.activity.tickCount >= 30) {
            this.activity.openMainActivity();
            this.activity.splashTimer.cancel();
        }
    }
}
