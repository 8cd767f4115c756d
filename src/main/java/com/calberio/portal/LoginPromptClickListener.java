package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.LoginActivity;

class LoginPromptClickListener implements android.view.View.OnClickListener {
    final BaseFragment fragment;
    final Dialog val$exitDialog;

    LoginPromptClickListener(BaseFragment fragment2, Dialog dialog) {
        fragment = fragment2;
        val$exitDialog = dialog;
    }

    @Override
    public void onClick(View view1) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        val$exitDialog.dismiss();
    }
}
