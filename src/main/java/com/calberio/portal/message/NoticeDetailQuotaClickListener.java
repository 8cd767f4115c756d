/*
 * On click, reads the current count from a CustomNoticeCountView and stores it as a string under
 * targetquota in the answers object. It then redraws the notice detail list.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeDetailQuotaClickListener implements View.OnClickListener {
    final NoticeDetailActivity.QuestionCell adapter;

    NoticeDetailQuotaClickListener(NoticeDetailActivity.QuestionCell adapter, CustomNoticeCountView counter, JSONObject answers) {
        this.adapter = adapter;
        this.counter = counter;
        this.answers = answers;
    }

    public void onClick(View v) {
        int count = counter.getCurruntCount();
        try {
            answers.put("targetquota", "" + count);
            // The redraw sits in the same try block as put, so it is skipped when put throws.
            adapter.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CustomNoticeCountView counter;
    JSONObject answers;
}
