/*
 * Click listener that dismisses the dialog given to its constructor, so any view it is attached to
 * closes that dialog when clicked.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DismissClickListener3(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
