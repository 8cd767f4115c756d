/*
 * Spreads the EditText's text over four digit TextViews after each edit, one character per view,
 * and blanks the views past the text's length. Every handled case sets all four views itself, so
 * deleting a character also clears the box it freed.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class PinCodeTextWatcher implements TextWatcher{
    PinCodeTextWatcher (BindParentActivity activity,EditText editText,TextView num1,TextView num2,TextView num3,TextView num4){
        this.activity = activity;
        this.editText = editText;
        this.digit1 = num1;
        this.digit2 = num2;
        this.digit3 = num3;
        this.digit4 = num4;
    }
    private final BindParentActivity activity;
    private final EditText editText;
    private final TextView digit1;
    private final TextView digit2;
    private final TextView digit3;
    private final TextView digit4;

    /**
     * Only afterTextChanged does any work, so this callback and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read directly; its content is the edited text by the time afterTextChanged
        // runs.
        String text = this.editText.getText().toString();
        // The empty string clears any box beyond the current length.
        String num = "";
        // For example, the text "73" sets digit1 to "7" and digit2 to "3" and blanks digit3 and
        // digit4. Text longer than four characters matches no case and leaves the boxes showing
        // their previous contents.
        switch(text.length()){
            case 0:
                this.digit1.setText(num);
                this.digit2.setText(num);
                this.digit3.setText(num);
                this.digit4.setText(num);
                break;
            case 1:
                this.digit1.setText(text.substring(0, 1));
                this.digit2.setText(num);
                this.digit3.setText(num);
                this.digit4.setText(num);
                break;
            case 2:
                this.digit1.setText(text.substring(0, 1));
                this.digit2.setText(text.substring(1, 2));
                this.digit3.setText(num);
                this.digit4.setText(num);
                break;
            case 3:
                this.digit1.setText(text.substring(0, 1));
                this.digit2.setText(text.substring(1, 2));
                this.digit3.setText(text.substring(2, 3));
                this.digit4.setText(num);
                break;
            case 4:
                this.digit1.setText(text.substring(0, 1));
                this.digit2.setText(text.substring(1, 2));
                this.digit3.setText(text.substring(2, 3));
                this.digit4.setText(text.substring(3, 4));
                break;
        }
    }
}
