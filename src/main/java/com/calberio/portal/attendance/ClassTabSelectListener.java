/*
 * Keeps the attendance classes pager in step with the tab bar: picking a tab shows the pager page
 * with the same index.
 */
package com.calberio.portal.attendance;

import com.utilslibrary.widget.TabBarView;

class ClassTabSelectListener implements TabBarView.TabSelectListener {
    final AttendanceClassesActivity activity;

    ClassTabSelectListener(AttendanceClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
