/*
 * Handles a tap on a single-choice option in the notice detail list. It sets the activity's
 * payPending flag according to which option was tapped, stores the option id as the answer, and
 * redraws the list.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeDetailOptionListener implements View.OnClickListener {
    final boolean selected;
    final NoticeDetailActivity.QuestionCell adapter;

    NoticeDetailOptionListener(NoticeDetailActivity.QuestionCell adapter, LinearLayout container, TextView label, boolean selected, JSONObject answers, JSONObject option) {
        this.adapter = adapter;
        this.container = container;
        this.label = label;
        this.selected = selected;
        this.answers = answers;
        this.option = option;
    }

    public void onClick(View v) {
        // While editLocked is set, the tap is ignored entirely, including the payPending update.
        if (adapter.activity.editLocked) return;

        // Views are compared by identity. Only a click on the container's first child sets
        // payPending; any other view clears it and hides the label.
        if (v == container.getChildAt(0)) {
            adapter.activity.payPending = true;
        } else {
            adapter.activity.payPending = false;
            label.setVisibility(View.GONE);
        }

        // An option that is already selected keeps its answer, so user_answer is not rewritten,
        // but the flag change and the list refresh still happen.
        if (!selected) {
            try {
                answers.put("user_answer", "" + option.optInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.activity.listAdapter.notifyDataSetChanged();
    }

    LinearLayout container;
    TextView label;
    JSONObject answers;
    JSONObject option;
}
