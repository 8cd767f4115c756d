/*
 * Posted task that smoothly scrolls the wheel so its scroll Y becomes itemIndex times itemHeight,
 * e.g. index 3 with 50 px items scrolls to 150.
 */
package com.calberio.portal.widget;

class ScrollToItemRunnable implements Runnable {
    ScrollToItemRunnable(ScrollWheelView newView,int currItem) {
        this.wheelView=newView;
        this.itemIndex = currItem;
    }
    final int itemIndex;
    final ScrollWheelView wheelView;
    public void run() {
        wheelView.smoothScrollTo(0, this.itemIndex*this.wheelView.itemHeight);
    }
}
