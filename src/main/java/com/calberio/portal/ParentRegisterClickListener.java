/*
 * Opens the parent registration screen with type_tag 5 and the add-child-account title. The Intent
 * is built and started from the main activity's context field.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.ParentRegisterActivity;

class ParentRegisterClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ParentRegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ParentRegisterActivity.class);
        intent.putExtra("type_tag", 5);
        intent.putExtra("title", activity.getString(R.string.bind_add_child_account));
        activity.context.startActivity(intent);
    }
}
