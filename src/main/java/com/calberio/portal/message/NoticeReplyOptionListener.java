/*
 * Handles option taps on the notice reply screen in two modes. Mode 1 sets one answer id, and mode
 * 2 adds or removes an id in a comma-separated list. The label's visibility follows the option's
 * has_subsidize flag, and the list is redrawn after a change. Taps are ignored once noticeSent is
 * set, and any other mode does nothing.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeReplyOptionListener implements View.OnClickListener {
    final int mode;
    final NoticeReplyActivity.QuestionListAdapter adapter;

    NoticeReplyOptionListener(NoticeReplyActivity.QuestionListAdapter adapter, int mode, boolean single, JSONObject answers, JSONObject option, TextView label) {
        this.adapter = adapter;
        this.mode = mode;
        this.single = single;
        this.answers = answers;
        this.option = option;
        this.label = label;
    }

    public void onClick(View v) {
        if (adapter.activity.noticeSent) return;
        if (mode == 1) {
            // In mode 1, a tap with single set does nothing. Otherwise the id is stored as an int,
            // replacing any earlier answer.
            if (single) {
                return;
            } else {
                try {
                    answers.put("user_answer", option.optInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The label is shown only for options whose has_subsidize is 1.
                if (option.optInt("has_subsidize") == 1) {
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }
                adapter.activity.listAdapter.notifyDataSetChanged();
            }
        } else if (mode == 2) {
            String ans = answers.optString("user_answer");
            // With single set, every list entry equal to the id is removed. The label is hidden.
            if (single) {
                label.setVisibility(View.GONE);
                ans = removeId(ans, "" + option.optInt("id"));
            } else {
                if (option.optInt("has_subsidize") == 1) {
                    label.setVisibility(View.VISIBLE);
                }
                // A comma is added only when an answer already exists. For example, "" plus 4
                // gives "4", then adding 9 gives "4,9".
                ans = ans + (ans.length() > 0 ? ("," + option.optInt("id")) : (option.optInt("id") + ""));
            }

            try {
                answers.put("user_answer", ans);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.activity.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits on commas and rebuilds the list without any part equal to the id. For example,
     * removing "4" from "4,9,4" gives "9", and an empty input gives an empty string.
     */
    private static String removeId(String ans, String id) {
        StringBuilder sb = new StringBuilder();
        for (String part : ans.split(",")) {
            if (part.equals(id)) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(part);
        }
        return sb.toString();
    }

    boolean single;
    JSONObject answers;
    TextView label;
    JSONObject option;
}
