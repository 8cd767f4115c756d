/*
 * Closes the advertisement dialog through AdvertiseDialog.dismiss when the view it is attached to
 * is clicked.
 */
package com.calberio.portal.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdvertiseDialog popup;

    DismissClickListener(AdvertiseDialog advertiseDialog) {
        popup = advertiseDialog;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
