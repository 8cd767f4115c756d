/*
 * Handles a tap on one answer option of a question row by writing the choice into the question's
 * JSON under "user_answer" and redrawing the activity's list. Action 1 works as single choice and
 * stores the option id as a number. Action 2 works as multiple choice: it keeps a comma-separated
 * string of ids, and each tap toggles the tapped id in or out. Any other action does nothing, and
 * no action runs while the activity's editLocked flag is set.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerClickListener implements View.OnClickListener {
    final NoticeDetailActivity.QuestionCell owner;
    final int action;
    final boolean checked;
    final JSONObject answerJson;
    final JSONObject option;
    final TextView badgeView;

    AnswerClickListener(NoticeDetailActivity.QuestionCell adapter, int action, boolean checked,
                        JSONObject answerJson, JSONObject option, TextView badgeView) {
        this.owner = adapter;
        this.action = action;
        this.checked = checked;
        this.answerJson = answerJson;
        this.option = option;
        this.badgeView = badgeView;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.editLocked) return;
        int answerType = this.action;
        if (answerType != 1) {
            if (answerType == 2) {
                String answerString = this.answerJson.optString("user_answer");

                if (this.checked) {
                    this.badgeView.setVisibility(View.GONE);
                    // Padding with commas lets a plain replace remove only the whole id: with
                    // answer "3,13" and id 3, ",3,13," becomes ",13," and then "13", so 13 is
                    // kept. Removing the last id leaves ",", which becomes "".
                    String padded = ("," + answerString + ",").replace("," + option.optInt("id") + ",", ",");
                    answerString = padded.length() > 1 ? padded.substring(1, padded.length() - 1) : "";
                } else {
                    // The badge is shown only for an option whose has_subsidize is 1; adding any
                    // other option leaves the badge as it was.
                    if (option.optInt("has_subsidize") == 1) {
                        this.badgeView.setVisibility(View.VISIBLE);
                    }
                    // The comma goes in only when ids are already present, so "" becomes "5" and
                    // "3" becomes "3,5".
                    answerString = answerString + (answerString.length() > 0 ? ("," + option.optInt("id")) : option.optInt("id") + "");
                }

                try {
                    answerJson.put("user_answer", answerString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                owner.activity.listAdapter.notifyDataSetChanged();
            }
        } else {
            // Tapping the option that is already chosen leaves the answer and the list unchanged.
            if (checked) return;
            try {
                answerJson.put("user_answer", option.optInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The new choice replaces the old one, so the badge is set both ways here: shown for
            // has_subsidize 1 and hidden otherwise.
            if (option.optInt("has_subsidize") == 1) {
                this.badgeView.setVisibility(View.VISIBLE);
            } else {
                this.badgeView.setVisibility(View.GONE);
            }
            owner.activity.listAdapter.notifyDataSetChanged();
        }
    }
}
