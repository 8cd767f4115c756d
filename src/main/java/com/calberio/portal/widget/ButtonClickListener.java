/*
 * One listener serves a MsgDialog's confirm and cancel buttons. It dismisses the dialog first,
 * then calls confirmListener or cancelListener according to the clicked view's id. Any other id
 * only dismisses.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;

/**
 * Closes the box, then runs the callback of the button pressed.
 */
class ButtonClickListener implements View.OnClickListener {
    final MsgDialog dialog;

    ButtonClickListener(MsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.confirm_btn) {
            if (dialog.confirmListener != null) {
                dialog.confirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.cancel_btn) {
            if (dialog.cancelListener != null) {
                dialog.cancelListener.onCancel();
            }
        }
    }
}
