/*
 * Closes the dialog it was given when the bound view is clicked, on behalf of
 * VisitorDailySocialFragment.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final VisitorDailySocialFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(VisitorDailySocialFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
