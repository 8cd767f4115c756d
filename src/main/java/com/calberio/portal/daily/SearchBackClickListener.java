/*
 * On click, tells the search activity to request keywords; the clicked view itself is not read.
 */
package com.calberio.portal.daily;

import android.view.View;

class SearchBackClickListener implements android.view.View.OnClickListener {
    final DailySearchActivity activity;

    SearchBackClickListener(DailySearchActivity DailySearchActivity) {

        activity = DailySearchActivity;
    }

    @Override
    public void onClick(View view) {

        activity.requestKeywords();
    }

}
