/*
 * Toggles one option id in a multi-choice answer stored as a comma-separated user_answer string,
 * then refreshes the notice detail list. Nothing changes while the activity's editLocked flag is
 * set.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeDetailCheckboxListener implements View.OnClickListener {
    final NoticeDetailActivity.QuestionCell adapter;
    final JSONObject option;

    NoticeDetailCheckboxListener(NoticeDetailActivity.QuestionCell adapter, JSONObject answers, boolean selected, JSONObject option) {
        this.adapter = adapter;
        this.answers = answers;
        this.selected = selected;
        this.option = option;
    }

    public void onClick(View v) {
        if (adapter.activity.editLocked) return;

        String ans = answers.optString("user_answer");
        // When deselecting, wrap the list in commas so each id is matched as a whole entry, drop
        // the entry, then remove the wrapping commas again.
        if (selected) {
            // Example: removing 7 from "3,7,9" wraps it to ",3,7,9,", which becomes ",3,9," and is
            // trimmed to "3,9". Removing the last id leaves ",", which gives an empty string.
            String wrapped = ("," + ans + ",").replace("," + option.optInt("id") + ",", ",");
            ans = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
        } else {
            // Adding to an empty answer stores just the id, so there is no leading comma. The id
            // is appended without checking whether it is already present.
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

        // The list is redrawn so the cells show the updated answer.
        adapter.activity.listAdapter.notifyDataSetChanged();
    }

    JSONObject answers;
    boolean selected;
}
