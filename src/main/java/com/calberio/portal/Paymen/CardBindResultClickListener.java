/*
 * On click, returns the bound card's "cardid" to the caller with RESULT_OK. When the activity's
 * pageType is 1, it also broadcasts the id as MASTERCARD_BIND_RESULT before finishing.
 */
package com.calberio.portal.Paymen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * 银行卡绑定结果点击监听器
 */
class CardBindResultClickListener implements View.OnClickListener {
    final BankCardAddActivity activity;
    /**
     * The card data is read at top level here, whereas MasterCardBindConfirmListener reads cardid
     * from a nested "data" object.
     */
    final JSONObject object;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     * @param object 包含银行卡信息的JSON对象
     */
    CardBindResultClickListener(BankCardAddActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }

    /**
     * 处理点击事件
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        try {
            intent.putExtra("cardid", this.object.optString("cardid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setResult comes before finish so the calling activity receives the card id. A
        // PaymentResultReceiver that receives the broadcast below dismisses its fragment 500 ms
        // later.
        this.activity.setResult(Activity.RESULT_OK, intent);
        if (this.activity.pageType == 1) {
            // 发送绑卡结果广播
            Intent bindResult = new Intent("MASTERCARD_BIND_RESULT");
            bindResult.putExtra("cardid", this.object.optString("cardid"));
            this.activity.sendBroadcast(bindResult);
        }
        this.activity.finish();
    }
}
