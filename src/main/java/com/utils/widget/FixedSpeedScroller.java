/*
 * Scroller that ignores any requested duration: both startScroll overloads use the duration field,
 * 1500 ms unless setScrollDuration changed it, and a change applies only to scrolls started
 * afterwards.
 */
package com.utils.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    /**
     * In milliseconds, like Scroller's own durations.
     */
    private int duration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 可以指定滚动时间，这里直接赋我们设置的值
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public int getScrollDuration() {
        return duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy,duration);
    }
}
