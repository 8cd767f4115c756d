/*
 * Applies a leave type picked from a list. The first type shows the before-days hint and others
 * hide it. The reason text is cleared, and leaveType is stored one-based.
 */
package com.calberio.portal.attendance;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class LeaveApplyTypeListener implements DialogInterface.OnClickListener {
    final LeaveApplyActivity activity;
    final String[] typeItems;

    LeaveApplyTypeListener(LeaveApplyActivity activity, String[] typeItems) {
        this.activity = activity;
        this.typeItems = typeItems;
    }
    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {
            ((View) activity.findViewById(R.id.tv_before_days)).setVisibility(View.VISIBLE);
        } else
            ((View) activity.findViewById(R.id.tv_before_days)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.reason_text)).setText("");
        // Stored one-based, so index 0 becomes type 1 and index 2 becomes type 3.
        activity.leaveType = item + 1;
        ((TextView) activity.findViewById(R.id.type_text)).setText(typeItems[item]);
        // Cancel closes the dialog once the pick is applied.
        dialog.cancel();
    }
}
