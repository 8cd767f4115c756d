/*
 * Opens the shipping conditions page in the app's WebViewActivity from the add-address screen.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.WebViewActivity;

class ShipConditionsClickListener implements View.OnClickListener {

    final ShipAddAddressActivity activity;

    ShipConditionsClickListener(ShipAddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The address is fixed in code, and no title extra is passed to the web view screen.
        String url = "https://app.portal.example/front/page/eshop/conditions.html";
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
