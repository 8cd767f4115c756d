/*
 * Applies the country picked in the parent registration dialog. It stores the country's code in
 * areaCode, shows its name in the phone code label, and sets the phone field's hint and maximum
 * length to match.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

class CountryCodeSelectListener implements DialogInterface.OnClickListener {
    final ParentRegisterActivity activity;

    CountryCodeSelectListener(ParentRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes areaList in dialog order; a null or empty list, or an index with no
        // object, leaves the selection unchanged.
        if (this.activity.areaList != null && this.activity.areaList.length() > 0) {
            JSONObject country = this.activity.areaList.optJSONObject(which);
            if (country != null) {
                this.activity.areaCode = country.optString("code");
                ((TextView) this.activity.findViewById(R.id.phone_code_text)).setText(country.optString("name"));
                // Only index 1 gets its own hint and an 8-character limit; every other index,
                // including 0, gets an 11-character limit, so picking index 2 allows 11
                // characters. setFilters replaces any earlier filters, so switching countries back
                // and forth never stacks limits.
                if (which == 1) {
                    ((EditText) this.activity.findViewById(R.id.bind_parent_phone)).setHint(R.string.login_hk_phone_hit);
                    ((EditText) this.activity.findViewById(R.id.bind_parent_phone)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                } else {
                    ((EditText) this.activity.findViewById(R.id.bind_parent_phone)).setHint(R.string.login_phone_hit);
                    ((EditText) this.activity.findViewById(R.id.bind_parent_phone)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }
            }

        }
    }
}
