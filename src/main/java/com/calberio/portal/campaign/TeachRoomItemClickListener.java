/*
 * Opens CampaignListActivity for the tapped class in a TeachRoomActivity, passing "id" as
 * "class_id" and "short_name" as "title". The position is used as the classList index, so the list
 * must have no header rows ahead of the classes.
 */
package com.calberio.portal.campaign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TeachRoomItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final TeachRoomActivity activity;
	
	TeachRoomItemClickListener(TeachRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(activity,CampaignListActivity.class);
		intent.putExtra("class_id", activity.classList.optJSONObject(position).optString("id"));
		intent.putExtra("title", activity.classList.optJSONObject(position).optString("short_name"));
		
		activity.startActivity(intent);
	}
}
