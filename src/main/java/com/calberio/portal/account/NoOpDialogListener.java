package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * Cancel action for the area-change confirm dialog. currentRegionCode is left unchanged.
 */
class NoOpDialogListener implements MsgDialog.CancelCallback{
    NoOpDialogListener(SelectAreaItemClickListener listener){
        this.listener = listener;
    }
    private final SelectAreaItemClickListener listener;

    @Override
    public void onCancel() {
        // Declining the area change needs no further action
    }
}
