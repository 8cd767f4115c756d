/*
 * Toggles a text block between full and collapsed display. The author activity's loading flag
 * serves as the current state and is flipped after each click.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class DailyReadMoreToggleListener implements View.OnClickListener {
    final TextView contentView;
    final TextView label;
    final View icon;
    final DailyAuthorDetailActivity activity;

    DailyReadMoreToggleListener(DailyAuthorDetailActivity dailyAuthorDetailActivity, TextView content, TextView labelView, View iconView) {
        activity = dailyAuthorDetailActivity;
        contentView = content;
        label = labelView;
        icon = iconView;
    }

    public void onClick(View view) {
        // When loading is true, the text expands and the label and icon switch to retract and up;
        // the flag then flips so the next click collapses.
        if (activity.loading) {
            // In effect there is no line limit.
            contentView.setMaxLines(Integer.MAX_VALUE);
            label.setText(activity.context.getResources().getString(R.string.retract));
            icon.setBackgroundResource(R.drawable.icon_read_more_up);
            activity.loading = !activity.loading;
            return;
        } else {
            // The collapsed state caps the text at 6 lines with the read-more label and down icon.
            contentView.setMaxLines(6);
            label.setText(activity.context.getResources().getString(R.string.read_more));
            icon.setBackgroundResource(R.drawable.icon_read_more_down);
            activity.loading = !activity.loading;
            return;
        }
    }
}
