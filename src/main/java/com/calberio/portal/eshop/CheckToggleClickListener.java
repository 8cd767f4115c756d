/*
 * Toggles the "isCheck" flag of one entry in the activity's guessLikeList and restyles that
 * entry's label to match. The flag is written into the shared JSON entry, so any other code
 * reading guessLikeList sees the new state.
 */
package com.calberio.portal.eshop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONException;

class CheckToggleClickListener implements View.OnClickListener {
    final CommentAddActivity activity;
    final int position;
    final TextView label;

    CheckToggleClickListener(CommentAddActivity activity, int position, TextView label) {
        this.activity = activity;
        this.position = position;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        try {
            // optBoolean yields false for a missing key, so the first tap on a fresh entry sets
            // isCheck to true.
            activity.guessLikeList.optJSONObject(position).put("isCheck",!activity.guessLikeList.optJSONObject(position).optBoolean("isCheck"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Re-reads the flag just written: checked labels get one colour for the stroke and the
        // text, unchecked labels another, each with a 10 dp size converted to pixels.
        if (activity.guessLikeList.optJSONObject(position).optBoolean("isCheck")) {
            label.setBackground(DrawableUtils.strokedSelectorRes(activity.context, CommonUtils.dpToPx(activity.context, 10.0F), 0, Color.parseColor("#DB8526")));
            label.setTextColor(Color.parseColor("#DB8526"));
        } else {
            label.setBackground(DrawableUtils.strokedSelectorRes(activity.context, CommonUtils.dpToPx(activity.context, 10.0F), 0, Color.parseColor("#949494")));
            label.setTextColor(Color.parseColor("#949494"));
        }
    }
}
