/*
 * Confirm callback for MsgDialog that keeps a BaseActivity reference and does nothing when
 * confirmed.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class BaseActivityDialogCallback implements MsgDialog.ConfirmCallback{

	final BaseActivity activity;
	BaseActivityDialogCallback(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}
}
