/*
 * Cancel callback for MsgDialog that finishes the activity held by the given MapPermissionListener
 * when the dialog is cancelled.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class FinishActivityDialogCallback implements MsgDialog.CancelCallback {

	final MapPermissionListener host;

	FinishActivityDialogCallback(MapPermissionListener host){
		this.host = host;
	}

	@Override
	public void onCancel() {
		host.activity.finish();
	}
}
