/*
 * Single choice over the address list: a click rewrites the ischeck flag of every row, true only
 * at this row's position, and then redraws the list.
 */
package com.calberio.portal.eshop.adapter;

import android.view.View;

/**
 * Ticks the tapped address and unticks the others.
 */
class AddressSelectListener implements View.OnClickListener {
    final ShipAddressListAdapter adapter;
    final int position;

    AddressSelectListener(ShipAddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.data.length(); i++) {
            try {
                adapter.data.optJSONObject(i).put("ischeck", i == position);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        // One redraw after the loop repaints all rows at once.
        adapter.notifyDataSetChanged();
    }
}
