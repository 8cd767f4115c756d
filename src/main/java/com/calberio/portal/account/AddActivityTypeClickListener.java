package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

/**
 * Picks an activity category: stores its id, dismisses the popup
 * and shows the selected name.
 */
class AddActivityTypeClickListener implements View.OnClickListener {
	final AddActivityAdapter adapter;
	final int position;

	AddActivityTypeClickListener(AddActivityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the item is bound. The id and the label both come from the
		// same cateItems entry.
		adapter.activity.cateId = adapter.activity.cateItems.get(position).id;
		adapter.activity.popupPicker.dismiss();
		TextView tv = (TextView) adapter.activity.findViewById(R.id.text_activity_type);
		tv.setText(adapter.activity.cateItems.get(position).name);
	}
}
