/*
 * Records the first pick of an answer option. It marks the option checked, redraws the list,
 * reports the result to the dialog's listener, and toggles the wrong-answer tip.
 */
package com.calberio.portal.vod.question;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class OptionClickListener implements View.OnClickListener {
    final OptionAdapter adapter;
    final JSONObject option;

    OptionClickListener(OptionAdapter adapter, JSONObject option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // 已选答案不可更改
        if (!option.optBoolean("isCheck")) {
            // The guard applies to each option separately, so a checked option ignores further
            // clicks while other unchecked options can still be picked.
            try {
                option.put("isCheck", true);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A hasCorrectAnswer of 1 reports true and hides the tip; any other value reports
            // false and shows it. The question id comes from the dialog's data, and the option id
            // from the option itself.
            if (option.optInt("hasCorrectAnswer") == 1) {
                if (adapter.fragment.listener != null) {
                    adapter.fragment.listener
                            .onAnswer(adapter.fragment.questionData.optString("id"), option.optString("id"), true);
                }
                adapter.fragment.errorTipLayout.setVisibility(View.GONE);
            } else {
                if (adapter.fragment.listener != null) {
                    adapter.fragment.listener
                            .onAnswer(adapter.fragment.questionData.optString("id"), option.optString("id"), false);
                }
                adapter.fragment.errorTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
