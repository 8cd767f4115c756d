/*
 * Mirrors the voucher page's load progress in the activity's progress bar.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GiftVoucherChromeClient extends WebChromeClient {
    final GiftVoucherDetailActivity activity;

    GiftVoucherChromeClient(GiftVoucherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        // Each update makes the bar visible again, and the bar is hidden once progress reaches
        // 100; an update of 40 shows it at 40.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
