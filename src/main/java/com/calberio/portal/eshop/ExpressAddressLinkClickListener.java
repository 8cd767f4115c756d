/*
 * Opens the express row's address-list page in the app's WebViewActivity when its link is tapped.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;

import org.json.JSONObject;

class ExpressAddressLinkClickListener implements View.OnClickListener{

    final JSONObject express;
    final ExpressAdapter owner;

    ExpressAddressLinkClickListener(ExpressAdapter owner, JSONObject express) {
        this.owner = owner;
        this.express = express;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity supplies both the context for the intent and the page title; the
        // URL comes from the row's "express_address_url" key.
        Intent intent = new Intent(owner.activity, WebViewActivity.class);
        intent.putExtra("title", owner.activity.getString(R.string.eshop_dianma_list));
        intent.putExtra("url", express.optString("express_address_url"));
        owner.activity.startActivity(intent);
    }
}
