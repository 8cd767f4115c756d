/*
 * Pull-to-refresh handler for one tab of AttendanceActivity. onRefresh reloads that tab's content
 * according to the activity's userType, then sets the list's adapter to the activity's adapter at
 * the same index. Page changes, item clicks and retries do nothing.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.widget.FullListView;

class AttendanceListLoadListener implements FullListView.Listener {

    final int index;
    final WebView webView;
    final FullListView listView;
    final AttendanceActivity activity;

    AttendanceListLoadListener(AttendanceActivity activity, int idx, WebView webView, FullListView listView) {
        this.activity = activity;
        this.index = idx;
        this.webView = webView;
        this.listView = listView;
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onRefresh() {

        // For user type 1, tabs 0 and 1 are web pages, tab 2 loads memos and tab 3 loads student
        // attendance. Any other index loads nothing but still rebinds.
        if (activity.userType == 1) {
            switch (this.index) {
                case 0:
                case 1:
                    this.activity.loadWebPage(this.index, this.webView);
                    break;
                case 2:
                    this.activity.loadMemos(this.index);
                    break;
                case 3:
                    this.activity.loadStudentAtte(this.index);
            }
            // adapters is indexed by tab index, so it needs an entry for every tab that can
            // refresh.
            this.listView.setAdapter(this.activity.adapters.get(this.index));

        } else {
            // For any other user type, tab 0 is a web page with the empty view hidden, tab 1 loads
            // the current user's leave list and tab 2 loads memos.
            switch (this.index) {
                case 0:
                    this.activity.loadWebPage(this.index, this.webView);
                    this.listView.setNoneViewVisibility(View.GONE);
                    break;
                case 1:
                    String userId = ApiClient.getInstance(this.activity).getCurrentUserId();
                    this.activity.loadLeaveList(this.index, userId);
                    break;
                case 2:
                    this.activity.loadMemos(this.index);
                    break;
            }
            this.listView.setAdapter(this.activity.adapters.get(this.index));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRetry() {

    }
}
