/*
 * Click handler that dismisses the dialog it was built with. It keeps an activity reference, but
 * the click itself only touches the dialog.
 */
package com.calberio.portal.community;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    private final ActivityClassDetailActivity activity;
    private final Dialog dialog;

    DismissClickListener2(ActivityClassDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
