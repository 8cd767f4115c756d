/*
 * Lists an order's payment entries as payment_item rows, each showing the entry title and "X" plus
 * num; for example, num 2 shows "X2". Unlike OrderItemAdapter it reuses convertView, so each field
 * it touches is set again on every call.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderPaymentAdapter extends BaseAdapter {

    final OrderDetailActivity activity;
    final JSONArray items;

    OrderPaymentAdapter(OrderDetailActivity activity, JSONArray items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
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
        if (convertView == null) {
            convertView = View.inflate(activity.context,R.layout.payment_item, null);
        }
        JSONObject item = items.optJSONObject(position);

        // Divider visibility is set both ways because a reused row may have shown it.
        if (position == 0){
            convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        TextView paymentItemTv = (TextView)convertView.findViewById(R.id.payment_item_tv);
        TextView paymentItemPrice = (TextView)convertView.findViewById(R.id.payment_item_price);

        paymentItemTv.setText(item.optString("title"));
        paymentItemPrice.setText("X"+item.optString("num"));

        return convertView;
    }
}
