/*
 * Reads the count shown by the CustomNoticeCountView, writes it as text to targetquota in the
 * shared answers object, and then redraws the reply question list.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeReplyQuotaClickListener implements View.OnClickListener {
    final NoticeReplyActivity.QuestionListAdapter adapter;

    NoticeReplyQuotaClickListener(NoticeReplyActivity.QuestionListAdapter adapter, CustomNoticeCountView counter, JSONObject answers) {
        this.adapter = adapter;
        this.counter = counter;
        this.answers = answers;
    }

    public void onClick(View v) {
        // The count is read at click time, so it reflects what the counter shows then, not when
        // the listener was built.
        int count = counter.getCurruntCount();
        try {
            answers.put("targetquota", "" + count);
            adapter.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CustomNoticeCountView counter;
    JSONObject answers;
}
