/*
 * Click handler that inverts NoticeDetailActivity's showListItems flag and then moves its list
 * selection to position 2, so two clicks restore the flag.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeDetailToggleListener implements android.view.View.OnClickListener {

    final NoticeDetailActivity.QuestionCell adapter;

    NoticeDetailToggleListener(NoticeDetailActivity.QuestionCell noticedetailadapter) {
        adapter = noticedetailadapter;
    }


    public void onClick(View view) {
        NoticeDetailActivity activity = adapter.activity;
        activity.showListItems = !activity.showListItems;
        adapter.activity.listView.getPrototype().setSelection(2);
    }
}
