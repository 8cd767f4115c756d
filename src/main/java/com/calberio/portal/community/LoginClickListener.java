/*
 * Login button handler for the class detail activity's dialog. It saves where the user was, opens
 * login, then closes the dialog.
 */
package com.calberio.portal.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;
import com.model.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class LoginClickListener implements View.OnClickListener {

    private final ActivityClassDetailActivity activity;
    private final Dialog dialog;

    LoginClickListener(ActivityClassDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The saved detail holds type 2, the activity's page type, and the intent's "id" extra,
        // and goes to preferences through saveIntentDetail. If building the JSON fails, the stack
        // trace is printed and login still opens.
        JSONObject detail = new JSONObject();
        try {
            detail.put("type", 2);
            detail.put("page_type", activity.pageType);
            detail.put("id", activity.getIntent().getStringExtra("id"));
            AppPreferences.saveIntentDetail(activity, detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // The dialog is dismissed only after the login activity has been started.
        dialog.dismiss();

    }

}
