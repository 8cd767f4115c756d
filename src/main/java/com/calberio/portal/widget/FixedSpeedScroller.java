/*
 * Scroller whose scrolls always last a set time, 1500 ms unless setDuration changes it, whatever
 * duration a caller passes. Both startScroll overloads forward to the five-argument superclass
 * version with the field, so a new value applies only to scrolls started afterwards.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private int duration = 1 * 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int durationND) {
        duration = durationND;
    }

    public int getScrollDuration() {
        return duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use fixed duration
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
