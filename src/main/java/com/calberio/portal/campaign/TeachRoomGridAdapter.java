/*
 * Binds the fragment's classList to grid cells, reading the data and background drawables from the
 * fragment's fields on every call. getCount is 0 while classList is null, so no cell is drawn
 * before the first result.
 */
package com.calberio.portal.campaign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class TeachRoomGridAdapter extends BaseListAdapter{
	
	final TeachRoomActivity2 teachRoomActivity;
	

	TeachRoomGridAdapter(TeachRoomActivity2 teachRoomActivity) {
		this.teachRoomActivity = teachRoomActivity;
	}
	
	@Override
	public int getCount() {
		return teachRoomActivity.classList == null ? 0 : teachRoomActivity.classList.length();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and only a null convertView is inflated.
		if(convertView == null){
			convertView = View.inflate(teachRoomActivity.hostActivity, R.layout.item_teach_room_list, null);
		}
		JSONObject item = teachRoomActivity.classList.optJSONObject(position);
		// A non-object entry leaves a reused cell showing its previous content.
		if(item != null){
			// Backgrounds cycle by position: with 4 drawables, position 5 uses index 1. Both title
			// fields show short_name, and activity_count is formatted into the count string.
			convertView.findViewById(R.id.iv_room).setBackgroundDrawable(teachRoomActivity.itemBackgrounds.getDrawable(position % teachRoomActivity.itemBackgrounds.length()));
			((TextView)convertView.findViewById(R.id.tv_classroom1)).setText(item.optString("short_name"));
			((TextView)convertView.findViewById(R.id.tv_classroom2)).setText(item.optString("short_name"));
			((TextView)convertView.findViewById(R.id.tv_active_num)).setText(String.format(teachRoomActivity.getString(R.string.teachroom_item_active_num),item.optString("activity_count")));
		}
		
		return convertView;
	}

}
