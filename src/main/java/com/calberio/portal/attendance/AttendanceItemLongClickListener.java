/*
 * Handles a long press on a student cell by submitting the exempt variant of the current tab's
 * status, and asks first when the record's result is 43 or 53.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONObject;

class AttendanceItemLongClickListener implements View.OnLongClickListener {
    final AttendanceGridAdapter.AttendanceCellHolder holder;
    final JSONObject item;

    AttendanceItemLongClickListener(AttendanceGridAdapter.AttendanceCellHolder attendanceCellHolder, JSONObject item) {
        this.holder = attendanceCellHolder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        System.out.println("====onLongClick");
        this.holder.item = this.item;
        int tabType = this.holder.adapter.activity.tabBar.getCurrentPosition();
        // On tab 1 the press is not consumed, so the view's normal click handling can still run.
        if (tabType == 1) {
            return false;
        }
        String status = "0";
        // Tabs 2 to 4 give 32, 33 and 34, which the grid shows as the tab's label with the exempt
        // suffix, and other tabs keep 0; unlike a tap, a long press sets no loading flag.
        switch (tabType) {
            case 2:
                status = "32";
                break;
            case 3:
                status = "33";
                break;
            case 4:
                status = "34";
                break;
        }
        String result = this.holder.item.optString("result");
        if (result.equalsIgnoreCase("43") || result.equalsIgnoreCase("53")) {
            CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(this.holder.adapter.activity, null, this.holder.adapter.activity.getString(R.string.confirm), this.holder.adapter.activity.getString(R.string.cancel), this.holder.adapter.activity.getString(R.string.atte_change_status));
            customerMsgDialog.setCancelListener(new ItemLongClickConfirmListener(this, status));
            customerMsgDialog.showCentered();
            return true;
        }
        this.holder.submitStatus(status);
        return true;
    }
}
