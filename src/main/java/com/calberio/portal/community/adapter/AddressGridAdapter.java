/*
 * Backs the grid of address names inside an AddressListAdapter row, with one cell per entry of the
 * given JSON array. Each cell is labelled with the entry's name_zh and drawn selected when its
 * selected flag is true, and cells are inflated with the outer adapter's context.
 */
package com.calberio.portal.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressGridAdapter extends BaseAdapter
{
    final AddressListAdapter adapter;
    final JSONArray items;

    AddressGridAdapter(AddressListAdapter adapter, JSONArray items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array shows an empty grid instead of throwing.
        return items == null ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cellView = convertView;
        // A recycled cell is reused as it is and only rebound, so each bind must set both the text
        // and the selected state.
        if(convertView == null)
        {
            cellView = View.inflate(adapter.context, R.layout.item_address_list_gridview, null);
        }

        JSONObject jsonObject = items.optJSONObject(position);
        TextView titleTextView = (TextView) cellView.findViewById(R.id.item_title);
        titleTextView.setText(jsonObject.optString("name_zh"));
        // A missing selected field reads as false, so unmarked entries show as unselected.
        titleTextView.setSelected(jsonObject.optBoolean("selected"));

        return cellView;
    }
}
