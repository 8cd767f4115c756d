/*
 * Opens the order detail screen for a tapped item.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.OrderDetailActivity;

import org.json.JSONObject;

class OrderDetailClickListener2 implements View.OnClickListener {

    final ImageItemView owner;
    final JSONObject data;

    OrderDetailClickListener2(ImageItemView owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.context, OrderDetailActivity.class);
        // pageType is fixed at 1, and the whole item JSON travels as a string under "data", so the
        // receiving screen has to parse it back.
        intent.putExtra("pageType", 1);
        intent.putExtra("data", data.toString());
        owner.context.startActivity(intent);
    }
}
