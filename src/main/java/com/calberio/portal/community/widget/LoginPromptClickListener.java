/*
 * Button handler for the cell's login prompt dialog. It starts LoginActivity from the cell's
 * context and then dismisses the dialog it was built with.
 */
package com.calberio.portal.community.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class LoginPromptClickListener implements View.OnClickListener {
    final CommunityHorizonCell owner;
    final Dialog dialog;

    LoginPromptClickListener(CommunityHorizonCell cell, Dialog dialog) {
        this.owner = cell;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.context.startActivity(new Intent(owner.context, LoginActivity.class));
        dialog.dismiss();
    }
}
