package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class BindConfirmListener implements MsgDialog.ConfirmCallback {
    final BottomDialogClickListener owner;

    BindConfirmListener(BottomDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.childClickListener.holder.activity.showLoadingDialog(1002);
        // The row's userid is stored in delParentId. It is then sent for unbinding together with the
        // activity's "userid" extra, which is 0 when absent.
        owner.childClickListener.holder.activity.delParentId = owner.childClickListener.object.optString("userid");
        String userId = owner.childClickListener.holder.activity.getIntent().getIntExtra("userid", 0) + "";
        ApiClient.getInstance(owner.childClickListener.holder.context).executeTask(
                ApiClient.unbindingParams(owner.childClickListener.holder.activity.delParentId, userId), owner.childClickListener.holder.activity);

        // The dialog closes after the request is started.
        owner.dialog.dismiss();
    }
}
