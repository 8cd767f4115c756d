/*
 * When the success dialog is cancelled by Back or an outside tap, also dismisses the signup sheet
 * fragment so both close together.
 */
package com.calberio.portal.eshop.goods;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final SignupDialogFragment dialogFragment;

    DialogCancelListener(SignupDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogFragment.dismiss();
    }
}
