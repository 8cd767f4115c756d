/*
 * Click handler that focuses the clicked EditText and moves the caret to the end of its text; it
 * must only be attached to an EditText, because the view is cast without a check.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.EditText;

class EditTextFocusListener implements View.OnClickListener {
    final NoticeReplyActivity activity;

    EditTextFocusListener(NoticeReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText et = (EditText) v;
        et.requestFocus();
        et.setSelection(et.getText().toString().length());
    }
}
