/*
 * Feeds NoticeDetailActivity's questionItems JSON array into a list, one QuestionCell row per
 * entry. The array is read from the activity on every call, so the list reflects whatever the
 * field holds now.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class NoticeDetailAdapter extends BaseListAdapter {

    NoticeDetailAdapter(NoticeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    private final NoticeDetailActivity activity;

    @Override
    public int getCount() {
        return this.activity.questionItems == null ? 0 : this.activity.questionItems
                .length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // New rows come from a QuestionCell created through the activity; the cast below relies on
        // createView storing that cell as the view's tag.
        if (view == null) {
            view = this.activity.new QuestionCell(
                    this.activity,
                    R.layout.listcell_notice_question)
                    .createView();
        }

        // With no items, a new row is returned unbound rather than reading a missing entry.
        if (this.activity.questionItems == null ||
                this.activity.questionItems.length() <= 0) {
            return view;
        }

        JSONObject itemObj = this.activity.questionItems.optJSONObject(position);
        NoticeDetailActivity.QuestionCell holder = (NoticeDetailActivity.QuestionCell) view.getTag();
        holder.bindItem(position, itemObj);

        return view;
    }
}
