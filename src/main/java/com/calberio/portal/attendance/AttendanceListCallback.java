/*
 * Pull-to-refresh on the attendance list reloads data. A childType intent extra of 1 reloads
 * details, and any other value, including a missing extra, reloads the group list. Item clicks,
 * retries and page changes do nothing.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class AttendanceListCallback implements FullListView.Listener {
    final AttendanceActivity activity;

    AttendanceListCallback(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {}

    @Override
    public void onRefresh() {
        if (activity.getIntent().getIntExtra("childType", 0) == 1) activity.loadDetails();
        else activity.loadGroupList();
    }

    @Override
    public void onRetry() {}

    @Override
    public void onPageChanged(int cp) {}
}
