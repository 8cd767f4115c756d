package com.calberio.portal.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calberio.portal.R;

/**
 * Handles selection of an award in the dialog. Selecting index 0 switches
 * the award field into a free-form text field; selecting any other index copies the
 * pre-defined award string into the field.
 */
class AwardsDialogClickListener implements DialogInterface.OnClickListener {
	final EditAchievementActivity activity;
	final String[] awards;

	AwardsDialogClickListener(EditAchievementActivity activity, String[] awards) {
		this.activity = activity;
		this.awards = awards;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		EditText editAward = (EditText) activity.findViewById(R.id.etext_awards);
		// Index 0 makes the field free text: the click listener is removed, focus and the keyboard
		// are requested, and the text is cleared.
		if (index == 0) {
			editAward.setInputType(InputType.TYPE_CLASS_TEXT);
			editAward.setClickable(false);
			editAward.setOnClickListener(null);
			editAward.requestFocus();
			editAward.requestFocusFromTouch();
			InputMethodManager imm = (InputMethodManager) editAward.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			editAward.setText("");
		} else {
			// The index is used directly, so awards must be in the same order as the dialog items.
			editAward.setText(awards[index]);
		}
	}
}
