/*
 * Applies a reason picked from a list dialog: shows its label, stores the matching id on the
 * activity, then closes the dialog. reasonItems and reasonIds must share order and length, and
 * reasonIds must hold a JSON object at each index.
 */
package com.calberio.portal.attendance;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class LeaveApplyReasonListener implements DialogInterface.OnClickListener {
    final LeaveApplyActivity activity;
    final String[] reasonItems;
    final JSONArray reasonIds;

    LeaveApplyReasonListener(LeaveApplyActivity activity, String[] reasonItems, JSONArray reasonIds) {
        this.activity = activity;
        this.reasonItems = reasonItems;
        this.reasonIds = reasonIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        ((TextView) activity.findViewById(R.id.reason_text)).setText(reasonItems[item]);
        JSONObject obj = reasonIds.optJSONObject(item);
        // An object without an id gives an empty reasonId, because optString returns "" for a
        // missing key.
        activity.reasonId = obj.optString("id");
        dialog.cancel();
    }
}
