/*
 * Maps a chosen group type action to three option strings and sends them to the server as a group
 * update for the activity's groupId. The loading dialog is shown first, and the activity receives
 * the task result. Actions 0 to 3 cover all four pairs of feed and type option, each "1" or "2".
 * The member option is "1" for actions 0 and 1 and "2" for actions 2 and 3.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

class TypeClickListener implements View.OnClickListener {
    final GroupInfoActivity.CellAdapter owner;
    final int action;

    TypeClickListener(GroupInfoActivity.CellAdapter owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

        // The switch overwrites these starting values in every case.
        String show_feed_option = "1";
        String type_option = "1";
        String show_member_option = "2";
        switch (action) {
            case 0:
                show_feed_option = "1";
                type_option = "1";
                show_member_option = "1";
                break;
            case 1:
                show_feed_option = "2";
                type_option = "2";
                show_member_option = "1";
                break;
            case 2:
                show_feed_option = "2";
                type_option = "1";
                show_member_option = "2";
                break;
            case 3:
                show_feed_option = "1";
                type_option = "2";
                show_member_option = "2";
                break;
            // Any other action sends all three options as empty strings.
            default:
                show_feed_option = "";
                type_option = "";
                show_member_option = "";
                break;
        }

        // The client is looked up with owner.context, while the result goes to owner.activity.
        ApiClient.getInstance(owner.context).executeTask(
                ApiClient.updateGroupsParams(owner.activity.groupId, show_feed_option, show_member_option, type_option),
                owner.activity
        );
    }
}
