/*
 * Posted to the UI thread by ShareLoginListener on a login error or a missing Google id. It
 * dismisses the activity's loading dialog and shows the short login_th_fail toast.
 */
package com.calberio.portal.account;

import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class LoginFailToastRunnable implements Runnable {
    LoginFailToastRunnable(ShareLoginListener shareListener){
        this.shareListener = shareListener;
    }
    private final ShareLoginListener shareListener;
    @Override
    public void run() {
        this.shareListener.activity.removeDialog(BaseActivity.DIALOG_LOADING);
        Toast.makeText(
                this.shareListener.activity.context,
                this.shareListener.activity.getString(R.string.login_th_fail),
                Toast.LENGTH_SHORT).show();
    }
}
