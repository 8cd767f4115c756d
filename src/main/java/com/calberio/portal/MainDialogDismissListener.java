/*
 * Dismisses its dialog on click and does nothing else, behaving just like DialogDismissListener2,
 * which takes the same MainActivity and Dialog arguments.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class MainDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
