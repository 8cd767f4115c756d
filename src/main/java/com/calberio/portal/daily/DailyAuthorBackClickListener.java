/*
 * Click listener that, whatever view is tapped, calls toggleFollow on the author detail activity
 * it was built with.
 */
package com.calberio.portal.daily;

import android.view.View;

class DailyAuthorBackClickListener implements View.OnClickListener {
    final DailyAuthorDetailActivity activity;

    DailyAuthorBackClickListener(DailyAuthorDetailActivity dailyAuthorDetailActivity) {
        activity = dailyAuthorDetailActivity;
    }

    public void onClick(View view) {
        activity.toggleFollow();
    }
}
