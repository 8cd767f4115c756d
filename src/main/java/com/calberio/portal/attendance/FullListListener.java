/*
 * Connects the fragment's FullListView pull-to-refresh to reloading. A pageType of 1 reloads the
 * classes for owner.date, and any other value reloads attendance data. Retry, item clicks and page
 * changes are ignored.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class FullListListener implements FullListView.Listener {
    final AttendanceClassFragment owner;

    FullListListener(AttendanceClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if(owner.pageType == 1){
            owner.loadClasses(owner.date);
        }else{
            owner.loadAttendanceData();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onPageChanged(int page) {

    }

}
