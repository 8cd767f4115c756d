/*
 * Opens EShopNoticeGoodsActivity for the notice held by ReplyLayoutListener's reply activity and
 * passes that notice's goods_ids value as a string extra; nothing from the clicked view is used.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopNoticeGoodsActivity;

class ReplyGoodsClickListener implements View.OnClickListener {

	final ReplyLayoutListener owner;

	ReplyGoodsClickListener(ReplyLayoutListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.replyActivity, EShopNoticeGoodsActivity.class);
		intent.putExtra("goods_ids", owner.replyActivity.noticeData.optString("goods_ids"));
		owner.replyActivity.startActivity(intent);
	}
}
