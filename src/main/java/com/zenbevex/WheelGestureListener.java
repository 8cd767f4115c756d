/*
 * Translates touch gestures into movement of a WheelView. A tap during an animated scroll stops
 * the scroller and clears queued animation messages. A drag scrolls directly by the finger's
 * movement. A fling starts the view's scroller from the wheel's current absolute position and then
 * posts the first animation message to drive it.
 */
package com.zenbevex;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView view;

    WheelGestureListener(WheelView wheelView) {
        this.view = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // The touch is consumed only when the wheel is already scrolling; otherwise the detector
        // is told it was not handled.
        if (this.view.isScrollingPerformed) {
            this.view.scroller.forceFinished(true);
            this.view.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int minY;
        // Absolute scroll position is the current item index times item height plus the partial
        // offset. For example, item 3 at 40 px with offset 10 gives 130.
        view.lastScrollY = view.currentItem * view.getItemHeight() + view.scrollingOffset;
        // Despite its name, this is the fling's upper bound: the total content height, such as 10
        // items × 40 px = 400. A cyclic wheel uses Integer.MAX_VALUE so it has no real limit.
        int itemHeight = view.isCyclic ? Integer.MAX_VALUE : view.adapter.getItemsCount() * view.getItemHeight();
        if (view.isCyclic) {
            minY = -itemHeight;
        } else {
            minY = 0;
        }
        // Velocity is negated and halved to match scroll direction and damp the fling; for
        // example, velocityY 1000 becomes -500.
        view.scroller.fling(0, view.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, minY, itemHeight);
        // What 0 asks the animation handler to end by adjusting the position once the fling stops.
        view.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.view.startScrolling();
        // distanceY is negated because the detector reports the distance in the opposite direction
        // to the content movement.
        this.view.doScroll((int) (-distanceY));
        return true;
    }
}
