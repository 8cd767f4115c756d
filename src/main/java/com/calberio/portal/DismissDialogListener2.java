/*
 * A click handler that always dismisses its dialog first. It then finishes the activity as well,
 * but only when it was built with finishActivity set to true.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    private final BaseActivity activity;
    private final Dialog dialog;
    private final boolean finishActivity;

    DismissDialogListener2(BaseActivity activity, Dialog dialog, boolean finishActivity) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (finishActivity) {
            activity.finish();
        }
    }
}
