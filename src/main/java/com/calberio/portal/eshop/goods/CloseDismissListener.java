/*
 * Click handler for the success dialog's close button; it dismisses that dialog and then the
 * signup sheet fragment that showed it.
 */
package com.calberio.portal.eshop.goods;

import android.app.Dialog;
import android.view.View;

class CloseDismissListener implements View.OnClickListener {

    final SignupDialogFragment dialogFragment;
    final Dialog dialog;

    CloseDismissListener(SignupDialogFragment dialogFragment, Dialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialogFragment.dismiss();
    }
}
