/*
 * Fills four single-character views from a code input in the same way as ForgetPwdCodeWatcher.
 * After each edit, the leading characters of the input are copied into the views in order and the
 * remaining views are cleared.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class ForgetPwdCodeWatcherAlt implements TextWatcher {

    final ForgetPwdActivity activity;
    final EditText input;
    final TextView digit1, digit2, digit3, digit4;

    ForgetPwdCodeWatcherAlt(ForgetPwdActivity activity, EditText input, TextView digit1, TextView digit2, TextView digit3,
            TextView digit4) {
        this.activity = activity;
        this.input = input;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
    }

    /**
     * These callbacks are empty; the work happens once the edit has been applied.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is re-read each time, so pasting or deleting several characters
        // at once still leaves the views consistent.
        String code = input.getText().toString();

        // There is no default case, so with five or more characters nothing is updated.
        switch (code.length()) {
            case 0:
                digit1.setText("");
                digit2.setText("");
                digit3.setText("");
                digit4.setText("");
                break;
            case 1:
                digit1.setText(code.substring(0, 1));
                digit2.setText("");
                digit3.setText("");
                digit4.setText("");
                break;
            case 2:
                digit1.setText(code.substring(0, 1));
                digit2.setText(code.substring(1, 2));
                digit3.setText("");
                digit4.setText("");
                break;
            // For example, "123" shows 1, 2 and 3 and leaves the fourth view empty.
            case 3:
                digit1.setText(code.substring(0, 1));
                digit2.setText(code.substring(1, 2));
                digit3.setText(code.substring(2, 3));
                digit4.setText("");
                break;
            case 4:
                digit1.setText(code.substring(0, 1));
                digit2.setText(code.substring(1, 2));
                digit3.setText(code.substring(2, 3));
                digit4.setText(code.substring(3, 4));

                break;
        }
    }


};
