/*
 * Adds or removes one option id in the comma-separated user_answer of a multi-choice question on
 * the notice reply screen, then redraws the question list. Once the activity's noticeSent flag is
 * set, clicks are ignored.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeReplyCheckboxListener implements View.OnClickListener {
    final JSONObject option;
    final NoticeReplyActivity.QuestionListAdapter adapter;

    NoticeReplyCheckboxListener(NoticeReplyActivity.QuestionListAdapter adapter, JSONObject answers, boolean selected, JSONObject option) {
        this.adapter = adapter;
        this.answers = answers;
        this.selected = selected;
        this.option = option;
    }

    public void onClick(View v) {
        if (adapter.activity.noticeSent) return;
        String ans = answers.optString("user_answer");
        // When deselecting, wrap the list in commas so each id is matched as a whole entry, drop
        // the entry, then remove the wrapping commas again.
        if (selected) {
            String wrapped = "," + ans + ",";
            String entry = "," + option.optInt("id") + ",";
            // An id not in the list leaves the answer unchanged, so removing 5 from "3,7" keeps
            // "3,7". Because whole entries are matched, removing 7 from "17,7" gives "17".
            if (wrapped.contains(entry)) {
                wrapped = wrapped.replace(entry, ",");
                ans = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
            }
        } else {
            // Appending to an empty answer stores the bare id; otherwise a comma separator comes
            // first.
            if (ans.equalsIgnoreCase(""))
                ans = ans + option.optInt("id");
            else
                ans = ans + "," + option.optInt("id");
        }
        try {
            answers.put("user_answer", ans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.activity.listAdapter.notifyDataSetChanged();
    }

    JSONObject answers;
    boolean selected;
}
