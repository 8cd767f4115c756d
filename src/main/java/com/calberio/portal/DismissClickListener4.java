/*
 * Click handler that only closes the dialog it was given; the stored web view activity is not used
 * on click.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissClickListener4 implements View.OnClickListener {

    DismissClickListener4(WebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final WebViewActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
