/*
 * On confirm, runs the area activity's searchRegion with the code held in its pendingRegionCode
 * field; the dialog itself passes no value.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: AREA DIALOG CONFIRM
 */
class SelectAreaConfirmListener implements MsgDialog.ConfirmCallback {
    final SelectAreaItemClickListener parent;

    SelectAreaConfirmListener(SelectAreaItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.activity.searchRegion(parent.activity.pendingRegionCode);
    }
}
