/*
 * Keeps a group's selection in step with its check box in the select-user screen.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class GroupCheckListener implements CustomFormCheckView.OnCheckChangeListener {

    final SelectUserListAdapter.SelectUserMemberAdapter holder;
    final JSONObject object;

    GroupCheckListener(SelectUserListAdapter.SelectUserMemberAdapter holder, JSONObject object) {
        this.holder = holder;
        this.object = object;
    }

    @Override
    public void onCheckChanged(boolean check) {
        // The change is recorded first and the right-hand adapter is redrawn afterwards, so the
        // panel shows the new selection.
        this.holder.listAdapter.updateUserSelect(this.object, check);
        this.holder.listAdapter.activity.rightAdapter.notifyDataSetChanged();
    }
}
