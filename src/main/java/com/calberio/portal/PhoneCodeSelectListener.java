/*
 * Handles a pick from the phone code list dialog: stores the chosen position on BlankActivity and
 * shows that entry's name, along with its code prefixed by "+", in two text views.
 */
package com.calberio.portal;

import android.content.DialogInterface;
import android.widget.TextView;

import org.json.JSONObject;

class PhoneCodeSelectListener implements DialogInterface.OnClickListener {
    final BlankActivity activity;

    PhoneCodeSelectListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedCodeIndex = which;
        if (this.activity.phoneCodes != null && this.activity.phoneCodes.length() > 0) {
            // optJSONObject returns null for an out-of-range index or an entry that is not an
            // object, and the labels are then left unchanged; a code of "44" is shown as "+44".
            JSONObject codeObj = this.activity.phoneCodes.optJSONObject(this.activity.selectedCodeIndex);
            if (codeObj != null) {
                ((TextView) this.activity.findViewById(R.id.phone_code_text)).setText(codeObj.optString("name"));
                ((TextView) this.activity.findViewById(R.id.area_code_text)).setText("+" + codeObj.optString("code"));
            }
        }
    }
}
