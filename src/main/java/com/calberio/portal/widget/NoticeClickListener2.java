/*
 * Click handler for a payment-record row that opens NoticeDetailActivity with isPayRecord set. The
 * row's nested notice object is not put on the intent but handed first to ApiClient.setUserInfo.
 * If the item has no notice object, the click does nothing.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class NoticeClickListener2 implements View.OnClickListener {
	/** 外部引用 */
	final PaymentRecordAdapter outer;
	/** 持有对象 */
	final JSONObject item;

	/** 构造函数 */
	NoticeClickListener2(PaymentRecordAdapter outer, JSONObject item) {
		this.outer = outer;
		this.item = item;
	}

	/** 执行方法 */
	@Override
	public void onClick(View v) {
		if (item.optJSONObject("notice") != null) {
			ApiClient.getInstance(outer.host.context).setUserInfo(item.optJSONObject("notice"));
			Intent intent = new Intent(outer.host.context, NoticeDetailActivity.class);

			intent.putExtra("isPayRecord", true);
			outer.host.context.startActivity(intent);
		}
	}
}
