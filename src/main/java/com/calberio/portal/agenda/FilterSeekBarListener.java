/*
 * Moves the selection of the activity's progressTabBar to follow a seek bar, turning each progress
 * value into one of eleven tab indexes.
 */
package com.calberio.portal.agenda;

import android.widget.SeekBar;

class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImageDealActivity activity;

    FilterSeekBarListener(ImageDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is bucketed around multiples of ten: tab n covers about 10n-5 to 10n+5, so 42
        // selects tab 4 and 50 selects tab 5. Values of 5 or less, negatives included, give tab 0.
        // Values from 86 to 94 give tab 9, and 95 and up give tab 10.
        if (progress <= 5) {
            this.activity.progressTabBar.selectTab(0);
        } else if (progress > 5 && progress <= 15) {
            this.activity.progressTabBar.selectTab(1);
        } else if (progress > 15 && progress <= 25) {
            this.activity.progressTabBar.selectTab(2);
        } else if (progress > 25 && progress <= 35) {
            this.activity.progressTabBar.selectTab(3);
        } else if (progress > 35 && progress <= 45) {
            this.activity.progressTabBar.selectTab(4);
        } else if (progress > 45 && progress <= 55) {
            this.activity.progressTabBar.selectTab(5);
        } else if (progress > 55 && progress <= 65) {
            this.activity.progressTabBar.selectTab(6);
        } else if (progress > 65 && progress <= 75) {
            this.activity.progressTabBar.selectTab(7);
        } else if (progress > 75 && progress <= 85) {
            this.activity.progressTabBar.selectTab(8);
        } else if (progress > 85 && progress < 95) {
            this.activity.progressTabBar.selectTab(9);
        } else if (progress >= 95) {
            this.activity.progressTabBar.selectTab(10);
        }
    }
}
