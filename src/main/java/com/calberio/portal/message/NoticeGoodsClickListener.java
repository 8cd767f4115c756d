/*
 * Opens EShopNoticeGoodsActivity for the notice shown in NoticeDetailActivity, reached through the
 * owning bar listener, and passes the notice's goods_ids value as a string extra.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopNoticeGoodsActivity;

class NoticeGoodsClickListener implements View.OnClickListener {

	final NoticeDetailBarListener owner;

	NoticeGoodsClickListener(NoticeDetailBarListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.activity, EShopNoticeGoodsActivity.class);
		intent.putExtra("goods_ids", owner.activity.noticeObj.optString("goods_ids"));
		owner.activity.startActivity(intent);
	}
}
