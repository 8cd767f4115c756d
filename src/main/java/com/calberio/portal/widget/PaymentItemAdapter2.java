/*
 * Lists payment lines from a JSON array, with one payment_item row per entry. Each row's price
 * styling depends on the logged-in user type from ApiClient, the order's data_type and the line's
 * approval_status. The name and price text come from the line itself.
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

class PaymentItemAdapter2 extends BaseAdapter {

    final ImageItemView owner;
    final JSONArray items;
    final JSONObject orderInfo;

    PaymentItemAdapter2(ImageItemView owner, JSONArray items, JSONObject orderInfo) {
        super();
        this.owner = owner;
        this.items = items;
        this.orderInfo = orderInfo;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list.
        return items == null ? 0 : items.length();
    }

    /**
     * getItem and getItemId carry no data, so callers have to read the array by position instead.
     */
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
        // Reuses a recycled row when one is given. The divider and the eman_tv visibility are set
        // on every path, so an earlier row's state for them does not carry over.
        if (convertView == null) {
            convertView = View.inflate(owner.context, R.layout.payment_item, null);
        }
        // An entry that is not a JSON object leaves the row untouched, and the row is returned as
        // it was.
        JSONObject result = items.optJSONObject(position);
        if (result != null) {
            // Only the first row shows the divider line.
            if (position == 0) {
                convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
            }
            TextView nameV = (TextView) convertView.findViewById(R.id.payment_item_tv);
            TextView priceV = (TextView) convertView.findViewById(R.id.payment_item_price);
            TextView emanTv = (TextView) convertView.findViewById(R.id.eman_tv);
            // User type 1 with an order whose data_type is not 4 shows student_num in the price
            // slot. Every other combination shows the amount, styled by approval_status.
            if (ApiClient.getInstance(owner.context).getUserType() == 1) {
                if (orderInfo.optInt("data_type") == 4) {
                    // approval_status 4 strikes through the price, colors the name and price pink
                    // and shows eman_tv. Any other status clears the strike, uses the blue-grey
                    // color and hides eman_tv.
                    if (result.optInt("approval_status") == 4) {
                        // setFlags replaces all paint flags, so setting ANTI_ALIAS alone clears
                        // the strike.
                        priceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        nameV.setTextColor(Color.parseColor("#e3639a"));
                        priceV.setTextColor(Color.parseColor("#e3639a"));
                        priceV.setText("$" + result.optString("amount"));

                        emanTv.setVisibility(View.VISIBLE);
                    } else {
                        priceV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        nameV.setTextColor(Color.parseColor("#5B7896"));
                        priceV.setTextColor(Color.parseColor("#5B7896"));
                        priceV.setText("$" + result.optString("amount"));

                        emanTv.setVisibility(View.GONE);
                    }
                } else {
                    emanTv.setVisibility(View.GONE);
                    priceV.setText(result.optString("student_num"));
                }
            } else {
                // Applies the same styling as the data_type 4 case, but for any user type other
                // than 1.
                if (result.optInt("approval_status") == 4) {
                    priceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    nameV.setTextColor(Color.parseColor("#e3639a"));
                    priceV.setTextColor(Color.parseColor("#e3639a"));
                    priceV.setText("$" + result.optString("amount"));

                    emanTv.setVisibility(View.VISIBLE);
                } else {
                    priceV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    nameV.setTextColor(Color.parseColor("#5B7896"));
                    priceV.setTextColor(Color.parseColor("#5B7896"));
                    priceV.setText("$" + result.optString("amount"));

                    emanTv.setVisibility(View.GONE);
                }
            }

            // num above 1 appends "X" and the count directly after the name, so name "Pen" with
            // num 3 shows "PenX3". A missing num reads as 0 and shows the name alone.
            if (result.optInt("num") > 1) {
                nameV.setText(result.optString("name") + "X"
                        + result.optString("num"));
            } else {
                nameV.setText(result.optString("name"));
            }
            // ruleStatus 1 replaces whatever price text was set above with the eshop_deadline_less
            // format, filled in with ruleTime.
            if (result.optInt("ruleStatus") == 1) {
                priceV.setText(String.format(owner.context.getString(R.string.eshop_deadline_less), result.optString("ruleTime")));
            }
        }
        return convertView;
    }
}
