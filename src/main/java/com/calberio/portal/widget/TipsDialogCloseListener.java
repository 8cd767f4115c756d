/*
 * Close handler that cancels the tips dialog first and then notifies its action listener, if one
 * is set.
 */
package com.calberio.portal.widget;

import android.view.View;

class TipsDialogCloseListener implements View.OnClickListener {
	final TipsDialog dialog;

	TipsDialogCloseListener(TipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		if (dialog.actionListener != null) {
			dialog.actionListener.onAction();
		}
	}
}
