/*
 * Scrolls the reply activity's underlying list to position 2 on any click.
 */
package com.calberio.portal.message;

import android.view.View;

class ReplyTabClickListener implements View.OnClickListener {

	final ReplyLayoutListener owner;

	ReplyTabClickListener(ReplyLayoutListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.replyActivity.listView.getPrototype().setSelection(2);
	}
}
