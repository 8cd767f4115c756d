/*
 * Lists SelectUserActivity's filtered user categories, one row per category showing its name and a
 * nested list of members. The nested SelectUserMemberAdapter draws each member with a check view
 * and a count bar read from the shared Selector state. Each member row gets listeners that receive
 * the member and the nested adapter. updateUserSelect writes a selection change back into
 * Selector.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;
import com.calberio.portal.widget.CustomSelectCountBar;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectUserListAdapter extends BaseListAdapter
{
	final SelectUserActivity activity;
	
	SelectUserListAdapter(SelectUserActivity s)
	{
		activity = s;
	}
	
	/**
	 * Looks up the Select entry by id and user_type and updates its selection count. A user that
	 * carries a cates field is also passed to removeUser.
	 */
	public void updateUserSelect(JSONObject user,boolean selected)
	{
		Select select = Selector.getInstance().getSelecterByid(null, user.optInt("id"), user.optInt("user_type"));
		Selector.getInstance().updateListSelectNum(select, selected, user.optInt("user_type"));
		if(user.has("cates"))
		{
			Selector.getInstance().removeUser(user.optInt("id"), user.optInt("user_type"));
		}
	}
	@Override
	public int getCount() 
	{
		// With no filtered data yet, the list has zero rows.
		return activity.filteredUserCates == null ? 0: activity.filteredUserCates.length();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SelectUserViewHolder holder;
		// Rows are reused: the holder, with its inner list and adapter, is built once for each
		// inflated view and found again through the tag.
		if(convertView == null)
		{
			holder = new SelectUserViewHolder();
			
			convertView = ViewGroup.inflate(activity, R.layout.item_select_member, null);
			holder.checkView = (CustomFormCheckView) convertView.findViewById(R.id.formcheck);
			holder.listView = (StaticListView) convertView.findViewById(R.id.listView);
			holder.adapter = new SelectUserMemberAdapter();
			holder.listView.setAdapter(holder.adapter);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SelectUserViewHolder) convertView.getTag();
		}
		JSONObject group =  activity.filteredUserCates.optJSONObject(position);
		if(group != null)
		{
			// When linkSchool is set, the category check view and its divider are hidden.
			if(activity.linkSchool){
				holder.checkView.setVisibility(View.GONE);
				convertView.findViewById(R.id.driver_line).setVisibility(View.GONE);
			}
			holder.checkView.setLeftIconVisibility(View.GONE);
			
			// The category's cates array becomes the inner list's users; a missing array gives an
			// empty inner list.
			JSONArray users = group.optJSONArray("cates");
			holder.checkView.setItemContent(activity, 0, group.optString("name"));
			holder.adapter.setUsers(users);
			holder.adapter.notifyDataSetChanged();
		}
		return convertView;
	}
	
	class SelectUserViewHolder
	{
		StaticListView listView;
		CustomFormCheckView checkView;
		SelectUserMemberAdapter adapter;
	}
	
	class SelectUserMemberAdapter extends BaseListAdapter
	{
		JSONArray users;
		final SelectUserListAdapter listAdapter = SelectUserListAdapter.this;
		
		public void setUsers(JSONArray users)
		{
			this.users = users;
		}
		
		@Override
		public int getCount() 
		{
			return users == null ? 0 : users.length();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if(convertView == null)
			{
				convertView = ViewGroup.inflate(activity, R.layout.item_user_list_content, null);
			}
			
			JSONObject user = users.optJSONObject(position);
			if(user != null)
			{
				CustomFormCheckView formCheckView = (CustomFormCheckView)convertView.findViewById(R.id.formcheck);
				Select selecter = Selector.getInstance().getSelecterByid(null, user.optInt("id"),user.optInt("user_type"));
				// A member reads as checked when selectNum equals num: 3 of 3 is checked, 2 of 3
				// is not, and 0 of 0 counts as checked.
				boolean checked = selecter.selectNum == selecter.num;
				formCheckView.setCheck(checked);
				formCheckView.setItemContent(activity, 0, user.optString("name"));
				formCheckView.setIsCheckListener(new GroupCheckListener(this, user));
				
				CustomSelectCountBar selectBar = (CustomSelectCountBar)convertView.findViewById(R.id.select_bar);
				// For a member with sub-categories, the bar shows how many sub-categories have any
				// selection instead of selectNum.
				if(user.has("cates"))
				{
					selectBar.update(activity, countSelectedCates(selecter), selecter.num);
				}
				else
				{
					selectBar.update(activity, selecter.selectNum, selecter.num);
				}
				if(activity.linkSchool){
					convertView.findViewById(R.id.select_bar).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
					convertView.findViewById(R.id.select_bar).setVisibility(View.INVISIBLE);
				}
				// The click listener is given the inverse of the current check state.
				convertView.setOnClickListener(new GroupItemClickListener2(this, user, !checked));
			}
			
			
			return convertView;
		}
		
		/**
		 * Counts child entries with a non-zero selectNum; children at 2, 0 and 1 give 2.
		 */
		public int countSelectedCates(Select parenetCate)
		{
			int count = 0;
			for(Select cate : parenetCate.cates)
			{
				if(cate.selectNum != 0)
				{
					count++;
				}
			}
			
			return count;
		}
	}
}
