/*
 * Click handler that dismisses the dialog it was constructed with; the MainActivity is only stored
 * alongside it.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class CloseMainDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    CloseMainDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
