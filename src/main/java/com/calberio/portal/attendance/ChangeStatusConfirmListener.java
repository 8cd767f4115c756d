/*
 * Submits the status code captured at tap time when the dialog fires its cancel callback. It acts
 * on whichever record the row holder's item holds at that moment.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.CustomerMsgDialog;

class ChangeStatusConfirmListener implements CustomerMsgDialog.CancelListener {
    final AttendanceItemClickListener parent;
    final String status;

    ChangeStatusConfirmListener(AttendanceItemClickListener itemClickListener, String status) {
        this.parent = itemClickListener;
        this.status = status;
    }

    @Override
    public void onCancel() {
        this.parent.holder.submitStatus(this.status);
    }
}
