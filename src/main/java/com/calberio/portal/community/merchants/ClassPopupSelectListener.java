/*
 * Turns a class chosen in MerchantGoodsFragment's popup into the fragment's keyword, then closes
 * the popup and refreshes the list.
 */
package com.calberio.portal.community.merchants;

import android.text.TextUtils;

import org.json.JSONArray;

class ClassPopupSelectListener implements ClassPopupAdapter.OnSelectListener {
    final MerchantGoodsFragment popupHost;

    ClassPopupSelectListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.popupHost = merchantGoodsFragment;
    }

    @Override
    public void onSelected(int position, boolean selected) {
        // A selection with a non-empty code sets keyword to a one-element JSON array, so code B2
        // gives ["B2"]; a deselection or an empty code sets keyword to an empty string.
        if (selected && !TextUtils.isEmpty(this.popupHost.classTypes.optJSONObject(position).optString("code"))) {
            JSONArray codes = new JSONArray();
            codes.put(this.popupHost.classTypes.optJSONObject(position).optString("code"));
            this.popupHost.keyword = codes.toString();
        } else {
            this.popupHost.keyword = "";
        }
        this.popupHost.classPopup.dismiss();
        this.popupHost.refresh();
    }
}
