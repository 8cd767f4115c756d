/*
 * Lists the activity's memberCache, where each entry's "cellType" picks the row: 1 is a category
 * header, 2 is a selected member, and any other value builds no row. Member rows start checked and
 * carry listeners that call back into this adapter. removeSelectedUser drops a user from the
 * cache, the filtered right list and the Selector singleton.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectMembersAdapter2 extends BaseListAdapter{
    final SelectMembersActivity activity;
    SelectMembersAdapter2(SelectMembersActivity activity) {
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // A null cache shows an empty list.
        return activity.memberCache == null ? 0 : activity.memberCache.length() ;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject item = activity.memberCache == null ? null : activity.memberCache.optJSONObject(position);
        int type = item == null ? 0 : item.optInt("cellType");
        // Maps cellType 1 to view type 0, 2 to 1 and everything else to 2, matching the three view
        // types, so a recycled cell is reused only for the same kind of row.
        return type == 1 ? 0 : (type == 2 ? 1 : 2);
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {

        JSONObject item = activity.memberCache.optJSONObject(position);
        // A null entry returns the recycled cell unchanged, which may itself be null.
        if(item == null) return cell;
        switch (item.optInt("cellType")){
            case 1://大类
                if (cell == null) {
                    // A MemberListAdapter is built here only to inflate the layout.
                    cell = activity.new MemberListAdapter(activity, R.layout.item_user_list_category).createView();
                }
                CustomFormCheckView formCheck=(CustomFormCheckView) cell.findViewById(R.id.formcheck);
                formCheck.setLeftIconVisibility(View.GONE);
                formCheck.setItemContent(activity, 0 , item.optString("name"));
                break;
            case 2://小类
                if (cell == null) {
                    cell = activity.new MemberListAdapter(activity, R.layout.item_user_list_content).createView();
                    // The arrow and select bar are hidden only on creation; because view type 1 is
                    // reused only for member rows, recycled cells keep them hidden.
                    cell.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                    cell.findViewById(R.id.select_bar).setVisibility(View.GONE);
                }
                CustomFormCheckView memberCheck=(CustomFormCheckView) cell.findViewById(R.id.formcheck);
                memberCheck.setItemContent(activity, 0 , item.optString("name"));
                // Every listed member starts checked; later changes go through
                // SelectedUserCheckListener.
                memberCheck.setCheck(true);
                memberCheck.setIsCheckListener(new SelectedUserCheckListener(this, item));
                cell.setOnClickListener(new UserClickListener(this, item));
                break;


        }

        // Rows whose cellType is neither 1 nor 2 return the recycled cell untouched.
        return cell;
    }

    public void removeSelectedUser(int userId, int section){
        // The cache is reassigned first, so the filtered right list is built from the cache that
        // is already reduced.
        activity.memberCache = excludeUser(activity.memberCache, userId);
        activity.filteredRight = excludeUser(activity.memberCache, userId);
        activity.rightAdapter.notifyDataSetChanged();

        // The shared Selector is updated after the list refresh, keyed by the activity's group id
        // and the given section.
        Selector.getInstance().removeUser(activity.groupId, userId, section);
    }

    public JSONArray excludeUser(JSONArray users, int userId){
        JSONArray filteredUsers = new JSONArray();

        // Null or empty input returns a new empty array. Non-object entries are dropped, and every
        // entry whose "userid" matches is removed, so duplicates all go: userids [4, 7, 4] with 4
        // leave [7].
        if (users != null && users.length() > 0) {
            for (int i=0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (user == null) continue;
                if(user.optInt("userid") != userId) {
                    filteredUsers.put(user);
                }
            }
        }

        return filteredUsers;
    }

}
