package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

import java.util.HashMap;

/**
 * Holds the refund form values captured when the dialog was built. They are sent only after
 * confirmation.
 */
class RefundConfirmListener implements MsgDialog.ConfirmCallback {
    final EShopRefundActivity activity;
    final String orderId;
    final String refundReason, refundRemark;
    final String contactName, contactPhone;
    final String accountNo, accountName;

    RefundConfirmListener(EShopRefundActivity activity, String orderId, String refundReason, String refundRemark,
                          String contactName, String contactPhone, String accountNo, String accountName) {
        this.activity = activity;
        this.orderId = orderId;
        this.refundReason = refundReason;
        this.refundRemark = refundRemark;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.accountNo = accountNo;
        this.accountName = accountName;
    }

    @Override
    public void onConfirm() {
        // The loading dialog shows before the request starts.
        this.activity.showLoadingDialog(1000);
        HashMap<String, Object> parms = ApiClient.buildOrderRefundParams(this.orderId, this.refundReason,
                this.refundRemark, this.contactName, this.contactPhone, this.accountNo, this.accountName);
        // The activity is handed to executeTask along with the built params.
        ApiClient.getInstance(this.activity).executeTask(parms, this.activity);
    }
}
