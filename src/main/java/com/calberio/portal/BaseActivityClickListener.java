/*
 * Dialog click listener holding a BaseActivity reference; its onClick does nothing.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class BaseActivityClickListener implements DialogInterface.OnClickListener {
	
	final BaseActivity activity;
	
	BaseActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
