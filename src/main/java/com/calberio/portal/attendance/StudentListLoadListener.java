/*
 * Pull-to-refresh handler for one StudentProfileActivity tab. Tabs 0 and 1 reload their web page,
 * tab 2 reloads memos and tab 3 reloads student detail. The list is then rebound to the activity's
 * adapter at that index. Page changes, item clicks and retries do nothing.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class StudentListLoadListener implements FullListView.Listener {

    final int index;
    final WebView webView;
    final FullListView listView;
    final StudentProfileActivity activity;

    StudentListLoadListener(StudentProfileActivity activity, int idx, WebView webView, FullListView listView) {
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

        switch (this.index) {
            case 0:
            case 1:
                this.activity.loadTabUrl(this.index, this.webView);
                break;

            case 2:
                this.activity.loadMemos(this.index);
                break;
            case 3:
                this.activity.loadStudentDetail(this.index);
        }
        // Rebinding happens for any index, so adapters needs an entry at every index used.
        this.listView.setAdapter(this.activity.adapters.get(this.index));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRetry() {

    }
}
