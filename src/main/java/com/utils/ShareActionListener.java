/*
 * Receives ShareSDK platform results for a ShareHelper and moves each one onto the activity's UI
 * thread through runOnUiThread. There a cancel, complete or error runnable shows a toast. Only
 * completion passes the platform, action code and result map onward.
 */
package com.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final ShareHelper sharePanel;

    ShareActionListener(ShareHelper helper) {
        this.sharePanel = helper;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        sharePanel.activity.runOnUiThread(new ShareCancelRunnable(this));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object
            > result) {
        sharePanel.activity.runOnUiThread(new ShareCompleteRunnable(this, platform, action, result));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        sharePanel.activity.runOnUiThread(new ShareErrorRunnable(this));
    }
}
