/*
 * Opens OrderDetailActivity from the adapter host's context with pageType 2 and the full row JSON
 * as the string extra "data". It builds the same intent as the other order-detail click listener.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.OrderDetailActivity;

import org.json.JSONObject;

class OrderDetailListener implements View.OnClickListener {
	/** 外部引用 */
	final PaymentRecordAdapter outer;
	/** 持有对象 */
	final JSONObject item;

	/** 构造函数 */
	OrderDetailListener(PaymentRecordAdapter outer, JSONObject item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		 Intent intent = new Intent(outer.host.context, OrderDetailActivity.class);
		 intent.putExtra("pageType", 2);
		 intent.putExtra("data", item.toString());
		 outer.host.context.startActivity(intent);
	}
}
