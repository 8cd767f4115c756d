/*
 * Saves the counter view's current count into the answers object as the string targetquota, then
 * redraws the notice reply list.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeReplyCountClickListener implements View.OnClickListener {
    final JSONObject answers;
    final NoticeReplyActivity.QuestionListAdapter adapter;

    NoticeReplyCountClickListener(NoticeReplyActivity.QuestionListAdapter adapter, CustomNoticeCountView counter, JSONObject answers) {
        this.adapter = adapter;
        this.counter = counter;
        this.answers = answers;
    }

    public void onClick(View v) {
        int count = counter.getCurruntCount();
        try {
            answers.put("targetquota", "" + count);
            // The refresh shares a try block with put, so a JSONException skips it and only prints
            // the stack trace.
            adapter.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CustomNoticeCountView counter;
}
