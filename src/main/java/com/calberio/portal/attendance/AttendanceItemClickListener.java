package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONException;
import org.json.JSONObject;

class AttendanceItemClickListener implements View.OnClickListener {
    final AttendanceGridAdapter.AttendanceCellHolder holder;
    final JSONObject item;

    AttendanceItemClickListener(AttendanceGridAdapter.AttendanceCellHolder cellHolder, JSONObject jSONObject) {
        this.holder = cellHolder;
        this.item = jSONObject;
    }

    @Override
    public void onClick(View view) {
        String str;
        try {
            // Marks the record as loading and redraws, so bindItem shows its progress view.
            this.item.put("isLoading", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.holder.adapter.activity.mainAdapter.notifyDataSetChanged();
        // submitStatus reads the id from holder.item, so the tapped record must be stored first.
        this.holder.item = this.item;
        int tabType = this.holder.adapter.activity.tabBar.getCurrentPosition();
        // Tabs 1 to 4 map to results 11 to 14. Any other tab sends "0".
        switch (tabType) {
            case 1:
                str = "11";
                break;
            case 2:
                str = "12";
                break;
            case 3:
                str = "13";
                break;
            case 4:
                str = "14";
                break;
            default:
                str = "0";
                break;
        }
        String result = this.holder.item.optString("result");
        // Results 43 and 53, the personal and sick variants, need confirming before they are
        // replaced.
        if (result.equalsIgnoreCase("43") || result.equalsIgnoreCase("53")) {
            CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(this.holder.adapter.activity, null, this.holder.adapter.activity.getString(R.string.confirm), this.holder.adapter.activity.getString(R.string.cancel), this.holder.adapter.activity.getString(R.string.atte_change_status));
            customerMsgDialog.setCancelListener(new ChangeStatusConfirmListener(this, str));
            customerMsgDialog.showCentered();
        } else {
            this.holder.submitStatus(str);
        }
    }
}
