/*
 * Click handler bound to a single PopupWindow given at construction; any tap on the view it is
 * attached to dismisses that window.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup when tapped.
 */
class PopupDismissClickListener implements View.OnClickListener {
	final EditUserInfoActivity activity;
	final PopupWindow window;

	PopupDismissClickListener(EditUserInfoActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
