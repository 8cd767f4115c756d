/*
 * Opens SelectTalentPointActivity from the user info editor with startActivity, so no result comes
 * back to this screen.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

class TalentPointClickListener implements android.view.View.OnClickListener {
    final EditUserInfoActivity activity;

    TalentPointClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SelectTalentPointActivity.class);
        this.activity.startActivity(intent);
    }
}
