package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {
    final BaseFragment fragment;
    final Dialog val$exitDialog;

    DismissClickListener2(BaseFragment fragment2, Dialog dialog) {
        fragment = fragment2;
        val$exitDialog = dialog;
    }

    @Override
    public void onClick(View view1) {
        val$exitDialog.dismiss();
    }
}
