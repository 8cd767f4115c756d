/*
 * Copies the counter's current value into the answers object's targetquota field as text, then
 * refreshes the notice detail list. For example, a count of 3 becomes "3".
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeDetailQuotaTapListener implements View.OnClickListener {
    final NoticeDetailActivity.QuestionCell adapter;
    final JSONObject answers;

    NoticeDetailQuotaTapListener(NoticeDetailActivity.QuestionCell adapter, CustomNoticeCountView counter, JSONObject answers) {
        this.adapter = adapter;
        this.counter = counter;
        this.answers = answers;
    }

    public void onClick(View v) {
        int count = counter.getCurruntCount();
        try {
            answers.put("targetquota", "" + count);
            // No editLocked check is made here, and a JSONException from put also skips the list
            // refresh.
            adapter.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CustomNoticeCountView counter;
}
