/*
 * Click handler that copies the count view's current count into the question's targetquota field
 * as a string, so 3 becomes "3", and then redraws the reply list.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeCountClickListener implements android.view.View.OnClickListener {

    final NoticeReplyActivity.QuestionListAdapter adapter;
    final CustomNoticeCountView countView;
    final JSONObject question;

    NoticeCountClickListener(NoticeReplyActivity.QuestionListAdapter qlisadapter, CustomNoticeCountView customnoticecountview, JSONObject qobj) {
        adapter = qlisadapter;
        countView = customnoticecountview;
        question = qobj;
    }

    public void onClick(View v) {
        int number = countView.getCurruntCount();
        try {
            question.put("targetquota", number + "");
            // The redraw sits inside the try, so it is skipped if put throws.
            adapter.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
