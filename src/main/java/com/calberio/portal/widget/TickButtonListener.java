/*
 * Handles the tips dialog's tick button. For types 1 and 2 it moves the guide gallery forward
 * until the last tip. On the last tip, and for any other type, it fires the action listener and
 * then cancels the dialog.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;

/** 实现selection逻辑 */
class TickButtonListener implements View.OnClickListener {
	final TipsDialog dialog;

	/** 构造函数 */
	TickButtonListener(TipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tick_btn) {
			if (dialog.type == 2 || dialog.type == 1) {
				int current = dialog.guideGallery.getGallery().getSelectedItemPosition();
				if (current < dialog.tipViews.length - 1) {
					dialog.guideGallery.getGallery().setSelection(current + 1);
					return;
				}
			}

			if (dialog.actionListener != null) dialog.actionListener.onAction();
			dialog.cancel();
		}
	}
}
