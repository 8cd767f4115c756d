/*
 * When the tips dialog's action fires, opens BlankActivity with its type extra set to 1, started
 * from the account activity that owns this listener.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.widget.TipsDialog;

class MyAccountTipsListener implements TipsDialog.OnTipActionListener {
    final MyAccountActivity activity;

    MyAccountTipsListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(this.activity, BlankActivity.class);
        intent.putExtra("type", 1);
        this.activity.startActivity(intent);
    }
}
