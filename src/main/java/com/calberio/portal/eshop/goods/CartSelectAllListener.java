/*
 * Toggles a cart section's "isCheck" and copies the new value onto every goods entry, so the
 * section and its items agree. It then asks the cart listener to refresh. CartItemCheckListener
 * works in the other direction, deriving the section flag back from the items.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartSelectAllListener implements View.OnClickListener {
    final ShoppingCartCell adapter;
    final JSONObject item;

    CartSelectAllListener(ShoppingCartCell adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        try {
            this.item.put("isCheck", !this.item.optBoolean("isCheck"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Apply the section's new check state to all of its goods
        JSONArray goods = item.optJSONArray("goods");
        // A section without a "goods" array only flips its own flag.
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                try {
                    // Each put has its own try block, so one failing entry does not stop the rest
                    // from being updated.
                    goods.optJSONObject(i).put("isCheck", this.item.optBoolean("isCheck"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (adapter.listener != null) {
            adapter.listener.onRefresh();
        }
    }
}
