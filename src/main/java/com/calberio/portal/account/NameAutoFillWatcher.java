package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps parentName in step with the name field of the relation page, so a name typed by hand is
 * the one sent with the binding.
 */
class NameAutoFillWatcher implements TextWatcher {
    final ParentRegisterActivity activity;
    final EditText editText;

    NameAutoFillWatcher(ParentRegisterActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.parentName = editText.getText().toString();
    }
}
