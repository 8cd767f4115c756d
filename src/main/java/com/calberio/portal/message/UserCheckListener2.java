/*
 * Toggles a search result's check mark on click and keeps the activity's userMap in step: checked
 * users are stored under their "userid", unchecked ones removed. Because the map is keyed by that
 * id, checking the same user twice keeps one entry. The whole list then redraws.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONObject;

class UserCheckListener2 implements View.OnClickListener {

    final SearchUserListAdapter adapter;
    final SearchUserListAdapter.ViewHolder holder;
    final JSONObject userInfo;

    UserCheckListener2(SearchUserListAdapter adapter,SearchUserListAdapter.ViewHolder holder,JSONObject userInfo)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.userInfo = userInfo;
    }
    @Override
    public void onClick(View view) {
        boolean toCheck = holder.checkView.isChecked()==false;
        holder.checkView.setCheck(toCheck);
        if (toCheck) {
            this.adapter.activity.userMap.put(this.userInfo.optString("userid"), this.userInfo);
        } else {
            this.adapter.activity.userMap.remove(this.userInfo.optString("userid"));
        }
        this.adapter.notifyDataSetChanged();
    }
}
