/*
 * Click handler that inverts NoticeReplyActivity's showItems flag and then moves its list
 * selection to position 2, so two clicks restore the flag.
 */
package com.calberio.portal.message;

import android.view.View;

class NoticeReplyToggleListener implements android.view.View.OnClickListener {

    final NoticeReplyActivity.QuestionListAdapter adapter;

    NoticeReplyToggleListener(NoticeReplyActivity.QuestionListAdapter qlisadapter) {
        adapter = qlisadapter;
    }


    public void onClick(View view) {
        NoticeReplyActivity activity = adapter.activity;
        activity.showItems = !activity.showItems;
        adapter.activity.listView.getPrototype().setSelection(2);
    }
}
