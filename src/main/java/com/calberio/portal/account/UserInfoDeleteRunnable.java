/*
 * Finishes the edit screen with RESULT_OK. It returns the edited record's id as delId and, when
 * present, achieveJson as a string.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Intent;

class UserInfoDeleteRunnable implements Runnable {
    final EditUserInfoActivity activity;

    UserInfoDeleteRunnable(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("delId", this.activity.editData.optString("id"));
        // Without achieveJson the extra is left out entirely rather than sent empty.
        if (this.activity.achieveJson != null) {
            intent.putExtra("achieveJson", this.activity.achieveJson.toString());
        }
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
