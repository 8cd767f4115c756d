/*
 * Mirrors WebView load progress, from 0 to 100, on the activity's progressBar: every update makes
 * the bar visible and sets the new value, and MastercardWebViewClient hides it when a page
 * finishes.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MastercardChromeClient extends WebChromeClient {

    final PaymentCouponMastercardActivity activity;

    MastercardChromeClient(PaymentCouponMastercardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }

}
