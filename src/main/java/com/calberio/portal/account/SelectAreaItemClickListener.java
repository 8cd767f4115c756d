/*
 * When an area is tapped, stores its code as the activity's pendingRegionCode. If that code
 * differs from currentRegionCode, it asks for confirmation, with SelectAreaConfirmListener on
 * confirm and NoOpDialogListener on cancel.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.R;

import org.json.JSONObject;

class SelectAreaItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
        // The code is stored even for a tap that is then ignored. optString yields "" when there
        // is no code, so the equals check below always has a string to compare.
        this.activity.pendingRegionCode = ((JSONObject)this.activity.adapter.getItem(position)).optString("code");
        if(this.activity.pendingRegionCode.equals(this.activity.currentRegionCode)){
            return;
        }
        this.activity.showMsgDialog(activity.getString(R.string.account_select_area_tip),
                new SelectAreaConfirmListener(this),
                new NoOpDialogListener(this));
    }
    SelectAreaItemClickListener(SelectAreaActivity activity){
        this.activity = activity;
    }
    final SelectAreaActivity activity;
}
