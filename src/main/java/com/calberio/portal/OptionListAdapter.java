/*
 * Supplies the rows for the absence-cause list and reads the activity's absenceCauses JSON array
 * on every call, so the rows follow its current contents. Each row is built in code as a vertical
 * LinearLayout with a thin grey divider above a text view. A recycled row is reused by fetching
 * that text view back by its child position.
 */
package com.calberio.portal;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;

import org.json.JSONObject;

class OptionListAdapter extends BaseListAdapter {

    OptionListAdapter(BlankActivity blankActivity) {
        this.activity = blankActivity;
    }

    final BlankActivity activity;

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return null == this.activity.absenceCauses ? 0 : this.activity.absenceCauses.length();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View contentView = view;
        TextView contentTextView = null;
        if (null == contentView) {
            contentTextView = new TextView(this.activity);
            contentTextView.setTextSize(16);
            contentTextView.setTextColor(Color.parseColor("#2a2a2a"));
            contentTextView.setGravity(Gravity.CENTER_VERTICAL);
            int space = CommonUtils.dpToPx(this.activity, 10);
            contentTextView.setPadding(space, space, space, space);

            View lineView = new View(this.activity);
            lineView.setBackgroundColor(Color.parseColor("#cccccc"));

            LinearLayout linearLayout = new LinearLayout(this.activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            contentView = linearLayout;

            // The divider is added first, so the text view is child 1, which the recycling branch
            // relies on; its 0.7 dp height is converted to pixels for the screen.
            linearLayout.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.activity, 0.7f)));
            linearLayout.addView(contentTextView);
        } else {
            // The text view sits below the divider line
            contentTextView = (TextView) ((LinearLayout) contentView).getChildAt(1);
        }

        JSONObject cause = this.activity.absenceCauses.optJSONObject(i);
        // If the entry is not a JSON object, the text is left alone, so a recycled row keeps the
        // name it last showed.
        if (null != cause) {
            contentTextView.setText(cause.optString("name"));
        }

        return contentView;
    }
}
