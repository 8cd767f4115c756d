/*
 * On confirming the bind dialog, returns the new card's id from the response's "data" object to
 * the caller with RESULT_OK. When pageType is 1, it also broadcasts MASTERCARD_BIND_RESULT with
 * the same id, and then it finishes the activity.
 */
package com.calberio.portal.Paymen;

import android.app.Activity;
import android.content.Intent;

import com.calberio.portal.widget.MsgDialog;

import org.json.JSONObject;

/**
 * 绑卡确认监听器
 */
class MasterCardBindConfirmListener implements MsgDialog.ConfirmCallback {
    final BankCardAddActivity activity;
    /**
     * Holds the full server response. The card id sits in its nested "data" object, unlike
     * CardBindResultClickListener, which reads cardid at top level.
     */
    final JSONObject object;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     * @param object 包含银行卡信息的JSON对象
     */
    MasterCardBindConfirmListener(BankCardAddActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }

    /**
     * 确认按钮点击回调
     * 设置结果，必要时发送绑卡结果广播
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("cardid", this.object.optJSONObject("data").optString("cardid"));
        // The result is set before finish so the caller receives it.
        this.activity.setResult(Activity.RESULT_OK, intent);
        // pageType 1 is the only value that also broadcasts. A PaymentResultReceiver that gets
        // this action dismisses its fragment after 500 ms.
        if (this.activity.pageType == 1) {
            // 发送绑卡结果广播
            Intent bindResult = new Intent("MASTERCARD_BIND_RESULT");
            bindResult.putExtra("cardid", this.object.optJSONObject("data").optString("cardid"));
            this.activity.sendBroadcast(bindResult);
        }
        this.activity.finish();
    }
}
