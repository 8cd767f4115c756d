/*
 * Handles a tap on a student cell by marking the record as loading, redrawing the grid and mapping
 * the current tab to a status code to submit. Records whose result is 43 or 53 first show a
 * dialog, and their update is sent only through its cancel-listener callback,
 * ChangeStatusConfirmListener.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONException;
import org.json.JSONObject;

class AttendanceItemClickListener implements View.OnClickListener {
    final AttendanceGridAdapter.AttendanceCellHolder holder;
    final JSONObject item;

    AttendanceItemClickListener(AttendanceGridAdapter.AttendanceCellHolder cellHolder, JSONObject item) {
        this.holder = cellHolder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String status;
        try {
            // The flag is set before anything is sent, so the cell's progress overlay appears at
            // once; the confirm-listener callback below removes it again.
            this.item.put("isLoading", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.holder.adapter.activity.mainAdapter.notifyDataSetChanged();
        // submitStatus reads the holder's item, so the holder must point at this cell's record
        // first.
        this.holder.item = this.item;
        int tabType = this.holder.adapter.activity.tabBar.getCurrentPosition();
        // Tabs 1 to 4 give codes 11 to 14, the base codes the grid labels with tabNames[1] to
        // tabNames[4]; any other tab gives 0.
        switch (tabType) {
            case 1:
                status = "11";
                break;
            case 2:
                status = "12";
                break;
            case 3:
                status = "13";
                break;
            case 4:
                status = "14";
                break;
            default:
                status = "0";
                break;
        }
        String result = this.holder.item.optString("result");
        // 43 and 53 are the codes the grid labels with the personal and sick suffixes.
        if (result.equalsIgnoreCase("43") || result.equalsIgnoreCase("53")) {
            CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(this.holder.adapter.activity, null, this.holder.adapter.activity.getString(R.string.confirm), this.holder.adapter.activity.getString(R.string.cancel), this.holder.adapter.activity.getString(R.string.atte_change_status));
            customerMsgDialog.setCancelListener(new ChangeStatusConfirmListener(this, status));
            // Cancel sends nothing, so the record leaves the loading state it was put in above.
            customerMsgDialog.setConfirmListener(() -> {
                this.item.remove("isLoading");
                this.holder.adapter.activity.mainAdapter.notifyDataSetChanged();
            });
            customerMsgDialog.showCentered();
        } else {
            this.holder.submitStatus(status);
        }
    }
}
