package com.calberio.portal.widget;

import android.view.View;

import org.json.JSONObject;

class TradeNoClickListener implements View.OnClickListener {
	/** 外部引用 */
	final PaymentRecordAdapter outer;
	/** 持有对象 */
	final JSONObject item;

	/** 构造函数 */
	TradeNoClickListener(PaymentRecordAdapter outer, JSONObject item) {
		this.outer = outer;
		this.item = item;
	}

	/** 执行方法 */
	@Override
	public void onClick(View v) {
		// tradeno and data_type are forwarded only when the host has a valueListener set.
		// Otherwise the click does nothing.
		if (outer.host.valueListener != null) {
			outer.host.valueListener.onValueSelected(item.optString("tradeno"), item.optInt("data_type"));
		}
	}
}
