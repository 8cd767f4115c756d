/*
 * Click handler for the merchant header on the cancel screen; it opens MerchantIndexActivity with
 * the supplier name and merchant code read from the activity's order JSON.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

class MerchantClickListener implements View.OnClickListener {
    final EShopCancelActivity activity;

    MerchantClickListener(EShopCancelActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, MerchantIndexActivity.class);
        intent.putExtra("name", activity.orderData.optString("supplier_name"));
        intent.putExtra("merchants_code",activity.orderData.optString("merchants_code"));
        activity.context.startActivity(intent);
    }
}
