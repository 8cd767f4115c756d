/*
 * Prevents tab 0 from staying selected. Every other position is remembered in selectedTab, and
 * choosing 0 reselects the last remembered tab, or tab 1 if none has been chosen yet.
 */
package com.calberio.portal.attendance;

import com.utilslibrary.widget.TabBarView;

class AttendanceTabChangeListener implements TabBarView.TabSelectListener {
    final AttendanceActivity activity;

    AttendanceTabChangeListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position != 0) {
            this.activity.selectedTab = position;
        }
        if (position != 0) {
            return;
        }
        this.activity.tabBar.clearSelection();
        this.activity.tabBar.selectTab(this.activity.selectedTab != 0 ? this.activity.selectedTab : 1);
    }
}
