/*
 * List adapter for the area picker. It reads JSON area entries from the base adapter's data array,
 * shows each entry's name and highlights entries flagged isCheck.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

class SelectAreaAdapter extends BaseAdapter {
    final SelectAreaActivity activity;

    SelectAreaAdapter(SelectAreaActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return data.optJSONObject(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no view is recycled; with a null parent, the layout's root
        // layout parameters are not applied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            convertView = inflater.inflate(R.layout.item_select_area, null);
        }
        JSONObject item = data.optJSONObject(position);
        TextView nameTextView = convertView.findViewById(R.id.name_tv);
        nameTextView.setText(item.optString("name"));

        // Both branches set the background, so a recycled row never keeps the highlight of the
        // entry it showed before.
        if (item.optBoolean("isCheck")) {
            convertView.findViewById(R.id.content_layout).setBackgroundColor(0xFFBCD9FC);
        } else {
            convertView.findViewById(R.id.content_layout).setBackgroundResource(R.drawable.daily_click_bg);
        }

        return convertView;

    }
}
