/*
 * Forwards a skip click on the question dialog to its listener, and does nothing when no listener
 * is set.
 */
package com.calberio.portal.vod.question;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final QuestionDialogFragment dialog;

    SkipClickListener(QuestionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onSkip();
        }
    }
}
