package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirming the dialog runs the owner activity's releaseResources hook.
 */
class OwnerDialogListener implements MsgDialog.ConfirmCallback {
	
	final MapPermissionListener owner;
	
	OwnerDialogListener(MapPermissionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.activity.releaseResources();
	}

}
