/*
 * A click listener that dismisses the dialog it holds, as wired to the login prompt's close
 * button; onClick uses only the dialog.
 */
package com.calberio.portal.community.widget;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CommunityHorizonCell cell;
    final Dialog dialog;

    DialogDismissListener(CommunityHorizonCell cell, Dialog dialog) {
        this.cell = cell;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
