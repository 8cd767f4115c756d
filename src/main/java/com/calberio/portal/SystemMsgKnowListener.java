/*
 * Click handler for the system message dialog. It always dismisses the dialog, and when the
 * clicked view is the know button it first sends the user maintain flag request through ApiClient.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.model.ApiClient;

class SystemMsgKnowListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    SystemMsgKnowListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.system_msg_know_button) {
            ApiClient.getInstance(this.activity).executeTask(ApiClient.buildUserMaintainFlagParams(), this.activity);
        }
        this.dialog.dismiss();
    }
}
