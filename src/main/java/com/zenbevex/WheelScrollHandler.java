/*
 * Animation loop for WheelView scrolling. Each message advances the view's scroller one step and
 * moves the wheel by the change since the last step. It reposts itself until the scroller
 * finishes, then either snaps to an item or ends scrolling, depending on the message code.
 */
package com.zenbevex;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView view;

    WheelScrollHandler(WheelView wv) {
        this.view = wv;
    }

    @Override
    public void handleMessage(Message msg) {
        view.scroller.computeScrollOffset();
        int currY = view.scroller.getCurrY();
        // Scrolls by the change since the last step; for example, lastScrollY 120 and currY 100
        // give a delta of 20.
        int delta = view.lastScrollY - currY;
        view.lastScrollY = currY;
        if (delta != 0) {
            view.doScroll(delta);
        }
        // Ends the animation once within 1 pixel of the target, so small remaining steps don't
        // keep it running.
        if (Math.abs(currY - view.scroller.getFinalY()) < 1) {
            view.scroller.getFinalY();
            view.scroller.forceFinished(true);
        }
        if (!view.scroller.isFinished()) {
            // The same what is reposted, so the finishing action chosen at the start holds for the
            // whole animation.
            view.animationHandler.sendEmptyMessage(msg.what);
            return;
        }
        // What 0, which onFling sends, snaps to the nearest item; any other code ends scrolling
        // directly.
        if (msg.what == 0) {
            view.adjustPosition();
        } else {
            view.finishScrolling();
        }
    }
}
