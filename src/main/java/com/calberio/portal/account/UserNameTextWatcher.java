package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Offers the saved accounts again once the user name field is emptied, as a tap or focus on the
 * empty field does.
 */
class UserNameTextWatcher implements TextWatcher {
    final LoginActivity activity;
    final EditText text;

    UserNameTextWatcher(LoginActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.showAccountPopup(text);
        }
    }
}
