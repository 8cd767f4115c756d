/*
 * Finishes the edit screen with RESULT_OK. It hands back the given data string and echoes the type
 * extra the screen was opened with, which defaults to 0 when absent.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Intent;

class UserInfoResultRunnable implements Runnable {
    final EditUserInfoActivity activity;
    final String data;

    UserInfoResultRunnable(EditUserInfoActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("data", this.data);
        intent.putExtra("type", this.activity.getIntent().getIntExtra("type", 0));
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
