/*
 * Unbinds one linked account after the user confirms. It shows loading dialog 1002 and stores the
 * row's userid on the activity as delParentId. It then sends the unbinding request with the
 * activity as the task receiver and dismisses the bottom dialog.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class ConfirmDialogListener implements MsgDialog.ConfirmCallback {

    final BottomDialogClickListener dialog;

    ConfirmDialogListener(BottomDialogClickListener bd) {
        dialog = bd;
    }

    @Override
    public void onConfirm() {

        dialog.childClickListener.holder.activity.showLoadingDialog(1002);
        dialog.childClickListener.holder.activity.delParentId = dialog.childClickListener.object.optString("userid");//记录希望解绑的userid


        // A missing userid extra becomes "0", because getIntExtra falls back to 0 before the
        // string conversion.
        String userId = dialog.childClickListener.holder.activity.getIntent().getIntExtra("userid", 0) + "";


        ApiClient.getInstance(dialog.childClickListener.holder.context).notifyTask(ApiClient.unbindingParams(dialog.childClickListener.holder.activity.delParentId, userId), dialog.childClickListener.holder.activity);

        dialog.dialog.dismiss();

    }
}
