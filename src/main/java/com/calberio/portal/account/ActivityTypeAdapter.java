/*
 * Builds the rows of a ListDialog from the edit activity's category list. Each row is a text view
 * showing one category name, with a fresh click listener bound to that row's position.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.ListDialog;

/**
 * Supplies the category item views for the list dialog; each item gets a click listener.
 */
class ActivityTypeAdapter implements ListDialog.ItemViewFactory {
	final EditAchievementActivity activity;

	ActivityTypeAdapter(EditAchievementActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getItemView(int position, View view) {
		View result = view;
		// The background is set only on newly created views; reused views keep it.
		if (result == null) {
			result = ListDialog.createItemView(activity);
			result.setBackgroundResource(R.drawable.click_bg);
		}

		TextView textView = (TextView) result;
		textView.setText(activity.categories.get(position).name);
		result.setOnClickListener(new ActivityTypeClickListener(this, position));
		return result;
	}

	@Override
	public int getSize() {
		return activity.categories == null ? 0 : activity.categories.size();
	}
}
