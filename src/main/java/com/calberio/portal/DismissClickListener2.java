/*
 * Click handler that dismisses the dialog it was built with; BaseFragment uses it for the login
 * prompt's close button.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements android.view.View.OnClickListener {
    final BaseFragment fragment;
    final Dialog exitDialog;

    DismissClickListener2(BaseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        exitDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        exitDialog.dismiss();
    }
}
