package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles one option in a comma-separated multi-answer string such as "3,7", unless editing is
 * locked.
 */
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
        // When deselecting, remove the id with a trailing comma, then with a leading comma, then
        // any remaining text of the id. replaceAll's regex matches digits and commas literally.
        if (selected) {
            if (ans.contains(option.optInt("id") + ","))
                ans = ans.replaceAll(option.optInt("id") + ",", "");
            if (ans.contains("," + option.optInt("id")))
                ans = ans.replace("," + option.optInt("id"), "");
            if (ans.contains("" + option.optInt("id")))
                ans = ans.replace("" + option.optInt("id"), "");
        } else {
            // When appending, a comma is added only if the list is not empty: "" becomes "7", and
            // "3" becomes "3,7".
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

        // Rebind so the checkboxes reflect the updated answer.
        adapter.activity.listAdapter.notifyDataSetChanged();
    }

    JSONObject answers;
    boolean selected;
}
