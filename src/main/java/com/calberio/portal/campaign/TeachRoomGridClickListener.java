/*
 * Opens CampaignListActivity for the tapped class, passing its "id" as "class_id" and its
 * "short_name" as "title", which that screen uses for its request and its top bar. The position is
 * used directly as the classList index, so the grid must have no header cells.
 */
package com.calberio.portal.campaign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TeachRoomGridClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final TeachRoomActivity2 teachRoomActivity;
	
	TeachRoomGridClickListener(TeachRoomActivity2 teachRoomActivity) {
		this.teachRoomActivity = teachRoomActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(teachRoomActivity.hostActivity,CampaignListActivity.class);
		intent.putExtra("class_id", teachRoomActivity.classList.optJSONObject(position).optString("id"));
		intent.putExtra("title", teachRoomActivity.classList.optJSONObject(position).optString("short_name"));
		
		teachRoomActivity.startActivity(intent);
	}
}
