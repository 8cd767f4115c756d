/*
 * Click handler for a payment-record row that opens a merchant screen for the row's JSON item from
 * the adapter host's context. A data_type of 3 opens MerchantIndexActivity keyed by
 * merchants_code. Any other value opens CommunityMerchantsActivity keyed by daily_channel_id, and
 * that includes a missing key, which optInt reads as 0. Both pass supplier_name as "name".
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.MerchantIndexActivity;

import org.json.JSONObject;

class MerchantClickListener implements View.OnClickListener {
	/** 外部引用 */
	final PaymentRecordAdapter outer;
	/** 持有对象 */
	final JSONObject item;

	/** 构造函数 */
	MerchantClickListener(PaymentRecordAdapter outer, JSONObject item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if(item.optInt("data_type") == 3) {
			Intent intent = new Intent(outer.host.context, MerchantIndexActivity.class);
			intent.putExtra("name", item.optString("supplier_name"));
			intent.putExtra("merchants_code", item.optString("merchants_code"));
			outer.host.context.startActivity(intent);
		} else {
			Intent intent = new Intent(outer.host.context, CommunityMerchantsActivity.class);
			intent.putExtra("name", item.optString("supplier_name"));
			intent.putExtra("id", item.optString("daily_channel_id"));
			outer.host.context.startActivity(intent);
		}
	}
}
