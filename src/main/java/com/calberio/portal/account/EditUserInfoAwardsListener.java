/*
 * Handles a pick from the awards list in EditUserInfoActivity. Entry 0 switches etext_awards to
 * free typing; any other entry fills the field with that entry's name.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calberio.portal.R;

 class EditUserInfoAwardsListener implements DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;
final String[] names;
EditUserInfoAwardsListener(EditUserInfoActivity activity, String[] names) {
      this.activity = activity;
	  this.names = names;
    }
        
        @Override
        public void onClick(DialogInterface d, int index) {
			EditText text = (EditText)activity.findViewById(R.id.etext_awards);
			// Index 0 makes the field plain text, drops its click handler, focuses it and toggles
			// the soft keyboard, so the user can type a custom value.
			if(index == 0){
				text.setInputType(InputType.TYPE_CLASS_TEXT);
				text.setClickable(false);
				text.setOnClickListener(null);
				text.requestFocus();
				text.requestFocusFromTouch();
				InputMethodManager inputType = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputType.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// The text is cleared after focusing. Other indexes copy names[index], so names
				// needs an entry for every list position.
				text.setText("");
			}else
				text.setText(names[index]);
        }
    }
