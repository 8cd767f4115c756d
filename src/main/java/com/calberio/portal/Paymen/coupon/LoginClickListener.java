/*
 * Click handler that sends the user from a dialog to LoginActivity. Before starting login it
 * stores a JSON detail with type 5 and the activity's url extra through
 * AppPreferences.saveIntentDetail. If building that JSON throws, the error is printed and login
 * still starts. The dialog is dismissed only after the login screen has been launched.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;
import com.model.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class LoginClickListener implements View.OnClickListener{

    final PaymentCouponMastercardActivity activity;

    final Dialog dialog;

    LoginClickListener(PaymentCouponMastercardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JSONObject intentDetail = new JSONObject();
        try {
            intentDetail.put("type", 5);
            intentDetail.put("url", activity.getIntent().getStringExtra("url"));
            AppPreferences.saveIntentDetail(activity, intentDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        dialog.dismiss();
    }
}
