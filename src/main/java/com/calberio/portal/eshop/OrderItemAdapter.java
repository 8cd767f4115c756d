/*
 * Lists an order's line items on the order detail screen, one payment_item row each. A row shows
 * the item name, plus a quantity suffix when there is more than one, and a value chosen by user
 * type and the order's data_type. For user type 1 the amount appears only when data_type is 4;
 * otherwise the row shows the student count. An approval_status of 4 strikes through and recolours
 * the amount and shows an extra label.
 */
package com.calberio.portal.eshop;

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

class OrderItemAdapter extends BaseAdapter {

    final OrderDetailActivity activity;
    /**
     * A null array gives an empty list.
     */
    final JSONArray items;

    OrderItemAdapter(OrderDetailActivity activity,JSONArray items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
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
        // A fresh row is inflated every time and convertView is ignored. This way no colour or
        // paint flag from an earlier row carries over, which matters because some branches leave
        // them untouched.
        convertView = View.inflate(activity.context,R.layout.payment_item, null);
        JSONObject order = items.optJSONObject(position);
        if (order != null) {
            // Only the first row shows the top divider.
            if (position == 0){
                convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
            }
            TextView paymentItemTv = (TextView) convertView.findViewById(R.id.payment_item_tv);
            TextView paymentItemPrice = (TextView) convertView.findViewById(R.id.payment_item_price);
            TextView emanTv = (TextView) convertView.findViewById(R.id.eman_tv);

            // User type 1 with a data_type other than 4 shows student_num in place of an amount.
            // It leaves colours and paint flags as inflated.
            if (ApiClient.getInstance(activity.context).getUserType() == 1){
                if (activity.orderJson.optInt("data_type") == 4){
                    if (order.optInt("approval_status") == 4){
                        // setFlags replaces every paint flag, so both branches pass
                        // ANTI_ALIAS_FLAG to keep smoothing, and the other branch thereby clears
                        // the strike-through.
                        paymentItemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        paymentItemTv.setTextColor(Color.parseColor("#e3639a"));
                        paymentItemPrice.setTextColor(Color.parseColor("#e3639a"));
                        paymentItemPrice.setText("$"+order.optString("amount"));
                        emanTv.setVisibility(View.VISIBLE);
                    }else{
                        paymentItemPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                        paymentItemTv.setTextColor(Color.parseColor("#5B7896"));
                        paymentItemPrice.setTextColor(Color.parseColor("#5B7896"));
                        paymentItemPrice.setText("$"+order.optString("amount"));
                        emanTv.setVisibility(View.GONE);
                    }
                }else{
                    emanTv.setVisibility(View.GONE);
                    paymentItemPrice.setText(order.optString("student_num"));
                }
            }else{
                if (order.optInt("approval_status") == 4){
                    paymentItemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    paymentItemTv.setTextColor(Color.parseColor("#e3639a"));
                    paymentItemPrice.setTextColor(Color.parseColor("#e3639a"));
                    paymentItemPrice.setText("$"+order.optString("amount"));
                    emanTv.setVisibility(View.VISIBLE);
                }else{
                    paymentItemPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    paymentItemTv.setTextColor(Color.parseColor("#5B7896"));
                    paymentItemPrice.setTextColor(Color.parseColor("#5B7896"));
                    paymentItemPrice.setText("$"+order.optString("amount"));
                    emanTv.setVisibility(View.GONE);
                }
            }

            // For example, name "Pen" with num 3 shows "PenX3". A num of 1, or a missing num for
            // which optInt gives 0, shows the name alone.
            if (order.optInt("num") > 1) {
                paymentItemTv.setText(order.optString("name") + "X" + order.optString("num"));
            } else {
                paymentItemTv.setText(order.optString("name"));
            }

            // Applied last, so when ruleStatus is 1 the deadline text replaces whatever value was
            // set above, with ruleTime filling the format's placeholder.
            if (order.optInt("ruleStatus") == 1){
                paymentItemPrice.setText(String.format(activity.context.getString(R.string.eshop_deadline_less),order.optString("ruleTime")));
            }
        }
        return convertView;
    }
}
