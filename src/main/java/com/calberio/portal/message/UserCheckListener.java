/*
 * Checking a row stores that user's JSON in the activity's shared userMap under its userid,
 * unchecking removes that entry, and the adapter is then told to redraw.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

/**
 * Keeps the activity's userMap in step with one row's check box, keyed by userid.
 */
class UserCheckListener
            implements CustomFormCheckView.OnCheckChangeListener {

        final SearchUserListAdapter adapter;
        final JSONObject user;

        UserCheckListener(SearchUserListAdapter a, JSONObject user) {
            adapter = a;
            this.user = user;
        }

        @Override
        public void onCheckChanged(boolean isChecked) {
            if (isChecked) {
                // Checking the same userid again replaces the stored object instead of adding a
                // second entry.
                adapter.activity.userMap.put(user.optString("userid"),
                        user); // 选择列表
            } else {
                adapter.activity.userMap
                        .remove(user.optString("userid")); // 去除选择
            }
            adapter.notifyDataSetChanged();
        }
    }
