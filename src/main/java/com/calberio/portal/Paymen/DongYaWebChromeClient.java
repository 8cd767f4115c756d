/*
 * Shows page JavaScript alerts as a native dialog and copies load progress onto the hosting
 * DongYaWebActivity's progress bar.
 */
package com.calberio.portal.Paymen;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DongYaWebChromeClient extends WebChromeClient {
final DongYaWebActivity activity;

    DongYaWebChromeClient(DongYaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new JsConfirmClickListener(this,result));
        builder.setCancelable(false);
        builder.create().show();
        // The JsResult is cancelled at once and true is returned, so the WebView shows no dialog
        // of its own and the page continues without waiting for OK.
        result.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update, and nothing here hides it again, even at 100.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }

}
