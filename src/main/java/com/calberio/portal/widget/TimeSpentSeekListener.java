/*
 * Turns raw seek bar movement into a discrete value on a TimeSpentTypeView and redraws around it.
 * Type 0 snaps the thumb to six stops and derives the progress bar width from the view width; type
 * 1 maps progress to ten values and lets the view compute the width. The value then drives the dot
 * backgrounds, the listener callback and the progress color, in that order.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

import com.utils.CommonUtils;

class TimeSpentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TimeSpentTypeView view;
    final Context context;

    TimeSpentSeekListener(TimeSpentTypeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Forces a 0 to 100 scale on each change, which the bucket bounds below assume.
        view.seekBar.setMax(100);
        int moveX = 0;
        switch (view.type) {
            case 0:
                // Each snap target lies inside its own bucket, so the nested callback from
                // setProgress picks the same stop again. Example: progress 42 snaps to 40 with
                // value 2, and with width 500 moveX is 500 / 5 * 2 = 200.
                if (progress >= 0 && progress <= 15) {
                    view.seekBar.setProgress(0);
                    // The first stop uses a fixed 25dp offset rather than a share of the width.
                    moveX = CommonUtils.dpToPx(context, 25);
                    view.value = 0;
                } else if (progress > 15 && progress <= 35) {
                    view.seekBar.setProgress(20);
                    moveX = view.width / 5 + CommonUtils.dpToPx(context, 5);
                    view.value = 1;
                } else if (progress > 35 && progress <= 50) {
                    view.seekBar.setProgress(40);
                    moveX = view.width / 5 * 2;
                    view.value = 2;
                } else if (progress > 50 && progress <= 65) {
                    view.seekBar.setProgress(60);
                    moveX = view.width / 5 * 3;
                    view.value = 3;
                } else if (progress > 65 && progress <= 80) {
                    view.seekBar.setProgress(80);
                    moveX = view.width / 5 * 4;
                    view.value = 4;
                } else if (progress > 80) {
                    view.seekBar.setProgress(100);
                    moveX = view.width;
                    view.value = 5;
                }
                break;
            case 1:
                // Ten buckets of ten with no snapping: e.g. progress 47 gives value 4.
                if (progress >= 0 && progress <= 10) {
                    view.value = 0;
                } else if (progress > 10 && progress <= 20) {
                    view.value = 1;
                } else if (progress > 20 && progress <= 30) {
                    view.value = 2;
                } else if (progress > 30 && progress <= 40) {
                    view.value = 3;
                } else if (progress > 40 && progress <= 50) {
                    view.value = 4;
                } else if (progress > 50 && progress <= 60) {
                    view.value = 5;
                } else if (progress > 60 && progress <= 70) {
                    view.value = 6;
                } else if (progress > 70 && progress <= 80) {
                    view.value = 7;
                } else if (progress > 80 && progress <= 90) {
                    view.value = 8;
                } else if (progress > 90) {
                    view.value = 9;
                }
                moveX = view.computeProgressWidth();
                break;
        }

        // Types other than 0 and 1 leave value unchanged and moveX at 0; listener must be set
        // before the user drags.
        view.updateDotBackgrounds(view.value);
        view.listener.onValueChanged(view.value);

        GradientDrawable gd = (GradientDrawable)view.progressView.getBackground();
        // A colorThreshold of -1 disables the highlight. Otherwise values at or above it use
        // color.
        if (view.colorThreshold!=-1 && view.colorThreshold<=view.value) {
            gd.setColor(view.color);
        } else {
            gd.setColor(Color.parseColor("#77b6ff"));
        }
        view.setProgressViewWidth(moveX);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
