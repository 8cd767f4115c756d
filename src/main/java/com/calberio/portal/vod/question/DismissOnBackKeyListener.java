/*
 * Dismisses the reply dialog when the back key reaches its input field, then returns false so the
 * event still goes on to other handlers.
 */
package com.calberio.portal.vod.question;

import android.view.KeyEvent;
import android.view.View;

class DismissOnBackKeyListener implements View.OnKeyListener {
    final ReplyDialog dialog;

    DismissOnBackKeyListener(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }
}
