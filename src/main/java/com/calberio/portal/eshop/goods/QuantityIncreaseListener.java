/*
 * Handles the plus button of one ticket row in SignupDialogFragment. It sums the "count" of all
 * rows and adds one to this row only while that sum is below the fragment's restriction. It then
 * redraws the list and refreshes the fragment's choice text, buy button and total. Example: counts
 * 1 and 2 with a restriction of 4 sum to 3, so the tap raises this row; at a sum of 4 the tap does
 * nothing.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class QuantityIncreaseListener implements View.OnClickListener {
    final SignupDialogFragment.TicketAdapter adapter;
    final JSONObject item;
    final int position;

    QuantityIncreaseListener(SignupDialogFragment.TicketAdapter adapter, JSONObject item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View view) {
        int count = 0;
        for (int i = 0; i < this.adapter.data.length(); i++) {
            count += this.adapter.data.optJSONObject(i).optInt("count");
        }
        // Only increase while the total count is below the restriction
        if (count < this.adapter.dialogFragment.restriction) {
            // The count is read from the item object and written back into the data entry at
            // position.
            int total = this.item.optInt("count");
            try {
                this.adapter.data.optJSONObject(this.position).put("count", total + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.adapter.notifyDataSetChanged();
            this.adapter.dialogFragment.chooseText.setText(this.adapter.dialogFragment.buildChooseText());
            this.adapter.dialogFragment.updateBuyButton();
            this.adapter.dialogFragment.updateTotal();
        }
    }
}
