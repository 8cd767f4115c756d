/*
 * On confirmation, copies the chosen saved account's name, password and area into the activity. It
 * then shows loading dialog 1002 and starts a login request whose result goes back to that
 * activity. The request is built by ApiClient.buildLoginParams with the stored location address.
 * User types 3 and 5 also send a phone country code looked up from the client's phone code list;
 * every other type sends null for it.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

import com.model.ApiClient;
import com.model.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountLoginConfirmListener implements MsgDialog.ConfirmCallback {
    final SwitchAccountClickListener holder;

    AccountLoginConfirmListener(SwitchAccountClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        this.holder.adapter.activity.userName = this.holder.accountInfo.optString("account");
        this.holder.adapter.activity.password = this.holder.accountInfo.optString("password");
        this.holder.adapter.activity.userArea = this.holder.accountInfo.optInt("user_area");
        int userType = this.holder.accountInfo.optInt("user_type");
        String location = AppPreferences.getLocationAddress(this.holder.adapter.activity);
        // Only types 3 and 5 take the phone-code branch; for example, type 1 logs in straight away
        // with a null code.
        if (userType != 3 && userType != 5) {
            this.holder.adapter.activity.showLoadingDialog(1002);
            ApiClient.getInstance(this.holder.adapter.activity).executeTask(ApiClient.buildLoginParams(null, this.holder.adapter.activity.userName, this.holder.adapter.activity.password, false, userType, null, location), this.holder.adapter.activity);
        } else {
            String phoneCode = null;
            JSONArray phoneCodes = ApiClient.getInstance(this.holder.adapter.activity).getPhoneCodes();
            if (phoneCodes != null && phoneCodes.length() > 0) {
                // userArea is used as an index into the phone code list, so area 1 reads the
                // second entry. An index with no object leaves phoneCode null, and login still
                // goes ahead without it.
                JSONObject area = phoneCodes.optJSONObject(this.holder.adapter.activity.userArea);
                if (area != null) {
                    phoneCode = area.optString("code");
                }
            }

            this.holder.adapter.activity.showLoadingDialog(1002);
            ApiClient.getInstance(this.holder.adapter.activity).executeTask(ApiClient.buildLoginParams(null, this.holder.adapter.activity.userName, this.holder.adapter.activity.password, false, userType, phoneCode, location), this.holder.adapter.activity);
        }

    }
}
