/*
 * Click listener whose one action is calling toggleFollow on the author detail activity supplied
 * at construction.
 */
package com.calberio.portal.daily;

import android.view.View;

class DailyAuthorCloseClickListener implements View.OnClickListener {
    final DailyAuthorDetailActivity activity;

    DailyAuthorCloseClickListener(DailyAuthorDetailActivity dailyAuthorDetailActivity) {
        activity = dailyAuthorDetailActivity;
    }

    public void onClick(View view) {
        activity.toggleFollow();
    }
}
