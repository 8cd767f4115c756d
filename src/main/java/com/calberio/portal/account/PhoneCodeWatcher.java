/*
 * Mirrors the code input, one character per box, into four boxes, and enables the next step once
 * four characters are entered. On each text change it first resets everything: it empties all four
 * boxes, applies the first button color pair, hides the next view and shows the ignore text. It
 * then refills the boxes from the current text. Only a length of exactly four shows the next view,
 * hides the ignore text and applies the second color pair.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;

class PhoneCodeWatcher implements TextWatcher {
    final View rootView;
    final LoginFirstActivity activity;
    final EditText phoneInput;

    PhoneCodeWatcher(LoginFirstActivity loginActivity, EditText editText, View view) {
        this.activity = loginActivity;
        this.phoneInput = editText;
        this.rootView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the text from the EditText, which holds the same content as s.
        String val = this.phoneInput.getText().toString();
        ((TextView)(this.rootView.findViewById(R.id.check_phone_num1))).setText("");
        ((TextView)(this.rootView.findViewById(R.id.check_phone_num2))).setText("");
        ((TextView)(this.rootView.findViewById(R.id.check_phone_num3))).setText("");
        ((TextView)(this.rootView.findViewById(R.id.check_phone_num4))).setText("");
        // Resetting first means a deletion leaves no stale characters and returns the button and
        // views to their incomplete state.
        this.rootView.findViewById(R.id.parent_check_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(this.activity,"#E5E5E5","#777777"));
        this.rootView.findViewById(R.id.check_phone_next_view).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.check_phone_ignore_text).setVisibility(View.VISIBLE);
        // For example, "12" fills boxes 1 and 2, leaves 3 and 4 empty, and keeps the next view
        // hidden. A length above four matches no case, so all boxes stay empty after the reset.
        switch (val.length()) {
            case 0:
                break;
            case 1: {
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num1))).setText(val.substring(0, 1));
                break;
            }
            case 2: {
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num1))).setText(val.substring(0, 1));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num2))).setText(val.substring(1, 2));
                break;
            }
            case 3: {
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num1))).setText(val.substring(0, 1));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num2))).setText(val.substring(1, 2));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num3))).setText(val.substring(2, 3));
                break;
            }
            case 4: {
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num1))).setText(val.substring(0, 1));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num2))).setText(val.substring(1, 2));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num3))).setText(val.substring(2, 3));
                ((TextView)(this.rootView.findViewById(R.id.check_phone_num4))).setText(val.substring(3, 4));
                // Four characters is the only state in which the next view becomes visible.
                this.rootView.findViewById(R.id.check_phone_next_view).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.check_phone_ignore_text).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.parent_check_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(this.activity,"#08B8BF","#049DA3"));
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
