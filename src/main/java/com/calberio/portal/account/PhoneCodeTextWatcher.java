/*
 * Mirrors the EditText's text into four one-character TextViews of a dialog and controls the
 * dialog's continue controls from the text's length. Each change first resets the dialog: blank
 * boxes, the #E5E5E5/#777777 button selector, the next view hidden and the ignore text shown. It
 * then fills boxes according to the length. Only a length of exactly 4 reverses that reset. All
 * the work is done in onTextChanged, and the other two callbacks are empty.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;

class PhoneCodeTextWatcher implements TextWatcher {
    PhoneCodeTextWatcher(BindParentActivity activity,EditText editText,View dialogView){
        this.activity = activity;
        this.editText = editText;
        this.dialogView = dialogView;
    }
    private final BindParentActivity activity;
    private final EditText editText;
    private final View dialogView;
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the field itself rather than s, so the boxes track the field's current content.
        String text = this.editText.getText().toString();
        ((TextView)this.dialogView.findViewById(R.id.check_phone_num1)).setText("");
        ((TextView)this.dialogView.findViewById(R.id.check_phone_num2)).setText("");
        ((TextView)this.dialogView.findViewById(R.id.check_phone_num3)).setText("");
        ((TextView)this.dialogView.findViewById(R.id.check_phone_num4)).setText("");
        (this.dialogView.findViewById(R.id.parent_check_btn)).setBackgroundDrawable(DrawableUtils.
                allRoundedPressedSelector(this.activity, "#E5E5E5", "#777777"));
        (this.dialogView.findViewById(R.id.check_phone_next_view)).setVisibility(View.GONE);
        (this.dialogView.findViewById(R.id.check_phone_ignore_text)).setVisibility(View.VISIBLE);
        // Lengths above 4 match no case and keep the reset state. For example, five characters
        // show four blank boxes, the #E5E5E5/#777777 button, and the ignore text instead of the
        // next view.
        switch(text.length()){
            case 0:
                break;
            case 1:
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num1)).setText(text.substring(0, 1));
                break;
            case 2:
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num1)).setText(text.substring(0, 1));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num2)).setText(text.substring(1, 2));
                break;
            case 3:
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num1)).setText(text.substring(0, 1));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num2)).setText(text.substring(1, 2));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num3)).setText(text.substring(2, 3));
                break;
            // A full four-character entry fills every box, shows the next view, hides the ignore
            // text and swaps in the #08B8BF/#049DA3 pressed selector.
            case 4:
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num1)).setText(text.substring(0, 1));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num2)).setText(text.substring(1, 2));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num3)).setText(text.substring(2, 3));
                ((TextView)this.dialogView.findViewById(R.id.check_phone_num4)).setText(text.substring(3, 4));
                (this.dialogView.findViewById(R.id.check_phone_next_view)).setVisibility(View.VISIBLE);
                (this.dialogView.findViewById(R.id.check_phone_ignore_text)).setVisibility(View.GONE);
                (this.dialogView.findViewById(R.id.parent_check_btn)).setBackgroundDrawable(DrawableUtils.
                        allRoundedPressedSelector(this.activity, "#08B8BF", "#049DA3"));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
