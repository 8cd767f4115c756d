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
        owner.itemListener.cell.activity.showLoadingDialog(1002);
        // The row's userid is stored in startYear. It is then sent for unbinding together with the
        // activity's "userid" extra, which is 0 when absent.
        owner.itemListener.cell.activity.startYear = owner.itemListener.data.optString("userid");
        String userId = owner.itemListener.cell.activity.getIntent().getIntExtra("userid", 0) + "";
        ApiClient.getInstance(owner.itemListener.cell.context).executeTask(
                ApiClient.unbindingParams(owner.itemListener.cell.activity.startYear, userId), owner.itemListener.cell.activity);

        // The dialog closes after the request is started.
        owner.dialog.dismiss();
    }
}
