/*
 * On click, asks the group info activity to show its picture dialog; the clicked view is not used.
 */
package com.calberio.portal.message;

import android.view.View;

class GroupInfoClickListener2 implements View.OnClickListener {
    final GroupInfoActivity activity;

    GroupInfoClickListener2(GroupInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showPictureDialog();
    }
}
