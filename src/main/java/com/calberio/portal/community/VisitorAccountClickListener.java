/*
 * Click handler for the collect screen that opens the account settings screen with a visitor flag.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.AccountSetActivity;

class VisitorAccountClickListener implements View.OnClickListener {
    final ActivityCollectActivity activity;

    VisitorAccountClickListener(ActivityCollectActivity activityCollectActivity) {
        this.activity = activityCollectActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AccountSetActivity.class);
        // isVisitor is a boolean extra and is set to true on every click.
        intent.putExtra("isVisitor", true);
        this.activity.startActivity(intent);
    }
}
