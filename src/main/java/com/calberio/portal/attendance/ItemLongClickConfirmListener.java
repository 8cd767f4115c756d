/*
 * Counterpart of ChangeStatusConfirmListener for long presses: the dialog's cancel callback
 * submits the exempt status code chosen when the press happened.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.CustomerMsgDialog;

class ItemLongClickConfirmListener implements CustomerMsgDialog.CancelListener {
    final AttendanceItemLongClickListener parent;
    final String status;

    ItemLongClickConfirmListener(AttendanceItemLongClickListener attendanceItemLongClickListener, String status) {
        this.parent = attendanceItemLongClickListener;
        this.status = status;
    }

    @Override
    public void onCancel() {
        this.parent.holder.submitStatus(this.status);
    }
}
