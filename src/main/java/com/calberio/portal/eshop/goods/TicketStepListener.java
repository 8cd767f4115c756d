/*
 * Minus button on a ticket row: it lowers that spec's count by one, stopping at zero, then has the
 * signup sheet refresh its summary text, buy button and total.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class TicketStepListener implements View.OnClickListener {

    final SignupDialogFragment.TicketAdapter adapter;
    final JSONObject item;
    final int position;

    TicketStepListener(SignupDialogFragment.TicketAdapter adapter, JSONObject item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int count = item.optInt("count");
        // The count is read from the item captured at bind time and written at the same position
        // in the adapter's data, so 2 becomes 1 and 0 stays 0.
        if (count == 0) {
            return;
        }
        try {
            adapter.data.optJSONObject(position).put("count",count- 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        adapter.dialogFragment.chooseText.setText(adapter.dialogFragment.buildChooseText());
        adapter.dialogFragment.updateBuyButton();
        adapter.dialogFragment.updateTotal();
    }
}
