/*
 * Applies a country code picked in the forget-password dialog. The picked index selects an entry
 * in the activity's areaList; its code is stored in areaCode, and its name and "+code" are shown
 * in the given view.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

/**
 * 作用: DIALOG COUNTRY CODE ITEM CLICK
 */
class CountryCodePickListener implements DialogInterface.OnClickListener {
    final ForgetPwdActivity activity;
    final View view;

    CountryCodePickListener(ForgetPwdActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the list is missing or empty, and an index with no JSON entry is
        // also ignored.
        if (activity.areaList == null || activity.areaList.length() <= 0) {
            return;
        }
        JSONObject jsonObj = activity.areaList.optJSONObject(which);
        if (jsonObj != null) {
            activity.areaCode = jsonObj.optString("code");
            ((TextView) view.findViewById(R.id.phone_address_code)).setText(jsonObj.optString("name"));
            ((TextView) view.findViewById(R.id.area_code_text)).setText("+" + activity.areaCode);
        }
    }
}
