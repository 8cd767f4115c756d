package com.calberio.portal.vod.question;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the reply text to the dialog's listener as it is typed, so the screen keeps it as a draft.
 */
class ReplyTextWatcher implements TextWatcher {
    final ReplyDialog dialog;

    ReplyTextWatcher(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (dialog.listener != null) {
            dialog.listener.onSend(editable.toString());
        }
    }
}
