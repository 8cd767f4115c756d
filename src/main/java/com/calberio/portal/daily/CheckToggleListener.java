/*
 * Toggles a daily-interest row's selection on tap: flips the row's JSON "checked" flag between "1"
 * and "2", then asks the adapter to redraw so the check icon follows the flag.
 */
package com.calberio.portal.daily;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CheckToggleListener implements View.OnClickListener {
    final DailyInterestAdapter adapter;
    final JSONObject item;

    CheckToggleListener(DailyInterestAdapter dailyInterestAdapter, JSONObject interest) {

        adapter = dailyInterestAdapter;
        item = interest;
    }

    @Override
    public void onClick(View view) {
        String new_check;
        // Anything other than "1", including a missing key (optString gives ""), becomes "1".
        if (item.optString("checked").equalsIgnoreCase("1")) {
            new_check = "2";
        } else {
            new_check = "1";
        }
        try {
            item.put("checked", new_check);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

}
