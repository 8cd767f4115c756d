/*
 * Opens BlankActivity from an account list row, passing type 12 and the row's "name" field.
 * optString does not throw when the field is absent, so the screen still starts.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;

import org.json.JSONObject;

class MyAccountBlankClickListener implements View.OnClickListener {
	final MyAccountActivity.AccountItemHolder host;
	final JSONObject item;

	MyAccountBlankClickListener(MyAccountActivity.AccountItemHolder host, JSONObject item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.host.activity, BlankActivity.class);
		intent.putExtra("type", 12);
		intent.putExtra("name", this.item.optString("name"));
		this.host.activity.startActivity(intent);
	}
}
