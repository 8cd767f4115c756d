/*
 * Asks the input method service to show the soft keyboard for the reply dialog's input field. The
 * dialog posts this task after a delay, once focus has been requested.
 */
package com.calberio.portal.vod.question;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ReplyDialog dialog;

    ShowKeyboardRunnable(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) dialog.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.editText, 0);
    }
}
