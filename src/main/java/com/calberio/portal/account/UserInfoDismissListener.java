package com.calberio.portal.account;

import android.widget.PopupWindow;

/**
 * Restores the background alpha when the popup is dismissed.
 */
class UserInfoDismissListener implements PopupWindow.OnDismissListener {
	final EditUserInfoActivity activity;

	UserInfoDismissListener(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// 1.0f is fully opaque, undoing the alpha set while the popup was open.
		activity.setBackgroundAlpha(1.0f);
	}
}
