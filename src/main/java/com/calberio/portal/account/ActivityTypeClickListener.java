/*
 * Handles a tap on one row of the activity-type list: it closes the category popup, stores that
 * row's category id on the adapter's activity, and shows the category's name in the activity-type
 * text.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class ActivityTypeClickListener implements View.OnClickListener {
    final ActivityTypeAdapter outerActivity;
    final int position;

    ActivityTypeClickListener(ActivityTypeAdapter activityTypeAdapter, int position) {
        this.outerActivity = activityTypeAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        outerActivity.activity.categoryPopup.dismiss();
        outerActivity.activity.cateId = outerActivity.activity.categories.get(position).id;
        ((TextView)outerActivity.activity.findViewById(R.id.text_activity_type)).setText(outerActivity.activity.categories.get(position).name);
    }
}
