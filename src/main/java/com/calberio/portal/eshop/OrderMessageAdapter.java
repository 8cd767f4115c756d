/*
 * List adapter that shows one row per order message, with its creation time and content.
 */
package com.calberio.portal.eshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderMessageAdapter extends BaseAdapter {
    final JSONArray messages;
    final OrderDetailActivity activity;

    OrderMessageAdapter(OrderDetailActivity activity, JSONArray messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of an exception.
        return messages == null ? 0 : messages.length();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. getView reads rows straight
        // from the array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Missing fields show
        // as empty strings through optString.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_detail_message, null);
        JSONObject json = messages.optJSONObject(position);
        ((TextView) view.findViewById(R.id.time_tv)).setText(json.optString("create_time"));
        ((TextView) view.findViewById(R.id.message_tv)).setText(json.optString("content"));
        return view;
    }
}
