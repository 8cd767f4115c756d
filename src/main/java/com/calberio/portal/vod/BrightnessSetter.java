/*
 * Applies a brightness value to the activity's window when run. It reads the window's layout
 * attributes, sets the brightness, and writes them back, because changes to the attributes only
 * take effect through setAttributes.
 */
package com.calberio.portal.vod;

import android.view.WindowManager;

class BrightnessSetter implements Runnable {
    final SuperPlayerActivity activity;
    final int brightness;

    BrightnessSetter(SuperPlayerActivity activity, int brightness) {
        this.activity = activity;
        this.brightness = brightness;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.screenBrightness = this.brightness;
        this.activity.getWindow().setAttributes(lp);
    }
}
