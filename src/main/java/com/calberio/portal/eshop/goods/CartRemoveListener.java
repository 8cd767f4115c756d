/*
 * Deletes a single cart entry and logs a "remove_from_cart" analytics event. The entry's "cart_id"
 * is wrapped in a one-element JSON array string, so onDeleteGoods receives the same format as a
 * section-wide delete.
 */
package com.calberio.portal.eshop.goods;

import android.os.Bundle;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class CartRemoveListener implements View.OnClickListener {
    final CartGoodsAdapter section;
    final JSONObject item;

    CartRemoveListener(CartGoodsAdapter section, JSONObject item) {
        this.section = section;
        this.item = item;
    }

    public void onClick(View view) {
        if (this.section.adapter.listener != null) {
            JSONArray cart_ids = new JSONArray();
            cart_ids.put(this.item.optString("cart_id"));
            this.section.adapter.listener.onDeleteGoods(cart_ids.toString(), this.section.adapter.context.getString(R.string.eshop_tip15));
            Bundle bundle = new Bundle();
            bundle.putString("currency", "HK");
            // The value logged is the whole section's "total_amount", not this item's; optDouble
            // yields NaN when the key is absent. The cell's context must be a BaseActivity for the
            // logging cast that follows.
            bundle.putDouble("value", this.section.section.optDouble("total_amount"));
            ((BaseActivity) section.adapter.context).logFirebaseEvent("remove_from_cart", bundle);
        }
    }
}
