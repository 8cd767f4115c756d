/*
 * Recomputes the strength of the whole field after each edit and swaps the bar's background to
 * match, so both typing and deleting update it.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;
import com.utils.InputValidator;

/**
 * Shows the strength of the password being typed as one of the four pw_strong bars.
 */
class PasswordStrengthWatcher implements TextWatcher {
    final Activity activity;
    final EditText editText;
    final View strengthView;

    PasswordStrengthWatcher(Activity activity, EditText editText, View strengthView) {
        this.activity = activity;
        this.editText = editText;
        this.strengthView = strengthView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The score comes from InputValidator.passwordStrength on the field's full text, not on
        // the changed range.
        switch (InputValidator.passwordStrength(editText.getText().toString())) {
            // A score outside 0 to 3 matches no case and leaves the bar showing its previous
            // drawable.
            case 0:
                strengthView.setBackgroundResource(R.drawable.pw_strong_0);
                break;
            case 1:
                strengthView.setBackgroundResource(R.drawable.pw_strong_1);
                break;
            case 2:
                strengthView.setBackgroundResource(R.drawable.pw_strong_2);
                break;
            case 3:
                strengthView.setBackgroundResource(R.drawable.pw_strong_3);
                break;
        }
    }
}
