/*
 * Snaps the wheel forward to the start of the next cell when the resting offset is more than half
 * an item. The selection is one past the snap-back case, and listeners are notified.
 */
package com.calberio.portal.widget;

class SnapForwardRunnable implements Runnable {
    SnapForwardRunnable(SnapToItemRunnable snapToItemRunnable, int offset, int numOfCells) {
        this.snapTask=snapToItemRunnable;
        this.offset = offset;
        this.numOfCells = numOfCells;
    }
    final SnapToItemRunnable snapTask;
    final int offset, numOfCells;

    // 偏移超过半格,吸附到下一格
    public void run() {
        snapTask.wheelView.smoothScrollTo(0, (snapTask.wheelView.lastScrollY - offset) + snapTask.wheelView.itemHeight);
        snapTask.wheelView.selectedIndex = numOfCells + snapTask.wheelView.offset + 1;
        snapTask.wheelView.notifySelected();
    }
}
