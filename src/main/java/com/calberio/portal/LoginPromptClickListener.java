/*
 * Handler for the login prompt's login button. It starts LoginActivity from the fragment and then
 * dismisses the prompt dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class LoginPromptClickListener implements android.view.View.OnClickListener {
    final BaseFragment fragment;
    final Dialog exitDialog;

    LoginPromptClickListener(BaseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        exitDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        // Dismissed here so the prompt is gone when the user returns from the login screen.
        exitDialog.dismiss();
    }
}
