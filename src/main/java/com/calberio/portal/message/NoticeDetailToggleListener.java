package com.calberio.portal.message;

import android.view.View;

class NoticeDetailToggleListener implements android.view.View.OnClickListener {

    final NoticeDetailActivity.NoticeDetailAdapter adapter;

    NoticeDetailToggleListener(NoticeDetailActivity.NoticeDetailAdapter noticedetailadapter) {
        adapter = noticedetailadapter;
    }


    /**
     * Flips showListItems, then scrolls the list to position 2.
     */
    public void onClick(View view) {
        NoticeDetailActivity activity = adapter.this$0;
        activity.showListItems = !activity.showListItems;
        adapter.this$0.listView.getPrototype().setSelection(2);
    }
}
