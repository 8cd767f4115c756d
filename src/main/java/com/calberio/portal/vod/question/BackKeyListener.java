/*
 * Consumes the back key on the question dialog, so back cannot close it. Every other key returns
 * false and continues through normal handling.
 */
package com.calberio.portal.vod.question;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final QuestionDialogFragment dialog;

    BackKeyListener(QuestionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }
}
