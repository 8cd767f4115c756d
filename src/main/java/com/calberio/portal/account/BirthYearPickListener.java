package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作用: YEAR DIALOG CONFIRM
 */
class BirthYearPickListener implements DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;
    final JSONArray array;
    final String[] names;

    BirthYearPickListener(EditUserInfoActivity activity, JSONArray array, String[] names) {
        this.activity = activity;
        this.array = array;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject yearObj = array.optJSONObject(which);
            activity.selectedYearId = yearObj.optString("id");
            // Labels are "start-end" year ranges, so "2018-2019" gives startYear 2018 and endYear
            // 2019. A label that fails to parse is caught after selectedYearId is already set, which
            // leaves the years and the shown text unchanged.
            String[] range = names[which].split("-");
            activity.startYear = Integer.parseInt(range[0]);
            activity.endYear = Integer.parseInt(range[1]);
            ((TextView) activity.findViewById(R.id.text_year)).setText(names[which]);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
