/*
 * Opens an editor for a tapped user center entry. Types 1 and 4 go to the user info edit screen in
 * default mode with the row key as name; every other type goes to the add-new screen with the key
 * as category.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.AddNewActivity;

import org.json.JSONObject;

class UserCenterItemClickListener implements View.OnClickListener {
    final UserCenterActivity.UserCenterCell userCenterItemHolder;
    final JSONObject itemJson;

    UserCenterItemClickListener(UserCenterActivity.UserCenterCell userCenterItemHolder, JSONObject itemJson) {
        this.userCenterItemHolder = userCenterItemHolder;
        this.itemJson = itemJson;
    }

    @Override
    public void onClick(View v) {
        // A missing type gives 0, which leads to the add-new screen.
        int type = itemJson.optInt("type");

        // A row with edit set to true ignores the tap; a missing or false flag lets the tap
        // through.
        if (itemJson.has("edit")) {
            if (itemJson.optBoolean("edit")) {
                return;
            }
        }

        if (type == 1 || type == 4) {
            Intent intent = new Intent(userCenterItemHolder.userCenterActivity,
                    EditUserInfoActivity.class);
            intent.putExtra("editType", EditUserInfoActivity.EDIT_TYPE_DEFAULT);
            intent.putExtra("type", type);
            intent.putExtra("name", itemJson.optString("key"));
            userCenterItemHolder.userCenterActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(userCenterItemHolder.userCenterActivity, AddNewActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("category", itemJson.optString("key"));
            userCenterItemHolder.userCenterActivity.startActivity(intent);
        }
    }
}
