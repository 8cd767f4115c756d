/*
 * Snaps the wheel back to the start of its current cell when the resting offset is not more than
 * half an item. It then selects numOfCells plus the wheel's own offset field and notifies.
 */
package com.calberio.portal.widget;

class SnapBackRunnable implements Runnable {
    SnapBackRunnable(SnapToItemRunnable snapToItemRunnable, int offset, int numOfCells) {
        this.snapTask=snapToItemRunnable;
        this.offset = offset;
        this.numOfCells = numOfCells;
    }
    final SnapToItemRunnable snapTask;
    final int offset, numOfCells;

    // 偏移不超过半格,退回到当前格
    public void run() {
        snapTask.wheelView.smoothScrollTo(0, snapTask.wheelView.lastScrollY - offset);
        snapTask.wheelView.selectedIndex = numOfCells + snapTask.wheelView.offset;
        snapTask.wheelView.notifySelected();
    }
}
