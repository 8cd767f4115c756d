/*
 * Handles the two buttons of a CustomerMsgDialog. left_btn runs cancelListener and right_btn runs
 * confirmListener, each only if set, and then the dialog is cancelled. Both listeners are invoked
 * through onCancel, and clicks on other ids do nothing.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;

class DialogButtonClickListener implements View.OnClickListener {
    DialogButtonClickListener(CustomerMsgDialog customerMsgDialog) {
        super();
        this.dialog = customerMsgDialog;
    }
    final CustomerMsgDialog dialog;
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.left_btn:
                if(dialog.cancelListener != null) {
                    dialog.cancelListener.onCancel();
                }
                dialog.cancel();
                break;
            case R.id.right_btn:
                if(dialog.confirmListener != null) {
                    dialog.confirmListener.onCancel();
                }
                dialog.cancel();
        }
    }
}
