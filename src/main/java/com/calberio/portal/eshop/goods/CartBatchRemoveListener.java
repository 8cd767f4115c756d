/*
 * Click handler that deletes a whole cart section in one request. It gathers the "cart_id" of each
 * goods entry into a JSON array. It then passes the array's string form, with a confirmation text
 * from resources, to the cell listener's onDeleteGoods. It does nothing while the listener is
 * null.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class CartBatchRemoveListener implements View.OnClickListener {
    final ShoppingCartCell adapter;
    final JSONObject item;

    CartBatchRemoveListener(ShoppingCartCell adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            JSONArray cart_ids = new JSONArray();
            JSONArray goods = this.item.optJSONArray("goods");
            // The section must carry a "goods" array; an entry without "cart_id" contributes an
            // empty string.
            for (int i = 0; i < goods.length(); i++) {
                cart_ids.put(goods.optJSONObject(i).optString("cart_id"));
            }
            this.adapter.listener.onDeleteGoods(cart_ids.toString(), this.adapter.context.getString(R.string.eshop_tip22));
        }
    }
}
