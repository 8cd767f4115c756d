/*
 * Click handler for the cross button inside the item detail dialog that ItemDetailDialogListener
 * builds; it cancels that dialog.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.utils.widget.ViewDialog;

class DetailCrossButtonListener implements View.OnClickListener {
    /**
     * Held as a back reference only; onClick needs just the dialog.
     */
    final ItemDetailDialogListener outer;
    final ViewDialog dialog;

    DetailCrossButtonListener(ItemDetailDialogListener itemDetailDialogListener, ViewDialog viewDialog) {
        this.outer=itemDetailDialogListener;
        this.dialog=viewDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
