/*
 * Click handler that only dismisses the dialog it was built with; nothing in MainActivity is read
 * or changed.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    DialogDismissListener2(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
