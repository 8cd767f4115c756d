/*
 * Click handler for a login prompt dialog. It saves the goods item from the detail screen's launch
 * intent into preferences, then opens the login screen and closes the dialog.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;
import com.model.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class AddToCartLoginListener implements View.OnClickListener {
    final EShopGoodsDetailActivity activity;
    final Dialog dialog;

    AddToCartLoginListener(EShopGoodsDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The record gets type 3 plus the id, name and price extras. With org.json, putting a null
        // value removes the key, so a missing extra leaves that key out rather than storing null.
        JSONObject intentJson = new JSONObject();
        try {
            intentJson.put("type", 3);
            intentJson.put("id", activity.getIntent().getStringExtra("id"));
            intentJson.put("name", activity.getIntent().getStringExtra("name"));
            intentJson.put("price", activity.getIntent().getStringExtra("price"));
            AppPreferences.saveIntentDetail(activity, intentJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Login still opens when building or saving the record failed, because the JSONException
        // is only printed.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        dialog.dismiss();
    }
}
