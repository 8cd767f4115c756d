/*
 * Handles the two buttons of an AtteDialog: each runs its optional callback and then cancels the
 * dialog, and clicks from any other view are ignored.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.CheckBox;

import com.calberio.portal.R;

class AtteDialogButtonListener implements View.OnClickListener {

    final AtteDialog dialog;

    AtteDialogButtonListener(AtteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        // The confirm callback runs before the dialog is cancelled.
        case R.id.btn_r_summary_x:
            if (dialog.confirmCallback != null) {
                dialog.confirmCallback.onConfirm();
            }
            dialog.cancel();
            break;
        case R.id.btn_r_summary_y:
            // The checkbox state is read and passed on before cancel; with no result callback it
            // is not read at all.
            if (dialog.resultCallback != null) {
                CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
                dialog.resultCallback.onResult(checkBox.isChecked());
            }
            dialog.cancel();
            break;
        default:
            break;
        }
    }
}
