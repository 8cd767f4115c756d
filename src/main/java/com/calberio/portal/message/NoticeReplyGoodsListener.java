/*
 * Opens EShopNoticeGoodsActivity from the reply screen and passes the notice's goods_ids value,
 * which is empty when the key is missing.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopNoticeGoodsActivity;

class NoticeReplyGoodsListener implements View.OnClickListener {

    final NoticeReplyActivity activity;

    NoticeReplyGoodsListener(NoticeReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, EShopNoticeGoodsActivity.class);
        intent.putExtra("goods_ids", this.activity.noticeData.optString("goods_ids"));
        this.activity.startActivity(intent);
    }
}
