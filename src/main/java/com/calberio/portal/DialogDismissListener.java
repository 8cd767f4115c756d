/*
 * Click handler that dismisses the dialog it was created with each time the bound view is tapped.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final TabFragmentActivity activity;
    final Dialog dialog;

    DialogDismissListener(TabFragmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
