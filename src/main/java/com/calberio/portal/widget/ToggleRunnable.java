/*
 * Starts a drag on the switch only when it is not already animating.
 */
package com.calberio.portal.widget;

class ToggleRunnable implements Runnable {
    final SwitchButton button;

    ToggleRunnable(SwitchButton button) {
        this.button = button;
    }

    public void run() {
        if (!this.button.isAnimating()) {
            this.button.startDrag();
        }

    }
}
