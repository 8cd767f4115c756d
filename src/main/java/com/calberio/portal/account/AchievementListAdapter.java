/*
 * Supplies the rows of a ListDialog from the achievement terms held by EditActivityActivity.
 * getSize reports how many terms there are, and getItemView fills one recycled TextView per
 * position with that term's id.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.ListDialog;

class AchievementListAdapter implements ListDialog.ItemViewFactory {
    final EditActivityActivity activity;

    AchievementListAdapter(EditActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getItemView(int position, View view) {
        // A fresh row view is created only when the dialog has none to recycle, so a reused view
        // keeps its existing layout.
        if (view == null) {
            view = ListDialog.createItemView(activity);
        }
        TextView tv = (TextView) view;
        tv.setText(activity.achievementTerms.get(position).id);
        return view;
    }

    @Override
    public int getSize() {
        // A null term list counts as zero rows, so getItemView is never asked for a position
        // before the list exists.
        return activity.achievementTerms == null ? 0 : activity.achievementTerms.size();
    }
}
