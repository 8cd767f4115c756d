/*
 * Scrolls NoticeDetailActivity's underlying list to position 2 when the dot shortcut set up by
 * NoticeDetailBarListener is tapped.
 */
package com.calberio.portal.message;

import android.view.View;

class SwitchTabClickListener implements View.OnClickListener {

	final NoticeDetailBarListener owner;

	SwitchTabClickListener(NoticeDetailBarListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.listView.getPrototype().setSelection(2);
	}
}
