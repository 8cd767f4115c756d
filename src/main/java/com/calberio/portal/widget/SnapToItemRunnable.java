/*
 * Polls the wheel's scroll position. While the position keeps changing, it records the new Y and
 * reposts the view's scrollerTask after checkDelay. Once two reads match, it aligns the wheel to
 * the nearest cell.
 */
package com.calberio.portal.widget;

class SnapToItemRunnable implements Runnable {
    SnapToItemRunnable(ScrollWheelView view) {
        wheelView = view;
    }
    final ScrollWheelView wheelView;
    public void run() {
        final int currY = wheelView.getScrollY();
        // 滚动已停止时吸附到最近的一格,否则继续检查
        if(wheelView.lastScrollY - currY == 0) {
            // Example with itemHeight 50: lastScrollY 130 gives offset 30 and 2 cells, and since
            // 30 > 25 it snaps forward to 150. lastScrollY 120 gives offset 20 and snaps back to
            // 100.
            final int offset = wheelView.lastScrollY % wheelView.itemHeight;
            final int numOfCells = wheelView.lastScrollY / wheelView.itemHeight;
            if(offset == 0) {
                wheelView.selectedIndex = wheelView.offset + numOfCells;
                wheelView.notifySelected();
            }
            else if(offset > wheelView.itemHeight/2) {
                wheelView.post(new SnapForwardRunnable(this, offset, numOfCells));
            }
            else wheelView.post(new SnapBackRunnable(this, offset, numOfCells));
        }
        else {
            wheelView.lastScrollY = wheelView.getScrollY();
            wheelView.postDelayed(wheelView.scrollerTask, wheelView.checkDelay);
        }
    }
}
