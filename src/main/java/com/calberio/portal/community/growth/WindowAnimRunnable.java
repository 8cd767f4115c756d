/*
 * Delayed task posted from GrowthSelectLevelDialog.onStart that puts the window's AnimBottom
 * animation style back after onStop replaced it.
 */
package com.calberio.portal.community.growth;

import com.calberio.portal.R;

class WindowAnimRunnable implements Runnable {
    final GrowthSelectLevelDialog dialog;

    WindowAnimRunnable(GrowthSelectLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.window.setWindowAnimations(R.style.AnimBottom);
    }
}
