/*
 * When the update text is tapped, passes the goods entry's "id", "goods_specifications_id",
 * "cart_id" and current "number" to the cart listener's onUpdateGoods. Missing keys arrive as
 * empty strings.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONObject;

class CartUpdateListener implements View.OnClickListener {
    final CartGoodsAdapter section;
    final JSONObject item;

    CartUpdateListener(CartGoodsAdapter section, JSONObject item) {
        this.section = section;
        this.item = item;
    }

    public void onClick(View view) {
        if (this.section.adapter.listener != null) {
            this.section.adapter.listener.onUpdateGoods(this.item.optString("id"), this.item.optString("goods_specifications_id"), this.item.optString("cart_id"), this.item.optString("number"));
        }
    }
}
