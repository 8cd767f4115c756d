/*
 * Handles a tap on one sponsor class row. It flips that row's isCheck flag and clears the flag on
 * every other row, so at most one class stays checked. It then redraws the classes and restarts
 * the list refresh.
 */
package com.calberio.portal.community;

import android.view.View;

import org.json.JSONException;

class CheckToggleClickListener implements View.OnClickListener {

    final ActivityListActivity activity;
    final int position;

    CheckToggleClickListener(ActivityListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The loop visits every row, not only the tapped one, to keep single selection. For
            // example, if row 1 is checked and row 1 is tapped again, all rows end up false.
            for (int i = 0; i < activity.sponsorClassArray.length(); i++) {
                if (position == i) {
                    if (activity.sponsorClassArray.optJSONObject(i).optBoolean("isCheck")) {
                        activity.sponsorClassArray.optJSONObject(i).put("isCheck", false);
                    } else {
                        activity.sponsorClassArray.optJSONObject(i).put("isCheck", true);
                    }
                } else {
                    activity.sponsorClassArray.optJSONObject(i).put("isCheck", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The redraw and refresh still run after a failed put, because the catch only logs.
        activity.renderSponsorClasses();
        activity.listView.startRefresh();
    }
}
