/*
 * Lists NoticeReplyActivity's questionArray with one row per entry, and reports zero rows when the
 * array is null. Rows are built by the activity's QuestionListAdapter, which is stored as the
 * view's tag and rebinds recycled rows with each position's question.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class NoticeReplyAdapter extends BaseListAdapter {

    final NoticeReplyActivity activity;

    NoticeReplyAdapter(NoticeReplyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.questionArray == null ? 0 : activity.questionArray.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = activity.new QuestionListAdapter(activity, R.layout.listcell_notice_question)
                    .createView();
        }

        // Binding is skipped when the array is null or empty.
        if (activity.questionArray != null && activity.questionArray.length() > 0) {
            JSONObject questionObj = activity.questionArray.optJSONObject(position);
            ((NoticeReplyActivity.QuestionListAdapter) view.getTag()).bindQuestion(position, questionObj);
        }
        return view;
    }
}
