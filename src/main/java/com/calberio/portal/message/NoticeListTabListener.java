/*
 * Switches the notice list screen between its two lists when a tab is chosen. Tab 0 shows the left
 * list and hides the right text button. Any other tab shows the right list and shows the button
 * when isReplied is set. It also loads the right list's data if none is held yet.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

class NoticeListTabListener implements TabBarView.TabSelectListener {
    final NoticeListActivity activity;

    NoticeListTabListener(NoticeListActivity noticeListActivity) {
        this.activity = noticeListActivity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            this.activity.leftListView.setVisibility(View.VISIBLE);
            this.activity.rightListView.setVisibility(View.GONE);
            this.activity.findViewById(R.id.navbar_top_right_text).setVisibility(View.GONE);
            return;
        }
        // This branch never hides the button, so when isReplied is false the button keeps whatever
        // visibility it had.
        if (this.activity.isReplied) {
            this.activity.findViewById(R.id.navbar_top_right_text).setVisibility(View.VISIBLE);
        }
        this.activity.leftListView.setVisibility(View.GONE);
        this.activity.rightListView.setVisibility(View.VISIBLE);
        // The request is sent only while rightData is null, so later visits reuse the data already
        // held; the activity receives the response.
        if (this.activity.rightData == null) {
            this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(this.activity).executeTask(ApiClient.buildAgendaScUserNoReplyParams(this.activity.dataType, "" + this.activity.getIntent().getIntExtra("dataId", 0), 2), this.activity);
        }
    }
}
