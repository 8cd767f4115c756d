/*
 * Click handler for a dialog's cancel button. A click only dismisses the dialog given at
 * construction, with no request sent and no activity state changed.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final DailyArticleDetailActivity activity;
    private final Dialog dialog;

    CancelDialogClickListener(DailyArticleDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
