/*
 * Two-level list for SelectTalentPointActivity. Each outer row shows one group from allGroups with
 * its title, plus an inner StaticListView whose AbilityAdapter lists that group's "abilitys"
 * entries. An inner row is drawn checked when its id is a key in the activity's selectedItems. A
 * tap on an inner row hands the id and name to toggleSelection and redraws that inner list. Both
 * adapters read activity state at draw time, so replacing allGroups or changing selectedItems and
 * then notifying is enough to refresh.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectTalentAdapter extends BaseListAdapter {
    final SelectTalentPointActivity activity;

    SelectTalentAdapter(SelectTalentPointActivity activity) {
        this.activity = activity;
    }
        
    @Override
    public int getCount() {
		// allGroups can be replaced by the search watcher; a null value gives an empty list.
		return activity.allGroups == null ? 0:activity.allGroups.length();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
		AbilityViewHolder viewHolder;
        // A new row builds its holder and its own inner adapter once. A recycled row reuses both
        // through the view tag, so one inner adapter serves whichever group the row shows next.
        if(view == null) {
			viewHolder = new AbilityViewHolder();
            view = ViewGroup.inflate(activity, R.layout.item_select_talent_point, null);
			viewHolder.title = (TextView)view.findViewById(R.id.textview);
			viewHolder.listView = (StaticListView)view.findViewById(R.id.listView);
			viewHolder.adapter = new AbilityAdapter();
			viewHolder.listView.setAdapter(viewHolder.adapter);
			view.setTag(viewHolder);
        }else
			viewHolder = (AbilityViewHolder)view.getTag();
		
		JSONObject item = activity.allGroups.optJSONObject(position);
		if(item != null){
			viewHolder.title.setText(item.optString("name"));
			viewHolder.adapter.setData(item.optJSONArray("abilitys"), item.optString("name"));
			viewHolder.listView.setAdapter(viewHolder.adapter);
		}else{
			// A position with no group object clears the inner data, so a recycled row does not
			// keep the previous group's abilities.
			viewHolder.adapter.setData(null, "");
		}
		viewHolder.adapter.notifyDataSetChanged();
		return view;
    }
	/**
	 * Kept in the row's tag so findViewById runs only when the row is first inflated.
	 */
	class AbilityViewHolder{
		TextView title;
		StaticListView listView;
		AbilityAdapter adapter;
	}
	
	/**
	 * Inner adapter for one group; it stores the group's array and name, but rows are built from
	 * items only.
	 */
	class AbilityAdapter extends BaseListAdapter{	
		// enclosing adapter, used by the item click listeners
		final SelectTalentAdapter selectTalentAdapter = SelectTalentAdapter.this;
		JSONArray items;
		String name;
	
		/**
		 * Stores the data without notifying, so callers follow with notifyDataSetChanged; a null
		 * array means zero rows.
		 */
		public void setData(JSONArray items, String name){
			this.items = items;
			this.name = name;
		}
		//返回数组长度，无数据返回0
		@Override
		public int getCount() {
			return items == null ? 0:items.length();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			
			// A layout is inflated only when no recycled view is passed in.
			if(view == null)
				view = ViewGroup.inflate(activity, R.layout.item_select_point_list_content, null);
            TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
			
			JSONObject item = items.optJSONObject(position);
			if(item != null){
				String id = item.optString("id");
				tv_title.setText(item.optString("name"));
				View checkBox = (View)view.findViewById(R.id.checkBox);
				// A row whose id is a key in selectedItems gets form_check_on; any other row gets
				// form_check_off.
				String tempId = isChecked(id) ? "true" : "false";
					if (tempId.equalsIgnoreCase("true")) 
						checkBox.setBackgroundResource(R.drawable.form_check_on);
					else 
						checkBox.setBackgroundResource(R.drawable.form_check_off);
				// A fresh listener is attached on each bind with this row's id and item, so a
				// recycled view acts on the row it now shows.
				view.setOnClickListener(new SelectTalentItemClickListener(this, id, item));
			}
			return view;
		}
		/**
		 * Creates selectedItems on first use so the lookup always has a map; membership is tested
		 * by id key only, whatever value is stored.
		 */
		public boolean isChecked(String id) {
			if (activity.selectedItems == null)
				activity.selectedItems = new HashMap<>();
			return activity.selectedItems.containsKey(id);
		}
	}
}
