/*
 * Makes a tapped address the single selected one in AddressPopupAdapter's list. It clears every
 * selected flag, sets the tapped one, refreshes the list and then tells the optional listener the
 * position.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class AddressPopupClickListener implements View.OnClickListener
{
    final AddressPopupAdapter adapter;
    final int position;

    AddressPopupClickListener(AddressPopupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Clearing all flags first leaves at most one flag true; with three entries and a tap on
        // index 1, the flags end as false, true, false.
        for(int i = 0; i < adapter.addresses.length(); i++)
        {
            try {
                JSONObject obj = adapter.addresses.optJSONObject(i);
                obj.put("selected", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject obj = adapter.addresses.optJSONObject(position);
            obj.put("selected", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();

        if (adapter.listener != null)
            adapter.listener.onAddressSelected(position);
    }
}
