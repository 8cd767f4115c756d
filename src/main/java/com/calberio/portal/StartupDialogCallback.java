/*
 * Confirm callback for MsgDialog that calls requestPermissions on the given StartupActivity when
 * the user confirms.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class StartupDialogCallback implements MsgDialog.ConfirmCallback{

	final StartupActivity activity;
	StartupDialogCallback(StartupActivity activity){
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.requestPermissions();
	}
}
