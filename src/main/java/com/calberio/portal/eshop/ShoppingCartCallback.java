/*
 * Handles the per-cart actions raised by ShoppingCartCell rows in ShoppingCartActivity. Delete
 * asks for confirmation first. Checkout sends only the checked goods to SubmitOrderActivity.
 * Editing a line reopens the goods detail in update mode and waits for a result.
 */
package com.calberio.portal.eshop;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.eshop.goods.ShoppingCartCell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShoppingCartCallback implements ShoppingCartCell.CartListener {
    final ShoppingCartActivity activity;

    ShoppingCartCallback(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteGoods(String goods_cart_id, String name) {
        // name becomes the dialog message; confirming deletes goods_cart_id and cancelling does
        // nothing.
        this.activity.showMsgDialog(name, new CartDeleteConfirmListener(this, goods_cart_id), new ShoppingCartCancelListener(this));
    }

    @Override
    public void onSelectGoods(JSONObject cart) {
        // Collects the goods whose isCheck is true; a cart without a goods array yields none.
        JSONArray goods = new JSONArray();
        JSONArray array = cart.optJSONArray("goods");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj.optBoolean("isCheck")) {
                    goods.put(obj);
                }
            }
        }
        try {
            // The cart is copied by reparsing its text, so replacing goods below leaves the
            // caller's cart intact. Example: three goods with two checked give a copy holding only
            // those two.
            JSONObject checkoutCart = new JSONObject(cart.toString());
            checkoutCart.put("goods", goods);
            if (goods.length() > 0) {
                Intent intent = new Intent(this.activity, SubmitOrderActivity.class);
                intent.putExtra("cart", checkoutCart.toString());
                this.activity.startActivity(intent);
                return;
            }
            // With nothing checked, a tip dialog with no callbacks is shown instead of checkout.
            this.activity.showMsgDialog(this.activity.getString(R.string.eshop_add_cart_tips), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateGoods(String goods_id, String goods_specifications_id, String cart_id, String number) {
        Intent intent = new Intent(this.activity, EShopGoodsDetailActivity.class);
        intent.putExtra("isUpdate", true);
        intent.putExtra("goods_specifications_id", goods_specifications_id);
        intent.putExtra("id", goods_id);
        intent.putExtra("cart_id", cart_id);
        intent.putExtra("number", number);
        // Request code 101 tags the result that comes back from the detail screen.
        this.activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onRefresh() {
        // Redraws the cart list from the activity's adapter without reloading it.
        this.activity.adapter.notifyDataSetChanged();
    }
}
