/*
 * Carries out the department change when the dialog fires its cancel callback. It closes the
 * fragment's popup, shows the host's loading dialog with code 1002, then sends changeDeptTask with
 * the row's id, and the fragment receives the result.
 */
package com.calberio.portal.agenda;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;

class DeptChangeConfirmListener implements CustomerMsgDialog.CancelListener {
    final DeptChangeClickListener parent;

    DeptChangeConfirmListener(DeptChangeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        parent.adapter.activity.popupWindow.dismiss();
        ((BaseActivity) parent.adapter.activity.hostActivity).showLoadingDialog(1002);
        com.model.ApiClient.getInstance(parent.adapter.activity.hostActivity).executeTask(com.model.ApiClient.changeDeptTask(parent.item.optString("id")), parent.adapter.activity);
    }
}
