/*
 * Closes AddActivityType with RESULT_OK, so the caller's onActivityResult sees success.
 */
package com.calberio.portal.message;

import android.app.Activity;

class FinishActivityTask implements Runnable {

	final AddActivityType activity;

	FinishActivityTask(AddActivityType activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
