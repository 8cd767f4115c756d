/*
 * Runs on the UI thread after a successful share. It shows a completion toast, then hands the
 * platform, action code and result map to the ShareHelper's callback when one is set.
 */
package com.utils;

import cn.sharesdk.framework.Platform;

import com.calberio.portal.R;

import java.util.HashMap;

class ShareCompleteRunnable implements Runnable {
    final int action;
    final Platform platform;
    final HashMap result;
    final ShareActionListener shareListener;

    ShareCompleteRunnable(ShareActionListener listener, Platform platform, int action, HashMap result) {
        this.shareListener = listener;
        this.platform = platform;
        this.action = action;
        this.result = result;
    }

    @Override
    public void run() {
        // The platform's stored name picks the message: "Wechat" gets fixed English text, and
        // every other platform gets the localized completed string.
        if (this.platform.getDb().getPlatformNname().equals("Wechat")) {
            DialogUtils.showToast("Operation completed");
        } else {
            DialogUtils.showToast(this.shareListener.sharePanel.activity.getString(R.string.ssdk_oks_share_completed));
        }
        // The callback is optional; without it only the toast appears.
        if (this.shareListener.sharePanel.callback != null) {
            this.shareListener.sharePanel.callback.onComplete(this.platform, this.action, this.result);
        }
    }
}
