/*
 * Handles the cart button in GoodsListActivity by opening ShoppingCartActivity, after first
 * checking the user's role.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.ShoppingCartActivity;

class CartButtonClickListener implements View.OnClickListener{
    final GoodsListActivity activity;

    CartButtonClickListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onClick(View view) {
        // A userRole of 0 shows the login tip and returns, so the cart never opens for that role.
        if (this.activity.userRole == 0) {
            this.activity.showLoginTip();
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ShoppingCartActivity.class));
    }
}
