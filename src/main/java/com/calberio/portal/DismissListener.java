/*
 * Click handler for MainActivity dialogs that closes the dialog passed at construction on each
 * click.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    DismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
