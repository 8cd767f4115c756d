package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;

class ParentRegisterFinishCallback implements CustomerMsgDialog.CancelListener{
    ParentRegisterFinishCallback(ParentRegisterActivity activity){
        this.activity = activity;
    }
    private final ParentRegisterActivity activity;


    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
