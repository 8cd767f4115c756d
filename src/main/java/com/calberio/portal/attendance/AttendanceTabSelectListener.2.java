package com.calberio.portal.attendance;

import com.utilslibrary.widget.TabBarView;

class AttendanceTabSelectListener implements TabBarView.TabSelectListener {
    final AttendanceClassesActivity activity;

    AttendanceTabSelectListener(AttendanceClassesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
