/*
 * Opens EShopNoticeGoodsActivity for the current notice and passes its goods_ids value, which
 * optString turns into an empty string when the key is missing.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopNoticeGoodsActivity;

class NoticeDetailGoodsListener implements View.OnClickListener {

    final NoticeDetailActivity activity;

    NoticeDetailGoodsListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, EShopNoticeGoodsActivity.class);
        intent.putExtra("goods_ids", this.activity.noticeObj.optString("goods_ids"));
        this.activity.startActivity(intent);
    }
}
