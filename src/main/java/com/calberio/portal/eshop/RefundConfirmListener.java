/*
 * Holds the refund form values captured when the dialog was set up and, on confirm, submits them
 * as an order refund request.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

import java.util.HashMap;

class RefundConfirmListener implements MsgDialog.ConfirmCallback {
    final EShopRefundActivity activity;
    final String tradeNo;
    final String goodsIds, reason;
    final String contactName, contactPhone;
    final String email, remark;

    RefundConfirmListener(EShopRefundActivity activity, String tradeNo, String goodsIds, String reason,
                          String contactName, String contactPhone, String email, String remark) {
        this.activity = activity;
        this.tradeNo = tradeNo;
        this.goodsIds = goodsIds;
        this.reason = reason;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.email = email;
        this.remark = remark;
    }

    @Override
    public void onConfirm() {
        // The loading dialog is shown before the request starts, so it covers the whole call.
        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // The parameters come from the values captured at construction, so edits made after the
        // dialog opened are not sent.
        HashMap<String, Object> parms = ApiClient.buildOrderRefundParams(this.tradeNo, this.goodsIds,
                this.reason, this.contactName, this.contactPhone, this.email, this.remark);
        // The activity is handed to executeTask together with the parameters.
        ApiClient.getInstance(this.activity).executeTask(parms, this.activity);
    }
}
