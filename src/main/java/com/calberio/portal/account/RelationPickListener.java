/*
 * Handles a pick in the relation dialog. It shows a loading dialog, turns the picked index into a
 * relation code on the account activity, and sends a parent-student set request through ApiClient
 * with the activity as callback.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import org.json.JSONObject;

/**
 * 作用: DIALOG RELATION PICK CONFIRM
 */
class RelationPickListener implements DialogInterface.OnClickListener {
    final AccountMenuClickListener parent;

    RelationPickListener(AccountMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

        // Index to code: 0→1, 1→2, 2→5, 3→6, 4→7, 5→8, 6→3, 7→4; any other index keeps the
        // previous relationType.
        switch (which) {
            case 0:
                parent.parent.activity.relationType = 1;
                break;
            case 1:
                parent.parent.activity.relationType = 2;
                break;
            case 2:
                parent.parent.activity.relationType = 5;
                break;
            case 3:
                parent.parent.activity.relationType = 6;
                break;
            case 4:
                parent.parent.activity.relationType = 7;
                break;
            case 5:
                parent.parent.activity.relationType = 8;
                break;
            case 6:
                parent.parent.activity.relationType = 3;
                break;
            case 7:
                parent.parent.activity.relationType = 4;
                break;
        }
        JSONObject userInfo = ApiClient.getInstance(parent.parent.context).loadUserInfo();
        // selectedUserId comes from the stored user info, which must contain a "user" object.
        parent.parent.activity.selectedUserId = userInfo.optJSONObject("user").optString("id");
        String userId = "" + ApiClient.getInstance(parent.parent.context).getCurrentUserId();
        // Sends the current user id, selectedUserId and relation code, all as strings; the reply
        // goes to the activity.
        ApiClient.getInstance(parent.parent.context).executeTask(ApiClient.buildParentStudentSetParams(userId, parent.parent.activity.selectedUserId, "" + parent.parent.activity.relationType), parent.parent.activity);
    }
}
