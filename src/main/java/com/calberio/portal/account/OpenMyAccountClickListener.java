/*
 * Opens the account screen from a settings row, passing a user id under the extra "userid".
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

import org.json.JSONObject;

class OpenMyAccountClickListener implements View.OnClickListener {

    final AccountSetActivity.SettingsAdapter accountSetHolder;
    final JSONObject itemJson;

    OpenMyAccountClickListener(AccountSetActivity.SettingsAdapter accountSetHolder, JSONObject itemJson) {
        this.accountSetHolder = accountSetHolder;
        this.itemJson = itemJson;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(accountSetHolder.accountSetActivity, MyAccountActivity.class);
        // For user type 3 the id is the row's own userid, or 0 if that is missing; for any other
        // type it is the signed-in user's id, and the row's value is ignored.
        if (ApiClient.getInstance(accountSetHolder.accountSetActivity).getUserType()
                == 3) {
            intent.putExtra("userid", itemJson.optInt("userid"));
        } else {
            intent.putExtra(
                    "userid",
                    ApiClient.getInstance(accountSetHolder.accountSetActivity)
                            .getCurrentUserId());
        }
        accountSetHolder.accountSetActivity.startActivity(intent);
    }
}
