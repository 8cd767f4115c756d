/*
 * Handles a tap on one department row by opening a centered dialog with the department-change
 * message. The dialog's cancel callback is wired to DeptChangeConfirmListener, with this listener
 * as parent, so the change applies to this row's JSON item.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONObject;

class DeptChangeClickListener implements View.OnClickListener {
    final FunctionUserListAdapter adapter;
    final JSONObject item;

    DeptChangeClickListener(FunctionUserListAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        CustomerMsgDialog confirmDialog = new CustomerMsgDialog(adapter.activity.hostActivity, null, adapter.activity.getString(R.string.confirm), adapter.activity.getString(R.string.cancel), adapter.activity.getString(R.string.function_change_dept));
        confirmDialog.setCancelListener(new DeptChangeConfirmListener(this));
        confirmDialog.showCentered();
    }
}
