/*
 * Confirm callback for the order-cancel dialog. It holds the trade number, reason code and remark
 * captured when the dialog was built. On confirm it shows the loading dialog and sends the cancel
 * request, and the activity receives the result.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

import java.util.HashMap;

class CancelConfirmListener implements MsgDialog.ConfirmCallback {
        final EShopCancelActivity activity;
        final String tradeNo;
        final String reasonCode;
        final String remark;

        CancelConfirmListener(EShopCancelActivity a, String n, String r, String m) {
            activity = a;
            tradeNo = n;
            reasonCode = r;
            remark = m;
        }

        @Override
        public void onConfirm() {
            activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

            HashMap<String, Object> params = ApiClient.orderCancelParams(tradeNo, reasonCode, remark);
            ApiClient.getInstance(activity).executeTask(params, activity);
        }
}
