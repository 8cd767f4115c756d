/*
 * Click handler for an EditText that focuses the clicked field and places the cursor after its
 * last character.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.EditText;

class EditTextFocusListener2 implements android.view.View.OnClickListener {

    final NoticeDetailActivity activity;

    EditTextFocusListener2(NoticeDetailActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        EditText t = (EditText) v;
        t.requestFocus();
        t.setSelection(t.getText().toString().length());
    }
}
