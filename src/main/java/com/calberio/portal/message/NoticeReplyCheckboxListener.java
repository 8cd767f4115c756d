package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles one option of a multi-answer question. The answer is a comma-separated id list, e.g.
 * "3,7".
 */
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
        // After the notice is sent, answers are frozen.
        if (adapter.activity.noticeSent) return;
        String ans = answers.optString("user_answer");
        // When deselecting, first drop the id with a trailing comma, then with a leading comma,
        // then any remaining occurrence of its text. replaceAll takes a regex, but digits and
        // commas match literally.
        if (selected) {
            if (ans.contains(option.optInt("id") + ","))
                ans = ans.replaceAll(option.optInt("id") + ",", "");
            if (ans.contains("," + option.optInt("id")))
                ans = ans.replace("," + option.optInt("id"), "");
            if (ans.contains("" + option.optInt("id")))
                ans = ans.replace("" + option.optInt("id"), "");
        } else {
            // When selecting, a comma goes in only when the list is not empty: "" becomes "7", and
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
        // Rebind the list so the checkbox reflects the new answer string.
        adapter.activity.listAdapter.notifyDataSetChanged();
    }

    JSONObject answers;
    boolean selected;
}
