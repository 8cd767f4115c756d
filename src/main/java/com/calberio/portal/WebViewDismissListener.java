/*
 * Closes the dialog it was built with when clicked, with no request and no change to
 * X5WebViewActivity.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class WebViewDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final X5WebViewActivity activity;

    WebViewDismissListener(X5WebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
