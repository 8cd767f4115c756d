/*
 * Click handler for one settings row. It opens MyAccountActivity with a "userid" extra, taken
 * either from the row's JSON or from the signed-in user depending on the user type.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

import org.json.JSONObject;

 class AccountSetItemClickListener implements View.OnClickListener {
    final AccountSetActivity.SettingsAdapter holder;
final JSONObject item;
AccountSetItemClickListener(AccountSetActivity.SettingsAdapter holder, JSONObject item) {
      this.holder = holder;
	  this.item = item;
    }
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(holder.accountSetActivity, MyAccountActivity.class);
			// Only when ApiClient reports user type 3 is the row's own "userid" sent, and optInt
			// gives 0 if that key is absent; otherwise the current user's id is sent.
			if(ApiClient.getInstance(holder.accountSetActivity).getUserType() == 3)
				intent.putExtra("userid", item.optInt("userid"));
			else
				intent.putExtra("userid", ApiClient.getInstance(holder.accountSetActivity).getCurrentUserId());
			holder.accountSetActivity.startActivity(intent);
        }
    }
