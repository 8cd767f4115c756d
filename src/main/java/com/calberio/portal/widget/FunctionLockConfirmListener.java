/*
 * Confirm handler for a FunctionLockDialog. It dismisses the dialog first, then calls its
 * confirmListener if one is set.
 */
package com.calberio.portal.widget;

import android.view.View;

class FunctionLockConfirmListener implements View.OnClickListener {
    final FunctionLockDialog dialog;

    FunctionLockConfirmListener(FunctionLockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm();
        }
    }
}
