/*
 * On confirmation, signs in with the user object from the given JSON. It closes every open
 * activity, saves the last user, then opens the first screen. A firstlogin of 1 takes priority and
 * opens LoginFirstActivity. Otherwise a FirstUse record with firstLimit set opens LimitedActivity,
 * and anything else opens MainActivity.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.widget.MsgDialog;
import com.model.AppPreferences;

import org.json.JSONObject;

class UserLoginCallback implements MsgDialog.ConfirmCallback{
    UserLoginCallback(BindParentActivity activity,JSONObject userJson){
        this.activity = activity;
        this.userJson = userJson;
    }
    private final BindParentActivity activity;
    private final JSONObject userJson;
    @Override
    public void onConfirm() {
        Intent intent;
        JSONObject userJsonObj = userJson.optJSONObject("user");
        // Without a user object nothing happens, and the current screens stay open.
        if(userJsonObj !=null){
            ((CalberioApp)activity.getApplication()).finishAllActivities();
            activity.saveLastUser();
            AppPreferences preferences = new AppPreferences();
            // The FirstUse record is looked up by the user's id. A null record skips the
            // LimitedActivity branch.
            FirstUse use = preferences.getFirstUse(activity,userJsonObj.optInt("id"));
            if (userJsonObj.optInt("firstlogin") == 1 ) {
                intent = new Intent(activity, LoginFirstActivity.class);
                activity.startActivity(intent);
            } else if (use!=null&&use.firstLimit) {
                intent = new Intent(activity, LimitedActivity.class);
                activity.startActivity(intent);
            } else {
                intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
