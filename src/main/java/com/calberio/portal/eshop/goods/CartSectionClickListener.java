/*
 * Forwards a click on a cart section to the cell listener's onSelectGoods, passing the section's
 * JSON object. Does nothing while no listener is set.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONObject;

class CartSectionClickListener implements View.OnClickListener {
    final ShoppingCartCell adapter;
    final JSONObject item;

    CartSectionClickListener(ShoppingCartCell adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onSelectGoods(item);
        }
    }
}
