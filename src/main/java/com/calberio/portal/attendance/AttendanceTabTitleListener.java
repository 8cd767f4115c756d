/*
 * Relabels the reset button after each tab change, but only on screens opened with activityType 2,
 * the value AttendanceClassFragment passes when it launches them.
 */
package com.calberio.portal.attendance;

import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

class AttendanceTabTitleListener implements TabBarView.TabSelectListener {
    final AttendanceActivity activity;

    AttendanceTabTitleListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        if (this.activity.getIntent().getIntExtra("activityType", 0) == 2) {
            TextView textView = (TextView) this.activity.findViewById(R.id.text_all_reset);
            String string = this.activity.getString(R.string.all_reset);
            // When isChineseLocale is true, the lowercased name of the selected tab is appended;
            // otherwise the plain label is used.
            textView.setText(ApiClient.isChineseLocale(this.activity) ? string + this.activity.tabNames[position].toLowerCase() : string);
        }
    }
}
