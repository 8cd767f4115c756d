/*
 * Click listener that closes the popup window it was built with, whichever view was clicked.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
    final EditActivityActivity activity;
    final PopupWindow window;
    DismissClickListener(EditActivityActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
