/*
 * Click listener for the edit-user-info screen that opens that screen's camera dialog, whichever
 * view it is attached to.
 */
package com.calberio.portal.account;

import android.view.View;

class EditUserInfoClickListener2 implements View.OnClickListener {
	final EditUserInfoActivity activity;

	EditUserInfoClickListener2(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showCameraDialog();
	}
}
