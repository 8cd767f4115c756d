package com.calberio.portal.community.adapter;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressItemClickListener implements AdapterView.OnItemClickListener
{
    final AddressListAdapter adapter;
    final JSONArray items;

    AddressItemClickListener(AddressListAdapter adapter, JSONArray items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject jsonObject = items.optJSONObject(position);
        try {
            // Only sets the tapped entry. Flags on other entries are left as they are.
            jsonObject.put("selected", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // The adapter's itemClickListener must be set, because it is called without a null
        // check. It runs after the refresh, so the listener sees the new flags.
        adapter.itemClickListener.onItemClick(parent, view, position, id);
    }
}
