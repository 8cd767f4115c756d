/*
 * Copies the first four characters typed into an EditText into four separate TextViews on
 * BlankActivity, one character per box, after every text change. Boxes past the current length are
 * cleared, so deleting characters empties the boxes from the right. Only afterTextChanged does any
 * work; the other two TextWatcher callbacks are empty.
 */
package com.calberio.portal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class PasswordStrengthWatcher implements TextWatcher {
    final BlankActivity activity;
    final EditText editText;

    PasswordStrengthWatcher(BlankActivity activity, EditText editText) {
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
        String pwd = this.editText.getText().toString();
        // Each case sets all four boxes, so the display is rebuilt from the whole text rather than
        // from the single edit, which keeps it right after a paste or a deletion in the middle.
        switch (pwd.length()) {
            case 0:
                ((TextView) this.activity.findViewById(R.id.login_page3_num1)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num2)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num3)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num4)).setText("");
                return;
            case 1:
                ((TextView) this.activity.findViewById(R.id.login_page3_num1)).setText(pwd.substring(0, 1));
                ((TextView) this.activity.findViewById(R.id.login_page3_num2)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num3)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num4)).setText("");
                return;
            case 2:
                ((TextView) this.activity.findViewById(R.id.login_page3_num1)).setText(pwd.substring(0, 1));
                ((TextView) this.activity.findViewById(R.id.login_page3_num2)).setText(pwd.substring(1, 2));
                ((TextView) this.activity.findViewById(R.id.login_page3_num3)).setText("");
                ((TextView) this.activity.findViewById(R.id.login_page3_num4)).setText("");
                return;
            // Example: the text "739" fills boxes 1 to 3 with "7", "3" and "9" and clears box 4.
            case 3:
                ((TextView) this.activity.findViewById(R.id.login_page3_num1)).setText(pwd.substring(0, 1));
                ((TextView) this.activity.findViewById(R.id.login_page3_num2)).setText(pwd.substring(1, 2));
                ((TextView) this.activity.findViewById(R.id.login_page3_num3)).setText(pwd.substring(2, 3));
                ((TextView) this.activity.findViewById(R.id.login_page3_num4)).setText("");
                return;
            case 4:
                ((TextView) this.activity.findViewById(R.id.login_page3_num1)).setText(pwd.substring(0, 1));
                ((TextView) this.activity.findViewById(R.id.login_page3_num2)).setText(pwd.substring(1, 2));
                ((TextView) this.activity.findViewById(R.id.login_page3_num3)).setText(pwd.substring(2, 3));
                ((TextView) this.activity.findViewById(R.id.login_page3_num4)).setText(pwd.substring(3, 4));
                return;
            // Five or more characters change nothing, so the boxes keep whatever an earlier pass
            // wrote; pasting five characters into an empty field leaves all four boxes blank.
            default:
                return;
        }
    }
}
