/*
 * Opens BankCardRelieveActivity for the card at a fixed list position, copying its last4, cardid,
 * isdefault and brand from the adapter's JSON data. It starts that activity for result with
 * request code 1001 on the adapter's context, which must be an Activity.
 */
package com.calberio.portal.Paymen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 绑定卡解绑点击监听器
 */
class CardRelieveClickListener implements View.OnClickListener {
    final BankCardListAdapter adapter;
    /**
     * The position is fixed at construction, but the entry at that index is read when the click
     * happens, not when the listener is created.
     */
    final int position;

    /**
     * 构造函数
     * @param adapter 卡适配器
     * @param position 卡列表中的位置
     */
    CardRelieveClickListener(BankCardListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 当点击时触发
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        // 跳转到银行卡解绑页面
        Intent intent = new Intent(this.adapter.context, BankCardRelieveActivity.class);
        // Missing fields fall back to the opt getters' defaults, such as 0 for isdefault.
        intent.putExtra("cardNum", this.adapter.data.optJSONObject(this.position).optString("last4"));
        intent.putExtra("cardid", this.adapter.data.optJSONObject(this.position).optString("cardid"));
        intent.putExtra("isdefault", this.adapter.data.optJSONObject(this.position).optInt("isdefault"));
        intent.putExtra("brand", this.adapter.data.optJSONObject(this.position).optString("brand"));
        ((Activity) this.adapter.context).startActivityForResult(intent, 1001);
    }
}
