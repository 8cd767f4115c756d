/*
 * Click handler that dismisses its dialog. When finishAfter was true at construction it also
 * finishes the activity, so one class serves both closing a prompt and leaving the screen.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissOrFinishListener implements View.OnClickListener {

    final AppCompatBaseActivity activity;
    final Dialog dialog;
    final boolean finishAfter;

    DismissOrFinishListener(AppCompatBaseActivity activity, Dialog dialog, boolean finishAfter) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (finishAfter) activity.finish();
    }
}
