/*
 * Click handler for one answer option of a question in NoticeReplyActivity's list. Once noticeSent
 * is set it does nothing. Otherwise it sets the activity's isLocked flag from the option that was
 * tapped, records this answer's id in the question unless readOnly, and redraws the list.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeAnswerClickListener implements android.view.View.OnClickListener {

    final NoticeReplyActivity.QuestionListAdapter adapter;
    final LinearLayout layout;
    final TextView textView;
    final boolean readOnly;
    final JSONObject question;
    final JSONObject answer;

    NoticeAnswerClickListener(NoticeReplyActivity.QuestionListAdapter qlisadapter, LinearLayout linearlayout, TextView textview, boolean flag, JSONObject qobj, JSONObject aobj) {
        adapter = qlisadapter;
        layout = linearlayout;
        textView = textview;
        readOnly = flag;
        question = qobj;
        answer = aobj;
    }

    public void onClick(View v) {
        if(adapter.activity.noticeSent) return;
        // Tapping the first child of the option layout sets isLocked, and any other view clears it
        // and hides textView.
        if (v == layout.getChildAt(0)) {
                adapter.activity.isLocked = true;
        } else {
                adapter.activity.isLocked = false;
                textView.setVisibility(View.GONE);
        }


        if (!readOnly) {
                try {
                    // The id is stored as a string: answer id 12 is saved as "12", and an answer
                    // without an id gives "0".
                    question.put("user_answer", "" + answer.optInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        adapter.activity.listAdapter.notifyDataSetChanged();
    }
}
