/*
 * List adapter for the line items of one payment record, where array holds the items and object is
 * the record that owns them. Each row is filled with the item name, a count suffix, and either a
 * price or a student count. The styling depends on the user type from ApiClient, the record's
 * data_type and each item's approval_status. A limited-time rule overrides the price text last.
 */
package com.calberio.portal.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class PaymentItemAdapter extends BaseAdapter {
	/** 外部对象 */
	final PaymentRecordAdapter outer;
	/** 持有对象 */
	final JSONArray array;
	final JSONObject object;

	/** 构造函数 */
	PaymentItemAdapter(PaymentRecordAdapter outer, JSONArray array, JSONObject object) {
		this.outer = outer;
		this.array = array;
		this.object = object;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a fresh row, and paint flags or
		// colours set on earlier rows never carry over.
		View view = View.inflate(outer.host.context, R.layout.payment_item, null);
		JSONObject jsonObject = array.optJSONObject(position);
		if (jsonObject != null) {
			// Only the row at position 0 shows view_line.
			if (position == 0) {
				view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.view_line).setVisibility(View.GONE);
			}
			TextView tv = (TextView) view.findViewById(R.id.payment_item_tv);
			TextView price_tv = (TextView) view.findViewById(R.id.payment_item_price);
			TextView eman_tv = (TextView) view.findViewById(R.id.eman_tv);
			// User type 1 sees amounts only for data_type 4 records; for other record types the
			// price field shows student_num instead.
			if (ApiClient.getInstance(outer.host.context).getUserType() == 1) {
				if(object.optInt("data_type") == 4) {
					// approval_status 4 marks an item as struck out, giving pink text, a crossed
					// price and a visible eman_tv; any other status gets the plain blue-grey
					// style.
					if (jsonObject.optInt("approval_status") == 4) {
						// setFlags replaces every paint flag, so the plain branch's anti-alias
						// alone clears the strike-through.
						price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
						tv.setTextColor(Color.parseColor("#e3639a"));
						price_tv.setTextColor(Color.parseColor("#e3639a"));
						price_tv.setText("$" + jsonObject.optString("amount"));
						eman_tv.setVisibility(View.VISIBLE);
					} else {
						price_tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						tv.setTextColor(Color.parseColor("#5B7896"));
						price_tv.setTextColor(Color.parseColor("#5B7896"));
						price_tv.setText("$" + jsonObject.optString("amount"));
						eman_tv.setVisibility(View.GONE);
					}
				} else {
					// This branch sets neither colours nor paint flags, so the row keeps the
					// layout's defaults.
					eman_tv.setVisibility(View.GONE);
					price_tv.setText(jsonObject.optString("student_num"));
				}
				
			} else {
				if (jsonObject.optInt("approval_status") == 4) {
					price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
					tv.setTextColor(Color.parseColor("#e3639a"));
					price_tv.setTextColor(Color.parseColor("#e3639a"));
					price_tv.setText("$" + jsonObject.optString("amount"));
					eman_tv.setVisibility(View.VISIBLE);
				} else {
					price_tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					tv.setTextColor(Color.parseColor("#5B7896"));
					price_tv.setTextColor(Color.parseColor("#5B7896"));
					price_tv.setText("$" + jsonObject.optString("amount"));
					eman_tv.setVisibility(View.GONE);
				}
			}
			// A count above 1 is appended after an X, so name Pen with num 3 shows PenX3; num 0, 1
			// or missing shows the name alone.
			if(jsonObject.optInt("num") > 1) {
				tv.setText(jsonObject.optString("name") + "X" + jsonObject.optString("num"));
			} else {
				tv.setText(jsonObject.optString("name"));
			}
			// ruleStatus 1 replaces whatever the price field held, amount or student count, with
			// the deadline string formatted with ruleTime.
			if (jsonObject.optInt("ruleStatus") == 1) { //限时购
				price_tv.setText(String.format(outer.host.context.getString(R.string.eshop_deadline_less), jsonObject.optString("ruleTime")));
			}
			
		}
		return view;
	}
}
