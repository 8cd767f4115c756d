/*
 * Handles the action control on an author row by issuing a follow request for that author's id
 * through DailyMainFragment.
 */
package com.calberio.portal.daily;

import android.view.View;

import com.calberio.portal.adapter.DailyAuthorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class AuthorSelectListener implements DailyAuthorAdapter.ItemActionListener {
    final DailyMainFragment owner;
    AuthorSelectListener(DailyMainFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onItemAction(int position, View view) {
        JSONArray authorList = owner.authorList;
        // A missing or empty author list leaves nothing to follow, so the tap is dropped.
        if(authorList == null || authorList.length() == 0)
            return;
        JSONObject item = owner.authorList.optJSONObject(position);
        if (item == null)
            return;
        String id = item.optString("id");
        // The row index is stored on the owner before the request, since requestFollowUser
        // receives only the id.
        owner.authorPosition = position;
        owner.requestFollowUser(id);
    }
}
