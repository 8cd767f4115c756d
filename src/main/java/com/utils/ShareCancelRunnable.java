/*
 * Runs on the UI thread after a cancelled share and shows the panel activity's share-canceled
 * string as a toast.
 */
package com.utils;

import com.calberio.portal.R;

class ShareCancelRunnable implements Runnable {
    final ShareActionListener shareListener;

    ShareCancelRunnable(ShareActionListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void run() {
        DialogUtils.showToast(this.shareListener.sharePanel.activity.getString(R.string.ssdk_oks_share_canceled));
    }
}
