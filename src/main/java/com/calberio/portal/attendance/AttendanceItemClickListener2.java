/*
 * Each instance holds one tab position. A click on its view selects that tab in the activity's tab
 * bar.
 */
package com.calberio.portal.attendance;

import android.view.View;

class AttendanceItemClickListener2 implements View.OnClickListener {
    final AttendanceActivity activity;
    final int position;

    AttendanceItemClickListener2(AttendanceActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.tabBar.selectTab(position);
    }
}
