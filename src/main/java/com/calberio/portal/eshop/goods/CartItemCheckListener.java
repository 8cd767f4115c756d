/*
 * Toggles one goods entry's "isCheck" and recomputes the section's "isCheck", which becomes true
 * exactly when every goods entry in the section is checked. It then asks the cart listener to
 * refresh. Example: with three goods of which two are checked, checking the third sets the section
 * to true, and unchecking any one sets it back to false. This keeps the flag that
 * CartSelectAllListener writes consistent in both directions.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CartItemCheckListener implements View.OnClickListener {
    final CartGoodsAdapter section;
    final JSONObject item;

    CartItemCheckListener(CartGoodsAdapter section, JSONObject item) {
        this.section = section;
        this.item = item;
    }

    public void onClick(View view) {
        try {
            item.put("isCheck", !item.optBoolean("isCheck"));
            // The section is checked only when all of its goods are checked
            boolean check = true;
            for (int i = 0; i < section.goods.length(); i++) {
                if (!section.goods.optJSONObject(i).optBoolean("isCheck")) {
                    check = false;
                    break;
                }
            }
            if (check) {
                this.section.section.put("isCheck", true);
            } else {
                this.section.section.put("isCheck", false);
            }
            // The JSON changes stand even without a listener; only the redraw is skipped.
            if (this.section.adapter.listener != null) {
                this.section.adapter.listener.onRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
