/*
 * Shows the login activity's account popup later, at a given offset. Gravity 0 means no gravity,
 * so offsetX and offsetY are measured from the window's top-left corner.
 */
package com.calberio.portal.account;

import android.view.View;

class ShowPopupRunnable implements Runnable {
    final int offsetY;
    final int offsetX;
    final View anchor;
    final LoginActivity activity;

    ShowPopupRunnable(LoginActivity activity, View anchor, int offsetX, int offsetY) {
        this.activity = activity;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        this.activity.accountPopup.showAtLocation(this.anchor, 0, this.offsetX, this.offsetY);
    }
}
