/*
 * Posted to the UI thread by ShareLoginListener when a third-party login is cancelled. It
 * dismisses the activity's loading dialog and shows the short login_th_cancel toast.
 */
package com.calberio.portal.account;

import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class LoginCancelToastRunnable implements Runnable {
    LoginCancelToastRunnable(ShareLoginListener shareListener){
        this.shareListener = shareListener;
    }
    private final ShareLoginListener shareListener;
    @Override
    public void run() {
        this.shareListener.activity.removeDialog(BaseActivity.DIALOG_LOADING);
        Toast.makeText(
                this.shareListener.activity.context,
                this.shareListener.activity.getString(R.string.login_th_cancel),
                Toast.LENGTH_SHORT).show();
    }
}
