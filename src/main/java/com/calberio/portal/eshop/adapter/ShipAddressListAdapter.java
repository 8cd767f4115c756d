/*
 * Lists shipping addresses from a JSON array and inflates a new row on every getView, so no view
 * state carries over between rows. Each row always shows email and phone, shows the user name and
 * address only when present, and shows a default tag and an email tag row based on integer flags.
 * Unless hideChecks is set, each row also has a check mark driven by ischeck and a row click
 * handled by AddressSelectListener. Every row's edit label gets an AddressEditListener that holds
 * that row's address object.
 */
package com.calberio.portal.eshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipAddressListAdapter extends BaseAdapter {

    /**
     * When true, rows are display-only: check marks are hidden and no selection click is attached.
     * Set it before the list is drawn or refreshed.
     */
    private boolean hideChecks = false;

    public ShipAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_ship_address_list, null);

        ImageView check_img = (ImageView) convertView
                .findViewById(R.id.check_img);
        TextView name_text = (TextView) convertView.findViewById(R.id.name_text);
        TextView isdefalut_text = (TextView) convertView.findViewById(R.id.isdefalut_text);
        TextView email_text = (TextView) convertView.findViewById(R.id.email_text);
        TextView address_text = (TextView) convertView.findViewById(R.id.address_text);
        TextView phone_text = (TextView) convertView.findViewById(R.id.phone_text);
        TextView edit_text = (TextView) convertView.findViewById(R.id.edit_text);
        LinearLayout mp_tag_layout = (LinearLayout) convertView.findViewById(R.id.mp_tag_layout);

        JSONObject object = data.optJSONObject(position);

        // 使用人
        if (TextUtils.isEmpty(object.optString("user_name"))) {
            name_text.setVisibility(View.GONE);
        } else {
            name_text.setVisibility(View.VISIBLE);
            name_text.setText(object.optString("user_name"));
        }

        // 电邮地址
        email_text.setText(object.optString("email"));

        // 通訊地址
        if (TextUtils.isEmpty(object.optString("address"))) {
            address_text.setVisibility(View.GONE);
        } else {
            address_text.setVisibility(View.VISIBLE);
            address_text.setText(object.optString("address"));
        }

        // 联络电话
        phone_text.setText(object.optString("phone"));

        // 非默认地址，则隐藏“默认地址”标签
        if(object.optInt("is_default") != 1){
            isdefalut_text.setVisibility(View.GONE);
        }

        // 非特定电邮，则隐藏Tag标签
        if(object.optInt("is_mingpao_email") != 1){
            mp_tag_layout.setVisibility(View.GONE);
        }else{
            mp_tag_layout.setVisibility(View.VISIBLE);
        }

        if (hideChecks) {
            check_img.setVisibility(View.GONE);
        } else {
            check_img.setVisibility(View.VISIBLE);

            // ischeck is read with optBoolean, so a row without that key shows the unchecked icon.
            if (data.optJSONObject(position).optBoolean("ischeck")) {
                check_img.setImageResource(R.drawable.form_check_on_blue);
            } else {
                check_img.setImageResource(R.drawable.form_check_off);
            }

            convertView.setOnClickListener(new AddressSelectListener(this, position));
        }

        edit_text.setOnClickListener(new AddressEditListener(this, object));

        // The separator line is hidden under the last row only.
        if (position == data.length()-1) {
            convertView.findViewById(R.id.line).setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setHideChecks(boolean hideChecks) {
        this.hideChecks = hideChecks;
    }

    @Override
    public JSONArray getData() {
        return data;
    }

}
