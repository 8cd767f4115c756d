/*
 * Binds a TeachRoomActivity's classList to list rows, reading the data and background drawables
 * from that activity's fields on each call. getCount is 0 while classList is null. Recycled rows
 * are reused, and a non-object entry leaves a reused row unchanged.
 */
package com.calberio.portal.campaign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class TeachRoomListAdapter extends BaseListAdapter{
	
	final TeachRoomActivity activity;
	

	TeachRoomListAdapter(TeachRoomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.classList == null ? 0 : activity.classList.length();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.item_teach_room_list, null);
		}
		JSONObject item = activity.classList.optJSONObject(position);
		if(item != null){
			// Backgrounds repeat by position modulo their count, so 3 drawables give position 4
			// index 1. Both title fields get short_name, and activity_count fills the count
			// string.
			convertView.findViewById(R.id.iv_room).setBackgroundDrawable(activity.itemBackgrounds.getDrawable(position % activity.itemBackgrounds.length()));
			((TextView)convertView.findViewById(R.id.tv_classroom1)).setText(item.optString("short_name"));
			((TextView)convertView.findViewById(R.id.tv_classroom2)).setText(item.optString("short_name"));
			((TextView)convertView.findViewById(R.id.tv_active_num)).setText(String.format(activity.getString(R.string.teachroom_item_active_num),item.optString("activity_count")));
		}
		
		return convertView;
	}

}
