/*
 * Builds the rows of the answer list from a JSON array of options, sizing each row by the dialog's
 * orientation. Each row is styled from its option's isCheck and hasCorrectAnswer fields, so
 * editing an option and calling notifyDataSetChanged redraws its mark and background. Each row's
 * click listener is bound to the same option object that the row renders.
 */
package com.calberio.portal.vod.question;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionAdapter extends BaseAdapter {
    final QuestionDialogFragment fragment;
    final JSONArray options;

    OptionAdapter(QuestionDialogFragment fragment, JSONArray options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null array, as optJSONArray gives for a missing option list, yields no rows.
        return options == null ? 0 : options.length();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; rows read the array directly, and every id is
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view below is reset on each call, click listener
        // included, to drop data from a previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_vod_question_option, null);
        }

        JSONObject item = options.optJSONObject(position);
        TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) convertView.findViewById(R.id.context_tv);
        ImageView flagImg = (ImageView) convertView.findViewById(R.id.flag_img);

        titleTv.setText(item.optString("title"));
        contentTv.setText(item.optString("optionContext"));

        RelativeLayout contextLayout = (RelativeLayout) convertView.findViewById(R.id.context_layout);
        // 设置宽高
        if (fragment.orientation == QuestionDialogFragment.ORIENTATION_PORTRAIT) {
            // Portrait rows are full width with a fixed height of 60 dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contextLayout.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = CommonUtils.dpToPx(fragment.getActivity(), 60);
        } else {
            // Landscape rows split the display height minus 153 dp into four. For example, with a
            // 1080 px display where 153 dp is 306 px, each row is (1080 - 306) / 4 = 193 px after
            // integer division.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contextLayout.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = (this.fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight()
                    - CommonUtils.dpToPx(fragment.getActivity(), 153)) / 4;
        }

        StateListDrawable bgRight = DrawableUtils.strokedSelectorHexPair(fragment.getActivity(), CommonUtils.dpToPx(this.fragment.getActivity(), 3), "#f1fcff", "#5000ade1", CommonUtils.dpToPx(this.fragment.getActivity(), 1));

        StateListDrawable bgError = DrawableUtils.strokedSelectorHexPair(fragment.getActivity(), CommonUtils.dpToPx(this.fragment.getActivity(), 3), "#fffbfc", "#50ff6a95", CommonUtils.dpToPx(this.fragment.getActivity(), 1));
        // A checked option shows the correct flag and background when hasCorrectAnswer is 1, and
        // the wrong ones for any other value. Unchecked options hide the flag and get a third
        // background.
        if (item.optBoolean("isCheck")) {
            flagImg.setVisibility(View.VISIBLE);
            if (item.optInt("hasCorrectAnswer") == 1) {
                flagImg.setImageResource(R.drawable.icon_question_reply_yes_b);
                contextLayout.setBackground(bgRight);
            } else {
                flagImg.setImageResource(R.drawable.icon_question_reply_no_b);
                contextLayout.setBackground(bgError);
            }
        } else {
            flagImg.setVisibility(View.GONE);
            contextLayout.setBackground(DrawableUtils.strokedSelectorHexPair(fragment.getActivity(), CommonUtils.dpToPx(this.fragment.getActivity(), 3), "#FFFFFF", "#dde4ea", CommonUtils.dpToPx(this.fragment.getActivity(), 1)));
        }

        contextLayout.setOnClickListener(new OptionClickListener(this, item));

        return convertView;
    }
}
