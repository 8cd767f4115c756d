/*
 * Cancel handler of a CustomerMsgDialog on LoginActivity. It opens BlankActivity with type 8 and
 * the account name the user entered.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.widget.CustomerMsgDialog;

 class LoginBlankActivityListener implements CustomerMsgDialog.CancelListener {
        final LoginActivity activity;
LoginBlankActivityListener(LoginActivity activity) {
    this.activity = activity;
}
        
        @Override
        public void onCancel() {
            Intent intent = new Intent(activity, BlankActivity.class);
			intent.putExtra("type", 8);
			intent.putExtra("account", activity.userName);
			// Started for a result with request code 10021, so LoginActivity's result handling
			// must match that code to receive the outcome.
			activity.startActivityForResult(intent, 10021);
        }
}
