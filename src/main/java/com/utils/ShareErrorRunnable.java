package com.utils;

import com.calberio.portal.R;

class ShareErrorRunnable implements Runnable {
    final ShareActionListener shareListener;

    ShareErrorRunnable(ShareActionListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void run() {
        // Errors show the same canceled message as a cancel, and the throwable is not passed on.
        DialogUtils.showToast(this.shareListener.sharePanel.activity.getString(R.string.ssdk_oks_share_canceled));
    }
}
