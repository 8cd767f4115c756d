/*
 * Click handler for the login prompt dialog. It stores a record of the current article screen in
 * preferences, then opens the login screen and closes the dialog.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;
import com.model.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPromptClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DailyArticleDetailActivity activity;

    LoginPromptClickListener(DailyArticleDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The saved record holds type 1, the activity's jsData and the id extra from the intent
        // that started the activity.
        JSONObject intentData = new JSONObject();
        try {
            intentData.put("type", 1);
            intentData.put("data", this.activity.jsData);
            intentData.put("id", this.activity.getIntent().getStringExtra("id"));
            AppPreferences.saveIntentDetail(this.activity, intentData);
        } catch (JSONException e) {
            // If building the record throws, nothing is saved, but the login screen still opens
            // below.
            e.printStackTrace();
        }
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.dialog.dismiss();
    }
}
