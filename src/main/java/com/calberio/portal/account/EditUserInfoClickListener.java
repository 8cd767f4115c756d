/*
 * Click handler that forwards any tap to the edit activity's submitAchieve, whichever view was
 * clicked.
 */
package com.calberio.portal.account;

import android.view.View;

/**
 * Triggers the activity's submit when tapped.
 */
class EditUserInfoClickListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	EditUserInfoClickListener(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitAchieve();
	}
}
