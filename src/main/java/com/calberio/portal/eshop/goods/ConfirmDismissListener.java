/*
 * Click handler for the confirm button shown when a signup awaits approval; it closes the success
 * dialog and then the signup sheet fragment.
 */
package com.calberio.portal.eshop.goods;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {

    final SignupDialogFragment dialogFragment;
    final Dialog dialog;

    ConfirmDismissListener(SignupDialogFragment dialogFragment, Dialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        dialogFragment.dismiss();
    }
}
