/*
 * Lists address names for a popup from the array given to setAddresses, marking each title
 * selected according to its selected flag. A tap on a title goes to an AddressPopupClickListener
 * holding this adapter and the row position. The OnAddressSelectedListener registered through
 * setSelectionListener is kept here with package access.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;

public class AddressPopupAdapter extends BaseAdapter {

    JSONArray addresses;
    public interface OnAddressSelectedListener{
        void onAddressSelected(int position);
    }

    OnAddressSelectedListener listener;

    private Context context;

    public AddressPopupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses!=null?addresses.length():0;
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

        View v=convertView;
        if(v==null){
            v=LayoutInflater.from(context).inflate(R.layout.item_address_popup_list,null);
        }
        TextView title=v.findViewById(R.id.item_title);
        title.setText(addresses.optJSONObject(position).optString("name"));
        // The selected state is reapplied on every bind, so a recycled row never keeps an earlier
        // row's highlight. A missing flag reads as false.
        title.setSelected(addresses.optJSONObject(position).optBoolean("selected"));
        title.setOnClickListener(new AddressPopupClickListener(this,position));
        return v;
    }

    public void setAddresses(JSONArray addresses){
        this.addresses=addresses;
        this.notifyDataSetChanged();
    }

    public void setSelectionListener(OnAddressSelectedListener listener){
        this.listener=listener;
    }
}
